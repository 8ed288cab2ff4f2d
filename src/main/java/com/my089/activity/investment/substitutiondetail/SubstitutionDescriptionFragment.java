/*
 * Shows a description HTML text passed in at creation; it works like the common-questions fragment
 * but adds scrolling and detaching. newInstance stores the text under "description", and the first
 * onCreateView inflates the layout, cleans the paragraph tags and renders the text. fetchData
 * scrolls back to the top and renders the stored text again. Because rootView is cached across
 * onCreateView calls, onDestroyView removes it from its parent so it can be attached again later.
 */
package com.my089.activity.investment.substitutiondetail;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my089.R;
import com.my089.activity.main.BaseFragment;
import com.my089.utils.Logger;

/**
 * Displays the description text given to newInstance, converted to line breaks.
 */
public class SubstitutionDescriptionFragment extends BaseFragment {


    private final String TAG = "SubstitutionDescriptionFragment";
    View rootView;
    String description = "";
    TextView descriptionView;
    private Logger logger = Logger.getInstance();
    ScrollView scrollView;

    public static SubstitutionDescriptionFragment newInstance(String description) {
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        Log.e("SubstitutionDescription", "newInstance: " + description);
        SubstitutionDescriptionFragment instance = new SubstitutionDescriptionFragment();
        instance.setRefreshInterval(0L);
        instance.setArguments(bundle);
        return instance;

    }

    /**
     * Relies on onCreateView having run, since it uses scrollView and descriptionView. It renders
     * the field that was already cleaned there.
     */
    @Override
    public void fetchData() {
        //设置从开始处展示
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        descriptionView.setText(Html.fromHtml(description));
    }

    protected void initViews(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The layout is inflated and filled only once; later calls return the cached view.
            if (rootView == null) {

                rootView = inflater.inflate(R.layout.fragment_substitution_description2,
                        container, false);
                description = getArguments().getString("description");
                descriptionView = (TextView) rootView
                        .findViewById(R.id.tv_substitution_description);

                scrollView = (ScrollView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

                // Example: "<p>A</p><p>B</p>" becomes "A<br/>B<br/>". The cleaned text is stored
                // back in the field, so fetchData does not need to clean it again.
                description = description.replaceAll("</p>", "<br/>");
                description = description.replaceAll("<p>", "");
                descriptionView.setText(Html.fromHtml(description));
            }

        } catch (Exception e) {
            logger.error("SubstitutionDescriptionFragment", logger.formatCrash(" :: SubstitutionDescriptionFragment", e));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached rootView is taken out of the old
        // container before a later onCreateView returns it for a new one.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }
}
