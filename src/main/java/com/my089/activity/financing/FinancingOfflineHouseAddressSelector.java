/*
 * Builds a three-level province, city and county picker inside a single ListView. Each level is
 * loaded from the same city endpoint, using the parent's city_id as "root". Tapping a row records
 * its index, clears the levels below it and requests the next level. The network callbacks pass
 * results to a Handler, which swaps the list's adapter, moves currentLevel on, and refreshes the
 * tabs, the spinner and the indicator. When the next level comes back empty or fails, or a county
 * is tapped, the chosen province, city and county go to the OnAddressSelectedListener. The
 * constructor's order (views, then adapters, then the first fetch) matters, because later steps
 * use the earlier ones.
 */
package com.my089.activity.financing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my089.R;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;
import com.my089.newnet.result.CityInfo;
import com.my089.newnet.result.CitysResult;
import com.my089.url.Urls;
import com.my089.utils.Lists;

import java.util.HashMap;
import java.util.List;

/**
 * The selector is itself the ListView's item click listener, so onItemClick decides what a tap
 * means from currentLevel.
 */
public class FinancingOfflineHouseAddressSelector implements AdapterView.OnItemClickListener {//子控件,省市选择器

    /**
     * Shared by all three fetch methods. Each one clears it and then puts only "root", so the map
     * holds one key at a time.
     */
    public HashMap<String,Object> params = new HashMap<>();
    private OnAddressSelectedListener listener;

    /**
     * A Handler built without a Looper is bound to the thread that creates the selector. msg.what
     * gives the level (0 province, 1 city, 2 county) and msg.obj holds the list; a null obj from
     * an error counts as empty.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The province list is shown even when it is empty; level 0 never notifies the
                    // listener.
                    provinces = (List<CityInfo>) msg.obj;
                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;
                case 1:
                    cities = (List<CityInfo>) msg.obj;
                    cityAdapter.notifyDataSetChanged();
                    // A non-empty city list moves the picker to level 1. A null or empty one ends
                    // the selection with only a province chosen.
                    if (Lists.isNotEmpty(cities)) {
                        listView.setAdapter(cityAdapter);
                        currentLevel = 1;
                    } else {
                        notifyListener();
                    }
                    break;
                case 2:
                    counties = (List<CityInfo>) msg.obj;
                    countyAdapter.notifyDataSetChanged();
                    // Same rule one level down: no counties means the city was the last level, so
                    // the listener gets the current picks.
                    if (Lists.isNotEmpty(counties)) {
                        listView.setAdapter(countyAdapter);
                        currentLevel = 2;
                    } else {
                        notifyListener();
                    }
                    break;
            }
            // Runs after every message, whatever the level, so the tabs, the spinner and the
            // indicator match the new lists.
            updateTabs();
            updateEmptyView();
            updateTabIndicator();
            return true;
        }
    });
    private View rootView;
    private ListView listView;
    private TextView provinceTab;
    private TextView cityTab;
    private TextView countyTab;
    private View indicator;
    /**
     * null means not loaded or cleared by a higher-level pick; each adapter then reports 0 rows.
     */
    private List<CityInfo> provinces = null;
    private List<CityInfo> cities = null;
    private List<CityInfo> counties = null;
    private ProgressBar progressBar;
    /**
     * -1 means nothing chosen at that level; otherwise an index into the matching list.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    /**
     * 0 province, 1 city, 2 county. It selects which adapter handles a click and which tab the
     * indicator moves to.
     */
    private int currentLevel = 0;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;
    private final Context context;

    public FinancingOfflineHouseAddressSelector(Context context) {
        this.context = context;
        initViews();
        createAdapters();
        loadProvinces();
    }

    /**
     * Moves the indicator's X from where it is to the tab's X and resizes its width from the
     * current layout width to the tab's measured width, both together. For example, at x=0 with
     * width 100, moving to a tab at x=120 with width 80 slides 0→120 and shrinks 100→80.
     */
    private AnimatorSet createIndicatorAnimation(final TextView tab) {
        ObjectAnimator transition = ObjectAnimator.ofFloat(indicator, "X",
                new float[]{indicator.getX(), tab.getX()});

        final ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ValueAnimator sizeAnim = ValueAnimator.ofInt(layoutParams.width,
                tab.getMeasuredWidth());
        sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.width = (Integer) animation.getAnimatedValue();
                indicator.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(transition, sizeAnim);
        return set;
    }

    private void loadCities(String root) {
        // The spinner is shown before the check, and a null or empty root returns without sending
        // a request.
        progressBar.setVisibility(View.VISIBLE);
        if (root == null || root.equals("")) {
            return;
        }
        fetchCities(root);
    }

    private void createAdapters() {
        provinceAdapter = new ProvinceAdapter();
        cityAdapter = new CityAdapter();
        countyAdapter = new CountyAdapter();
    }

