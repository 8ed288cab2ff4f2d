/*
 * Shows a common-questions HTML text passed in at creation. newInstance stores the text in the
 * arguments under "commonProblem" and passes 0 to setRefreshInterval. The first onCreateView
 * inflates the layout, reads the text, turns paragraph tags into line breaks and renders it with
 * Html.fromHtml. rootView is cached, so later calls return the same view without reading the
 * arguments again, and fetchData does nothing.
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

public class SubstitutionCommonQuestionFragment extends BaseFragment {

	View rootView;
	TextView contentView;
	 ScrollView scrollView;
	String content = "" ;
	 
	
	public static SubstitutionCommonQuestionFragment newInstance(String content) {
		Bundle bundle = new Bundle();
		bundle.putString("commonProblem", content);
		Log.e("SubstitutionCommonQues", "newInstance: " + content);
		SubstitutionCommonQuestionFragment instance = new SubstitutionCommonQuestionFragment() ;
		instance.setRefreshInterval(0L);
		instance.setArguments(bundle);
		return instance;

	}
	
	
	protected void initViews(View view) {
	
	}

	@Override
	public void fetchData() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The view is built and filled only on the first call; later calls return the cached
			// view unchanged.
			if(rootView == null) {
				
				rootView = inflater.inflate(R.layout.fragment_substitution_common_question,
						container, false);
				content = getArguments().getString("commonProblem");
				
				
				contentView =  (TextView)rootView
						.findViewById(R.id.tv_substitution_common_question);
				
		        scrollView = (ScrollView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

				// Example: "<p>A</p><p>B</p>" becomes "A<br/>B<br/>", so each paragraph ends in a
				// line break instead of paragraph spacing. Closing tags are replaced before
				// opening tags are removed.
				content = content.replaceAll("</p>", "<br/>");
				content = content.replaceAll("<p>", "");
				logger.debug("commonProblem===", content);
				contentView.setText(Html.fromHtml(content));
			}
			
		} catch (Exception e) {
			logger.error("SubstitutionCommonQuestionFragment", logger.formatCrash(" :: SubstitutionCommonQuestionFragment", e));
		}
		return rootView;
	}


}
