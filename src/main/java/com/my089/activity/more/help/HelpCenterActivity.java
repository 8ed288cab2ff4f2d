/*
 * Shows help questions grouped by category: a horizontal strip of category names above a vertical
 * list of the chosen category's questions. Both adapters read the one categories list, which
 * loadHelpCategories fills from the server once during onCreate. Tapping a category sets the
 * selected index in both adapters, so the strip highlights it and the vertical list switches to
 * its questions. Tapping a question opens HelpDetailsActivity with that question's knowleage id.
 * initData creates both adapters before the request is sent, because onSuccess notifies both of
 * them.
 */
package com.my089.activity.more.help;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.interfaces.OnListItemClickListener;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.HelpCategoryInfo;
import com.my089.newnet.result.HelpInfo;
import com.my089.newnet.result.HelpResult;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;
import com.my089.widgets.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心界面
 */
public class HelpCenterActivity extends BaseActivity {
    private HorizontalListView horizontalListView;
    private ListView verticalListView;
    private final String logTag = HelpCenterActivity.class.getSimpleName();
    private HorizontalListviewAdapter categoryAdapter;
    private HelpAdapter helpAdapter;
    /**
     * Shared by both adapters and refilled in place, never replaced, so both keep reading the
     * current data.
     */
    private List<HelpCategoryInfo> categories = new ArrayList<>();

    private void loadHelpCategories() {
        // This request sends no parameters.
        Request request = new Request(Urls.getHelp(), Request.RequestMethod.POST, null);
        request.setCallBack(new JsonCallBack<HelpResult>() {
            @Override
            public void onError(AppException e) {
            }

            @Override
            public void onSuccess(HelpResult result) {
                try {
                    // Clearing and refilling the existing list keeps it the same object the
                    // adapters hold, and both are notified afterwards.
                    categories.clear();
                    // 更新帮助信息
                    categories.addAll(result.getQuestionCategory());
                    helpAdapter.notifyDataSetChanged();
                    categoryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    logger.error(logTag, logger.formatCrash(Urls.getHelp() + " :: onSuccess", e));
                }
            }
        }.setReturnClass(HelpResult.class));
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if (toolbarTitle != null)
            toolbarTitle.setText(getString(R.string.str_more_help));
    }

    @Override
    protected void onClickView(View view) {

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回事件
            onBackClick();
            return false;
        }
        return true;
    }


    @Override
    protected void initData() {
        try {

            // Both lists and adapters are set up here, before onCreate starts the request whose
            // success handler uses them.
            horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
            verticalListView = (ListView) findViewById(R.id.vertical_listview);
            categoryAdapter = new HorizontalListviewAdapter(this);
            horizontalListView.setAdapter(categoryAdapter);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each adapter keeps its own selection, so both must get the same position for
                    // the highlight and the question list to match. For example, tapping the third
                    // category sets both to 2.
                    categoryAdapter.setSelectedPosition(position);
                    categoryAdapter.notifyDataSetChanged();
                    helpAdapter.setSelectedIndex(position);
                    helpAdapter.notifyDataSetChanged();
                }
            });
            // helpAdapter is assigned after the category click listener is created; that listener
            // reads the field only when a tap happens, so this order works.
            helpAdapter = new HelpAdapter(this, categories, new OnListItemClickListener() {
                @Override
                public void onListItemClick(int position, Object object) {
                    try {
                        // HelpAdapter passes the HelpInfo of the tapped row as the object.
                        HelpInfo helpEntity = (HelpInfo) object;
                        // 跳转到帮助详情
                        String knowledgeIdName = helpEntity.getKnowleage_id();
                        Bundle bundle = new Bundle();
                        // HelpDetailsActivity reads this key in onCreate and falls back to an
                        // empty id if it is missing.
                        bundle.putString("BundleKey_knowleageIdName", knowledgeIdName);
                        ActivitySkip.getInstance().startActivity(HelpCenterActivity.this, HelpDetailsActivity.class, bundle);
                    } catch (Exception e) {
                        logger.error(logTag, logger.formatCrash("HelpAdapter :: onListItemClick", e));
                    }
                }
            });
            verticalListView.setAdapter(helpAdapter);
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("getOtherWidgets", e));
        }
    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ActivityManager.getInstance().addActivity(this);
            setContentView(R.layout.layout_help_new);
            super.initTopMenu(this);
            super.initDataFor(this);
            super.setStatusBarColor();
            // Runs after initData has created the adapters that the success callback notifies.
            loadHelpCategories();
        } catch (Exception e) {
            logger.error(logTag, logger.formatCrash("onCreate", e));
        }
    }

    /**
     * Inner class, so it reads the activity's categories list directly instead of holding its own
     * copy.
     */
    public class HorizontalListviewAdapter extends BaseAdapter {

        private Context context;
        /**
         * Starts at 0, which highlights the first category until a tap changes it.
         */
        private int selectedPosition = 0;

        public HorizontalListviewAdapter(Context context) {
            this.context = context;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the category.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            try {
                if (convertView != null) {
                    holderView = (HolderView) convertView.getTag();
                } else {
                    holderView = new HolderView();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_help, null);
                    holderView.titleView = (TextView) convertView.findViewById(R.id.txt_helptitle);//帮助标题
                    holderView.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
                    convertView.setTag(holderView);
                }

                String title = categories.get(position).getCategoryName();
                holderView.titleView.setText(title);//设置分类标题
                // The selected tab gets the main colour and the selected background. Other tabs
                // are reset on purpose, because a reused view may still carry the selected
                // styling.
                if (selectedPosition == position) {
                    holderView.titleView.setTextColor(context.getResources().getColor(R.color.color_style_main));
                    holderView.titleLayout.setBackgroundResource(R.mipmap.img_list_title_sort_selected);
                } else {
                    holderView.titleView.setTextColor(context.getResources().getColor(R.color.text_default_color));
                    holderView.titleLayout.setBackgroundResource(R.color.color_white);
                }
            } catch (Exception e) {
                logger.error(logTag, logger.formatCrash("getView", e));
            }
            return convertView;
        }

        class HolderView {
            TextView titleView;
            LinearLayout titleLayout;
        }
    }
}
