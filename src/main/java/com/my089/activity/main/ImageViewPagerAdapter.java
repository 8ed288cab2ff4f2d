/*
 * Pager adapter for the home banner. Each page inflates item_image_viewpager and, when items is
 * non-empty, loads that item's getImg_i URL into its ImageView through the ImageLoader proxy. The
 * page view itself serves as the key object, so isViewFromObject is an identity check and
 * destroyItem removes that same view.
 */
package com.my089.activity.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.my089.R;
import com.my089.activity.base.imageloader.ImageLoader;
import com.my089.newnet.result.InitPictureUrlEntity;
import com.my089.utils.Logger;

import java.util.LinkedList;

/**
 * 首页广告位
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private LinkedList<InitPictureUrlEntity> items;
    private Context context;
    private Logger logger;
    private String tag;

    private View currentView;

    public ImageViewPagerAdapter(Context context, LinkedList<InitPictureUrlEntity> items) {
        this.context = context;
        this.items = items;
        this.logger = Logger.getInstance();
        this.tag = getClass().getSimpleName();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, so the banner shows the bare layout instead of
        // nothing: 0 items give 1 page, 3 items give 3.
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        try {
            // Inflated without a parent; the pager adds it below at index 0.
            currentView = LayoutInflater.from(context).inflate(R.layout.item_image_viewpager, null);

            // Images are loaded whenever there is at least one item. Otherwise the inflated
            // layout is shown as is.
            if (items != null && items.size() > 0) {
                final ImageView imageView = (ImageView) currentView
                        .findViewById(R.id.img_viewpager);
                // The load is posted so it runs after the view has been added to the pager; the
                // final position picks the item.
                imageView.post(new Runnable() {

                    @Override
                    public void run() {
                        ImageLoader.getProxy().displayImage(context,
                                items.get(position).getImg_i(), imageView);
                    }
                });

            }
            ((ViewPager) container).addView(currentView, 0);

        } catch (Exception e) {
            logger.error(tag, logger.formatCrash("instantiateItem", e));
        }
        return currentView;
    }

}
