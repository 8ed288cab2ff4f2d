/*
 * Shows a full-screen gallery you can swipe, built from the bitmaps in the static list. Each
 * bitmap gets one ImageView page with a black background, and the gallery opens at the page given
 * by the "ID" intent extra. onCreate sets the layout and status bar color, then initPager builds
 * the pages, the adapter and one indicator dot per bitmap. bindPageListener then replaces the
 * pager's listener so that selecting a page disables only that page's dot. Callers fill the static
 * list before launch. Pages and dots are both built from it once, so their counts match only if
 * the list is not changed while the screen is open.
 */
package com.my089.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.my089.R;
import com.my089.utils.Common;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
	/**
	 * Static, so its contents outlive any single activity instance; this class reads it only while
	 * building the screen.
	 */
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ViewPager viewPager;//页卡内容
    private MyPageAdapter pageAdapter;
    private LinearLayout pointLayout;
    /**
     * Stays null until addPageView runs, so with an empty bitmap list the adapter receives null
     * and reports zero pages.
     */
    private ArrayList<View> pageViews = null;
    
  //引导小点
  	private void initIndicators(int index){
  		for(int i = 0; i< bitmaps.size(); i++){
  			ImageView img = new ImageView(this);
  			img.setImageResource(R.drawable.page_indicator_bg);
  			img.setTag(i);
  			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Common.dipToPx(this, 10.0F),Common.dipToPx(this, 10.0F));
  			// The margin is in raw pixels, while the dot size is converted from 10dp.
  			params.setMargins(10, 0, 0, 0);
  			img.setLayoutParams(params);
  			pointLayout.addView(img);
  		}
  		if(bitmaps.size() > 0){
  			// Skipped for an empty list, where no dot carries the tag.
  			pointLayout.findViewWithTag(index).setEnabled(false);
  		}
  	}
    private void initPager() {
    	pointLayout = (LinearLayout)findViewById(R.id.ll_point);
    	viewPager = (ViewPager) findViewById(R.id.viewpager);
    	// This listener does nothing and only stays until bindPageListener, called right after
    	// initPager in onCreate, installs the real one.
    	viewPager.setOnPageChangeListener(pageChangeListener);
    	
    	for (int i = 0; i < bitmaps.size(); i++) {
			addPageView(bitmaps.get(i));
		}

        pageAdapter = new MyPageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);
        // Falls back to the first page when the extra is missing.
        int index = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(index);
        initIndicators(index);
    }
    
    private void addPageView(Bitmap bitmap) {
    	if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
    	ImageView img = new ImageView(this);
    	img.setBackgroundColor(Color.BLACK);
    	img.setImageBitmap(bitmap);
    	img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                             ViewGroup.LayoutParams.FILL_PARENT));
    	pageViews.add(img);
    }
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    	
        public void onPageSelected(int arg0) {            
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}
        public void onPageScrollStateChanged(int arg0) {			
		}		 
    };
    
    
    /**
     * Serves the prebuilt page views; the count is fixed at construction, so views added to the
     * list later are not counted. Positions are reduced modulo count, and since count equals the
     * list size, a position such as 2 of 3 maps to itself.
     */
    class MyPageAdapter extends PagerAdapter{
        private ArrayList<View> views;
        private int count;
        public MyPageAdapter(ArrayList<View> views){
            this.views = views;
            // A null list gives zero, so getCount keeps the pager empty and the modulo by zero in
            // the other methods is never reached.
            count = views == null ? 0 : views.size();
        }
        @Override
        public void destroyItem(View container, int position, Object object) {            
            ((ViewPager) container).removeView(views.get(position % count));
        }
        @Override
        public void finishUpdate(View container) {
        } 
        @Override
        public int getCount() {
            return count;
        }
        @Override
        public Object instantiateItem(View container, int position) {           
            // Any exception from addView, such as the view still having a parent, is ignored, and
            // the same view is returned anyway.
            try {
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return (arg0 == arg1);
        }
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;//返回POSITION_NONE可以实现view的刷新，否则会缓存view导致看不见界面的变化
        }
    }
    
    /**
     * Needs viewPager and pointLayout from initPager, so it must run after it.
     */
    private void bindPageListener()
    {    	
    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
    	{				
			@Override
			public void onPageSelected(int position) {
				// Every dot is re-enabled first, so exactly one dot, the selected one, ends up
				// disabled.
				for(int i=0; i<bitmaps.size(); i++)
				{
					View cur = pointLayout.findViewWithTag(i);
					cur.setEnabled(true);
				}
				View cur = pointLayout.findViewWithTag(position);
				cur.setEnabled(false);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
       // The status bar is tinted before the pages are built.
       StatusBarUtil.setColor(this, getResources().getColor(R.color.color_style_statusBar));
        initPager();
        bindPageListener();
    }
}