    private void loadCounties(String root) {
        progressBar.setVisibility(View.VISIBLE);
        if (root == null || root.equals("")) {
            return;
        }
        fetchCounties(root);
    }

    private void initViews() {
        // Inflated without a parent; the dialog takes this view through getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        listView = (ListView) rootView.findViewById(R.id.listView);

        indicator = rootView.findViewById(R.id.indicator);
        provinceTab = (TextView) rootView.findViewById(R.id.textViewProvince);
        cityTab = (TextView) rootView.findViewById(R.id.textViewCity);
        countyTab = (TextView) rootView.findViewById(R.id.textViewCounty);
        provinceTab.setOnClickListener(new OnProvinceTabClickListener());
        cityTab.setOnClickListener(new OnCityTabClickListener());
        countyTab.setOnClickListener(new OnCountyTabClickListener());
        listView.setOnItemClickListener(this);
        // Places the indicator under the province tab, since currentLevel starts at 0.
        updateTabIndicator();
    }

    /**
     * meBankId is the chosen province's city_id, sent as "root".
     */
    private void fetchCities(final String meBankId) {
        params.clear();
        params.put("root", meBankId);
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult netResult) {
                // Drops replies for a province the user has already left. For example, the user
                // taps A and then B before A's reply arrives: A's id no longer equals B's city_id,
                // so the reply is ignored.
                if (!isSelectedProvince(meBankId)) {
                    return;
                }
                cities = netResult.getGetCityInfo();
                handler.sendMessage(Message.obtain(handler, 1, cities));
            }

