/*
 * Shows a four-row list of account benefits and opens a matching screen when a row is tapped.
 * initData creates an empty list and an adapter bound to it. Each onResume posts a request in the
 * background, and on success showData refills that same list and notifies the adapter. Each row's
 * type code (1 to 4) decides both the suffix of its count text and, through skipToModule, which
 * activity a tap opens. The adapter and list must exist before any response arrives, because
 * showData uses both without null checks.
 */
package com.my089.activity.fuli;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.base.BaseActivity;
import com.my089.activity.base.recycleView.CombinationViewHolder;
import com.my089.activity.base.recycleView.CommonRecycleViewAdapter;
import com.my089.activity.fuli.bean.FuliCenterListLocalBean;
import com.my089.activity.qiandao.RepairSignCardActivity;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.FuliCenterEntity;
import com.my089.url.Urls;
import com.my089.utils.ActivityManager;
import com.my089.utils.ActivitySkip;

import java.util.ArrayList;
import java.util.List;

public class FuliCenterListActivity extends BaseActivity {

    // 优惠券
    private final int typeCoupon = 1;

    // 补签卡
    private final int typeSignCard = 2;

    // 体验金
    private final int typeExperienceGold = 3;

    // 红包
    private final int typeRedPacket = 4;

    /**
     * Created once in initData over beans; showData calls notifyDataSetChanged on it directly.
     */
    private CommonRecycleViewAdapter<FuliCenterListLocalBean> adapter;

    /**
     * The same instance is handed to the adapter, so showData clears and refills it instead of
     * assigning a new list, which the adapter would never see.
     */
    private List<FuliCenterListLocalBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.layout_fuli_center_list);
        super.initDataFor(this);
        super.initTopMenu(this);
        super.setStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so counts changed in screens opened from this
        // list are shown again.
        loadData();
    }

    private void showData(FuliCenterEntity entity) {
        // A null result leaves the rows already shown unchanged.
        if (entity == null) {
            return;
        }
        // Clearing first keeps repeated resumes from appending duplicates; after this the list
        // holds exactly four rows in fixed order.
        beans.clear();
        beans.add(new FuliCenterListLocalBean("优惠券", typeCoupon,
                entity.getAvailableCouponsCount(), entity
                .getCouponsShowOr()));
        beans.add(new FuliCenterListLocalBean("补签卡", typeSignCard,
                entity.getAvailableSignCardCount(), entity
                .getSignCardShowOr()));
        // For this row the third value is a sum of money rather than a count; the adapter renders
        // it with a different unit.
        beans.add(new FuliCenterListLocalBean("体验金", typeExperienceGold,
                entity.getAvailableExperienceGoldSum(), entity
                .getExperienceGoldShowOr()));
        beans.add(new FuliCenterListLocalBean("红包", typeRedPacket,
                entity.getAvailableRedPacketCount(), entity
                .getRedPacketShowOr()));
        // The whole set is replaced, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged();
    }


    private void loadData() {
        Request request = new Request(Urls.getFuliCenter(), Request.RequestMethod.POST,
                null);
        request.setCallBack(new JsonCallBack<FuliCenterEntity>() {

            // Errors are ignored; the list keeps whatever it showed before, which is empty on the
            // first load.
            @Override
            public void onError(AppException e) {

            }

            @Override
            public void onSuccess(FuliCenterEntity fuliCenterEntity) {
                showData(fuliCenterEntity);
            }
        }.setReturnClass(FuliCenterEntity.class));
        request.executeInBackground(this);
    }

    @Override
    protected void initViews() {
        if (null != titleText) {
            titleText.setText(getString(R.string.str_fuliCenter_title));
        }
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return false;
        }
        return true;
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onBackClick() {
        ActivityManager.getInstance().finishActivity(this);
    }

    @Override
    protected void initData() {
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference.
        beans = new ArrayList<>();
        RecyclerView fuLiCenterRlList = (RecyclerView) findViewById(R.id.fuLiCenterRlList);
        fuLiCenterRlList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecycleViewAdapter<FuliCenterListLocalBean>(beans, R.layout.adapter_fuli_center_list) {
            @Override
            public void convert(CombinationViewHolder holder, final FuliCenterListLocalBean bean, int i) {
                // Each row's red marker follows that row's own flag from the response.
                holder.getView(R.id.redTips).setVisibility(bean.isShowRedTips() ? View.VISIBLE : View.GONE);
                // The tap passes the row's type code to skipToModule, which picks the target
                // screen.
                holder.getView(R.id.fuLiCenterLl).setOnClickListener(v -> skipToModule(bean.getType()));
                final TextView contentText = (TextView) holder.getView(R.id.contentText);
                // A zero count hides the text entirely. Otherwise, a coupon row with 3 shows "3张",
                // while the experience-gold row with 50 shows "50元".
                if (bean.getCount() == 0) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    String text;
                    // Only the experience-gold type uses the 元 suffix; every other type uses 张.
                    if (bean.getType() != FuliCenterListActivity.this.typeExperienceGold) {
                        text = "%s张";
                        text = String.format(text, String.valueOf(bean.getCount()));
                    } else {
                        text = "%s元";
                        text = String.format(text, String.valueOf(bean.getCount()));
                    }
                    contentText.setText(text);
                }
                holder.setText(R.id.title, bean.getTitle());
            }
        };
        fuLiCenterRlList.setAdapter(adapter);
    }

    /**
     * Codes 1 to 4 each open one screen; any other value falls through and does nothing.
     */
    public void skipToModule(int type) {
        switch (type) {
            case typeCoupon:
                ActivitySkip.getInstance().startActivity(FuliCenterListActivity.this, FuliCouponListActivity.class);
                break;
            case typeSignCard:
                ActivitySkip.getInstance().startActivity(FuliCenterListActivity.this, RepairSignCardActivity.class);
                break;
            case typeExperienceGold:
                ActivitySkip.getInstance().startActivity(FuliCenterListActivity.this, FuliTiyanjinListActivity.class);
                break;
            case typeRedPacket:
                ActivitySkip.getInstance().startActivity(FuliCenterListActivity.this, RedPacketActivity.class);
                break;
        }
    }
}
