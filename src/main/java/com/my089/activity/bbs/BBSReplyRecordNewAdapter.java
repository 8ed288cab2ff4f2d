/*
 * Binds forum reply records to RecyclerView rows, each inflated once into a ViewHolder that caches
 * its child views. Every bind fills the user name, level icon, floor label, relative time,
 * emoticon-replaced content, an optional quoted reply and an avatar. It also wires the quote,
 * reply and see buttons to the OnBBsAdapterItemClick listener with the row's position. The onlySee
 * flag chooses the label of the see button, and any exception raised while binding is logged
 * rather than thrown.
 */
package com.my089.activity.bbs;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.my089.R;
import com.my089.image.glide.GlideUtils;
import com.my089.newnet.result.BBSReplyRecordInfo;
import com.my089.receiver.TimeoutTimer;
import com.my089.utils.Functions;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;
import com.my089.utils.TimeFormatUtil;
import com.my089.widgets.CopyTextView;
import com.my089.widgets.textviewgif.net.ImageTextUtil;

import java.util.List;

/**
 * RecyclerView Adapter
 */

public class BBSReplyRecordNewAdapter extends RecyclerView.Adapter {
    private final String logTag = BBSReplyRecordNewAdapter.class.getSimpleName();
    private List<BBSReplyRecordInfo> records;
    private Context context;
    private Logger logger = Logger.getInstance();
    private OnBBsAdapterItemClick listener;
    /**
     * True by default; it decides which of two strings the see button shows when a row is bound.
     */
    private boolean onlySee = true;
    /**
     * Read once when the adapter is built; it gates the long-press copy listeners set in
     * bindHolder.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    private boolean showTop = false;

    /**
     * The records list is kept as passed, and the listener receives every quote, reply and see
     * click.
     */
    public BBSReplyRecordNewAdapter(Context context, List<BBSReplyRecordInfo> records, OnBBsAdapterItemClick listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    /**
     * Only rows bound after the change show the new label, so visible rows need a refresh to pick
     * it up.
     */
    public void setOnlySee(boolean onlySee) {
        this.onlySee = onlySee;
    }

    public boolean isOnlySee() {
        return onlySee;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if (records == null)
            return 0;
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on onCreateViewHolder, which always returns the ViewHolder built by
        // createHolder.
        bindHolder((ViewHolder) holder, position);
    }

    //绑定内容
    public void bindHolder(ViewHolder holder, final int position) {
        try {
            TimeoutTimer.getInstance().startTimeout(context);
            //长按复制 接口限制
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Functions.copyToClipboard(context, ((TextView) view).getText().toString().trim(), true);
                        return false;
                    }
                });
                holder.quoteContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Functions.copyToClipboard(context, ((TextView) view).getText().toString().trim(), true);
                        return false;
                    }
                });
            }

            //引用
            holder.quoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(BBSReplayRecordAction.quote, position);
                }
            });
            //回复
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(BBSReplayRecordAction.reply, position);
                }
            });
            //只看他/看全部
            holder.seeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(BBSReplayRecordAction.see, position);
                }
            });

            if (onlySee) {
                holder.seeText.setText(context.getString(R.string.str_bbs_onlysee));
            } else {
                holder.seeText.setText(context.getString(R.string.str_bbs_seemore));
            }

            //获取当前子项emtiy
            BBSReplyRecordInfo info = records.get(position);
            //设置内容
            holder.itemLayout.setVisibility((StringUtils.isEmpty(info.getIsTop()) || !info.getIsTop().equals("1")) ? View.VISIBLE : View.GONE);

            holder.comeFromText.setText(info.getFromClient());
            // An empty or non-numeric level maps to 0.
            holder.levelIcon.setBackgroundResource(Functions.getLevelIcon(parseLevel(info.getLevel())));
            holder.userNameText.setText(StringUtils.isEmpty(info.getUserName()) ? "" : info.getUserName());

            // An isTop of "0" gives a floor label: floor "1" shows the sofa string, and floor "5"
            // shows "5" followed by the floor suffix. An empty isTop or any value other than "0"
            // and "1", such as "2", shows 置顶. For "1" the label is left untouched, since that row
            // is hidden above.
            if (!StringUtils.isEmpty(info.getIsTop()) && info.getIsTop().equals("0")) {
                boolean isSofa = (!StringUtils.isEmpty(info.getFloor()) && info.getFloor().equalsIgnoreCase("1"));
                String floorStr = isSofa ? context.getString(R.string.str_bbs_reply_record_sofa) :
                        info.getFloor() + context.getString(R.string.str_bbs_reply_record_floor);

                holder.floorText.setText(floorStr);
            } else if (StringUtils.isEmpty(info.getIsTop()) || !info.getIsTop().equals("1")) {
                holder.floorText.setText("置顶");
            }
            //时间
            String timeAgo = TimeFormatUtil.formatTimeAgo(TimeFormatUtil.parseDate(info.getCreateDate()));
            holder.timeText.setText(timeAgo);

            //内容
            if (StringUtils.isEmpty(info.getSubjectContent())) {
                holder.contentText.setText("");
            } else {
                // Emoticon codes are swapped first, and the result is then set with
                // DiskCacheStrategy.ALL passed for the images it loads.
                String mContent = BBSFaceUtils.getInstance().replaceFace(info.getSubjectContent());//替换表情
                ImageTextUtil.getInstance().setImageText(context, DiskCacheStrategy.ALL, holder.contentText, mContent);
            }


            //引用的内容
            boolean isShowQuote = !StringUtils.isEmpty(info.getReContent()) || !StringUtils.isEmpty(info.getRelatedUserName());
            holder.quoteLayout.setVisibility(isShowQuote ? View.VISIBLE : View.GONE);

            if (isShowQuote) {
                //引用用户名
                holder.quoteName.setText(info.getRelatedUserName());
                //引用的时间
                timeAgo = TimeFormatUtil.formatTimeAgo(TimeFormatUtil.parseDate(info.getCreateDate()));
                holder.quoteTime.setText("(" + timeAgo + ")");

                //引用内容
                String quoteCont = BBSFaceUtils.getInstance().replaceFace(info.getReContent());//替换表情
                ImageTextUtil.getInstance().setImageText(context, DiskCacheStrategy.ALL, holder.quoteContent, quoteCont);
            }

            //设置用户头像
            if (Functions.getMyApplication().getBoolean("shared_pre_key_show_picture", true)) {
                // Loaded only while the picture setting is on, which it is by default. When it is
                // off, the placeholder image is shown.
                GlideUtils.loadImage(context,info.getHead_image(),R.mipmap.img_loading_fail_hongling,holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.img_loading_fail_hongling);
            }

        } catch (Exception ex) {
            // A failure leaves the row with whatever was bound before it.
            logger.error(logTag, logger.formatStackTrace("onBindViewHolder", ex));
        }
    }

    /**
     * Turns a level string into the number used for the icon lookup: "3" gives 3, while "" or
     * "abc" gives 0 instead of throwing.
     */
    static int parseLevel(String level) {
        try {
            return StringUtils.isEmpty(level) ? 0 : Integer.valueOf(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //创建ViewHolder
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        TimeoutTimer.getInstance().startTimeout(context);
        // Inflates with the parent so its layout parameters apply, but does not attach the view;
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bbs_reply_record_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    //ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView avatar;//头像
        private TextView userNameText; //用户名
        private TextView comeFromText; //来自
        private ImageView levelIcon;//用户等级
        private TextView floorText;//楼层
        private TextView timeText; //时间
        private CopyTextView contentText; //发表内容

        private LinearLayout quoteLayout;
        private TextView quoteName;
        private TextView quoteTime;//引用时间
        private CopyTextView quoteContent;//引用内容

        private LinearLayout quoteButton;//引用
        private LinearLayout replyButton;//回复

        private TextView seeText;//显示看自己还是全部

        public ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.imgView_bbs_replyRecord_listItem_userface);
            userNameText = (TextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_username);
            levelIcon = (ImageView) view.findViewById(R.id.img_bbs_replayRecord_listItem_level);
            floorText = (TextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_floor);
            timeText = (TextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_time);
            contentText = (CopyTextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_content);
            quoteLayout = (LinearLayout) view.findViewById(R.id.linLayout_bbs_replyRecord_listItem_quote);
            quoteName = (TextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_quote_name);
            quoteTime = (TextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_quote_time);
            quoteContent = (CopyTextView) view.findViewById(R.id.txt_bbs_replyRecord_listItem_quote_content);

            comeFromText = (TextView) view.findViewById(R.id.ll_bbs_reply_record_comefrom);
            quoteButton = (LinearLayout) view.findViewById(R.id.ll_bbs_reply_record_quote);
            replyButton = (LinearLayout) view.findViewById(R.id.ll_bbs_reply_record_reply);
            seeText = (TextView) view.findViewById(R.id.txt_bbs_replay_record_see);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_bbs_reply_item);
        }
    }

    //action
    public interface OnBBsAdapterItemClick {
        void onAction(BBSReplayRecordAction action, int position);
    }

    //赞  踩  引用  回复  看全部/只看他 等操作类型
    public enum BBSReplayRecordAction {
        praise, trample, quote, see, reply;
    }
}
