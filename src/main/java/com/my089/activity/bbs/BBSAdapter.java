/*
 * Fills a list of forum topics from BBSBestEntity objects, supplying the count, the item and the
 * row view through the three hooks overridden from MyBaseAdapter. Each row view is inflated once
 * and its child views are cached in a BBSHolder kept as the view's tag. A recycled row is bound
 * again from the entity at its new position.
 */
package com.my089.activity.bbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.MyBaseAdapter;
import com.my089.newnet.result.BBSBestEntity;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Functions;
import com.my089.utils.MySharedPreferences;

import java.util.List;

/**
 * 功能描述：论坛主Adapter
 */
public class BBSAdapter extends MyBaseAdapter {
    private final String logTag = BBSAdapter.class.getSimpleName();

    private LayoutInflater inflater;  //用来绑定布局文件


    /**
     * Reassigned on every getItemView call, so it only ever holds the entity of the row being
     * bound.
     */
    private BBSBestEntity currentEntity; //List集合创建当前子项对象
    private MySharedPreferences preferences;
    private List<BBSBestEntity> entities;  //list集合的泛型



    /**
     * Keeps the caller's list itself, so the count and items follow that list as it stands
     * whenever the adapter is next asked.
     */
    public BBSAdapter(Context context, List<BBSBestEntity> entities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entities = entities;
        preferences = MySharedPreferences.getInstance();
    }

    @Override
    protected int getDataCount() {
        return entities.size();
    }

    @Override
    protected View getItemView(int position,View convertView,ViewGroup parent) {
        BBSHolder bbsHolder = null; //自定义的ViewHolder
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            // A recycled row already carries its holder as its tag; a new row is inflated and its
            // views are looked up only this once.
            if (convertView != null) {
                bbsHolder = (BBSHolder) convertView.getTag();
            } else {
                bbsHolder = new BBSHolder();
                convertView = inflater.inflate(R.layout.layout_bbs_list_item, null, false);
                bbsHolder.essenceIcon = (ImageView) convertView.findViewById(R.id.img_bbs_theme);  //精华精品图标
                bbsHolder.titleText = (TextView) convertView.findViewById(R.id.txt_bbs_title);      //主题标题
                bbsHolder.userNameText = (TextView) convertView.findViewById(R.id.txt_bbs_username); //用户名
                bbsHolder.dateText = (TextView) convertView.findViewById(R.id.txt_bbs_date);         //发帖时间
                bbsHolder.readCountText = (TextView) convertView.findViewById(R.id.txt_bbs_readnumber); //回帖总数/主贴阅读量
                bbsHolder.modeText = (TextView) convertView.findViewById(R.id.txt_bbs_mode);            //帖子类型
                bbsHolder.levelIcon = (ImageView) convertView.findViewById(R.id.img_bbs_level);          //用户等级图标
                convertView.setTag(bbsHolder);  //给当前操作的view
            }
            currentEntity = entities.get(position);  //List集合当前对象子项
            // An isEssence of 0 hides the icon and any other value shows it. Both branches set
            // visibility because a recycled row keeps the state left by the entity it showed
            // before.
            if (currentEntity.getIsEssence() == 0) {   //是否为精华
                bbsHolder.essenceIcon.setVisibility(View.GONE);
            } else {
                bbsHolder.essenceIcon.setVisibility(View.VISIBLE);
            }
            bbsHolder.modeText.setText(currentEntity.getcTitle());
            // The title is parsed as HTML, so markup in it is rendered rather than shown as plain
            // text.
            bbsHolder.titleText.setText(Html.fromHtml(currentEntity.getTitle()));
            bbsHolder.userNameText.setText(currentEntity.getUserName());
            bbsHolder.dateText.setText(currentEntity.getCreateDate());
            // Replies come before reads: 12 replies and 340 reads give "12/340".
            bbsHolder.readCountText.setText(currentEntity.getReplyCount() + "/" + currentEntity.getReadCount());

            bbsHolder.levelIcon.setBackgroundResource(Functions.getLevelIcon(currentEntity.getLevel()));
        } catch (Exception ex) {
            logger.error(logTag, logger.formatStackTrace("getListView", ex));
        }
        return convertView;
    }

    @Override
    protected Object getDataItem(int position) {
        return entities.get(position);
    }


/*
* 声明一个类  自定义ViewHolder
 */

    static class BBSHolder {
        ImageView levelIcon;

        TextView modeText;

        ImageView essenceIcon;

        TextView titleText;

        TextView userNameText;

        TextView dateText;

        TextView readCountText;
    }
}