            @Override
            public void onError(AppException error) {
                if (!isSelectedProvince(meBankId)) {
                    return;
                }
                handler.sendMessage(Message.obtain(handler, 1, null));
            }
        }.setReturnClass(CitysResult.class));
        request.executeWithOption(context, false);
    }

    private boolean isSelectedProvince(String root) {
        // Also false while provinces is null or no province has been picked.
        return provinces != null && provinceIndex != -1
                && root.equals(provinces.get(provinceIndex).getCity_id());
    }

    private void updateTabIndicator() {
        // Posted so it runs after pending layout, when the tab's X and measured width are known.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch (currentLevel) {
                    case 0:
                        createIndicatorAnimation(provinceTab).start();
                        break;
                    case 1:
                        createIndicatorAnimation(cityTab).start();
                        break;
                    case 2:
                        createIndicatorAnimation(countyTab).start();
                        break;
                }
            }
        });
    }

    /**
     * Uses the city's city_id as "root"; every reply, success or error, is delivered as level 2.
     */
    private void fetchCounties(String meBankId) {
        params.clear();
        params.put("root", meBankId);
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult netResult) {
                counties = netResult.getGetCityInfo();
                handler.sendMessage(Message.obtain(handler, 2, counties));
            }

            @Override
            public void onError(AppException error) {
                handler.sendMessage(Message.obtain(handler, 2, null));
            }
        }.setReturnClass(CitysResult.class));
        request.executeWithOption(context, false);
    }

    private class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Going back to a level keeps the lower levels' lists and picks, and scrolls to the
            // earlier choice if there is one.
            currentLevel = 0;
            listView.setAdapter(provinceAdapter);
            if (provinceIndex != -1) {
                listView.setSelection(provinceIndex);
            }
            updateTabs();
            updateTabIndicator();
        }
    }

    private class OnCityTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            currentLevel = 1;
            listView.setAdapter(cityAdapter);
            if (cityIndex != -1) {
                listView.setSelection(cityIndex);
            }
            updateTabs();
            updateTabIndicator();
        }
    }

    private void updateTabs() {
        // A tab is shown only when its list is non-empty, and the tab for the current level is
        // disabled.
        provinceTab.setVisibility(Lists.isNotEmpty(provinces) ? View.VISIBLE : View.GONE);
        cityTab.setVisibility(Lists.isNotEmpty(cities) ? View.VISIBLE : View.GONE);
        countyTab.setVisibility(Lists.isNotEmpty(counties) ? View.VISIBLE : View.GONE);

        provinceTab.setEnabled(currentLevel != 0);
        cityTab.setEnabled(currentLevel != 1);
        countyTab.setEnabled(currentLevel != 2);
    }

    private class OnCountyTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            currentLevel = 2;
            listView.setAdapter(countyAdapter);
            if (countyIndex != -1) {
                listView.setSelection(countyIndex);
            }
            updateTabs();
            updateTabIndicator();
        }
    }

    private void notifyListener() {
        if (listener != null) {
            // A level with no list or no pick is passed as null. For example, a province picked
            // and an empty city reply give (province, null, null).
            CityInfo province = provinces != null && provinceIndex != -1 ? provinces.get(provinceIndex) : null;
            CityInfo city = cities != null && cityIndex != -1 ? cities.get(cityIndex) : null;
            CityInfo county = counties != null && countyIndex != -1 ? counties.get(countyIndex) : null;
            listener.onAddressSelected(province, city, county);
        }
    }

    private void updateEmptyView() {
        // Reads whichever adapter is on the list now; zero rows leave the spinner visible, so it
        // also stands in for an empty list.
        int count = listView.getAdapter().getCount();
        progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    private void loadProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        fetchProvinces();
    }

    private void fetchProvinces() {
        params.clear();
        // An empty root asks for the top level, the provinces.
        params.put("root", ""); //提交搜索参数
        Request request = new Request(Urls.getCitys(), Request.RequestMethod.POST, params);
        request.setCallBack(new JsonCallBack<CitysResult>() {
            @Override
            public void onSuccess(CitysResult netResult) {
                // A null result only hides the spinner and leaves provinces unchanged.
                if(netResult !=null){
                    FinancingOfflineHouseAddressSelector.this.provinces = netResult.getGetCityInfo();
                    FinancingOfflineHouseAddressSelector.this.handler.sendMessage(Message.obtain(FinancingOfflineHouseAddressSelector.this.handler, 0,
                            FinancingOfflineHouseAddressSelector.this.provinces));
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(AppException error) {
                // On error only the spinner is hidden; the list stays empty.
                progressBar.setVisibility(View.GONE);
            }
        }.setReturnClass(CitysResult.class));
        request.executeWithOption(context, false);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A null listener turns off notifications; notifyListener checks for it.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (currentLevel) {
            case 0:
                CityInfo province = provinceAdapter.getProvince(position);
                // The lower tabs go back to the "请选择" prompt, and their lists are cleared and
                // their adapters refreshed before the new fetch, so rows from the old province
                // never show.
                provinceTab.setText(province.getName());
                cityTab.setText("请选择");
                countyTab.setText("请选择");
                cities = null;
                counties = null;
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
                // Set before loadCities so that isSelectedProvince accepts the reply for this
                // province.
                provinceIndex = position;
                cityIndex = countyIndex = -1;
                provinceAdapter.notifyDataSetChanged();
                loadCities(province.getCity_id());
                break;

            case 1:
                CityInfo city = cityAdapter.getCity(position);
                cityTab.setText(city.getName());
                countyTab.setText("请选择");
                counties = null;
                countyAdapter.notifyDataSetChanged();
                // Set before loadCounties; the county pick is reset because the county list is
                // being replaced.
                cityIndex = position;
                countyIndex = -1;
                cityAdapter.notifyDataSetChanged();
                loadCounties(city.getCity_id());
                break;
            case 2:
                // The county is the last level, so the listener is notified right away with all
                // three picks.
                CityInfo county = countyAdapter.getCounty(position);
                countyTab.setText(county.getName());
                countyIndex = position;
                countyAdapter.notifyDataSetChanged();
                notifyListener();
                break;
        }

        // Runs for every level, so the tab texts just set are matched by tab visibility and the
        // indicator.
        updateTabs();
        updateTabIndicator();
    }

    /**
     * Reads the outer provinces field directly. getProvince expects a loaded list and a valid
     * position.
     */
    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (provinces == null) {
                return 0;
            }
            return provinces.size();
        }

        public CityInfo getProvince(int position) {
            return provinces.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getProvince(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CityInfo province = getProvince(position);
            holder.name.setText(province.getName());

            // The check mark is chosen by comparing city_id with the picked province, not by row
            // position, and the picked row's name is disabled.
            boolean selected = provinceIndex != -1 &&
                    provinces.get(provinceIndex).getCity_id().equals(province.getCity_id());
            holder.name.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView name;
            ImageView checkMark;
        }
    }

    /**
     * Same as ProvinceAdapter, but over cities and cityIndex.
     */
    private class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (cities == null) {
                return 0;
            }
            return cities.size();
        }

        public CityInfo getCity(int position) {
            return cities.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CityInfo city = getCity(position);
            holder.name.setText(city.getName());
            // A row is marked when its city_id equals the picked city's.
            boolean selected = cityIndex != -1 &&
                    cities.get(cityIndex).getCity_id().equals(city.getCity_id());
            holder.name.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView name;
            ImageView checkMark;
        }
    }

    /**
     * Same as ProvinceAdapter, but over counties and countyIndex.
     */
    private class CountyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (counties == null) {
                return 0;
            }
            return counties.size();
        }

        public CityInfo getCounty(int position) {
            return counties.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getCounty(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.textView);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            CityInfo county = getCounty(position);
            holder.name.setText(county.getName());

            // A row is marked when its city_id equals the picked county's.
            boolean selected = countyIndex != -1 &&
                    counties.get(countyIndex).getCity_id().equals(county.getCity_id());

            holder.name.setEnabled(!selected);
            holder.checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView name;
            ImageView checkMark;
        }
    }
}
