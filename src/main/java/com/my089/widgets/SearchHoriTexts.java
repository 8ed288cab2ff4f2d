/*
 * Keeps a list of distinct, non-empty search texts and renders each one as an item with a delete
 * icon inside the given container. addText and clearTexts change only the list, so refreshButtons
 * must be called to redraw. Tapping an item's delete icon removes that text, tells the listener,
 * and then rebuilds every item.
 */
package com.my089.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my089.R;
import com.my089.utils.Logger;
import com.my089.utils.StringUtils;

import java.util.LinkedList;

public class SearchHoriTexts {
	private final String TAG = SearchHoriTexts.class.getSimpleName();
	private Logger logger = Logger.getInstance();
	private Context context;
	/**
	 * Public and mutable; insertion order is display order.
	 */
	public LinkedList<String> texts = new LinkedList<String>();
	private HorizontalScrollView scrollView = null;
	private LinearLayout container = null;
	private ButtonHoriListener listener = null;
	/**
	 * These fields hold only the last item built; the delete handlers work from view tags, not
	 * from these fields.
	 */
	private TextView textView;
	private ImageView deleteView;
	private View itemView;

	public SearchHoriTexts(Context context, HorizontalScrollView scrollView, LinearLayout container, ButtonHoriListener listener) {
		this.context = context;
		this.scrollView = scrollView;
		this.container = container;
		this.listener = listener;
		// The list is still empty here, so this first call only clears the container.
		refreshButtons();
	}

	public void clearTexts(){
		texts.clear();
	}

	public void addText(String text){
		if(StringUtils.isEmpty(text))
			return;
		// Duplicates, compared with equals, are ignored.
		if(!texts.contains(text)){
			texts.add(text);			
		}
	}

	public void refreshButtons() {
		container.removeAllViews();
		String text = null;

		for (int i = 0; texts != null && i < texts.size(); i++) {
			itemView = LayoutInflater.from(context).inflate(
					R.layout.layout_button_gridview, null);

			textView = (TextView) itemView
					.findViewById(R.id.txt_button_gridview_item);
			deleteView = (ImageView) itemView
					.findViewById(R.id.imgView_button_gridview_item_delete);

			text = texts.get(i);
			logger.warn(TAG, " ::: setContent :::" + text);

			textView.setText(text);

			textView.setTag("searchHoriTextsTxt_" + i);

			deleteView.setTag("searchHoriTextsDelete_" + i);
			deleteView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The index comes from the tag suffix, so "searchHoriTextsDelete_2" gives 2;
					// this holds because every rebuild numbers the tags from 0 again.
					int index = Integer.valueOf(v.getTag().toString()
							.split("_")[1]);
					String val = texts.get(index);
					texts.remove(index);
					// The listener receives the list with the text already removed, plus the
					// removed text's old index and value.
					if (listener != null)
						listener.onTextDeleted(texts, index, val);
					// Rebuilding makes the tags match the shifted indices again.
					refreshButtons();
				}
			});
			container.addView(itemView);
		}
	}

	public interface ButtonHoriListener {
		public void onTextDeleted(LinkedList<String> texts, int index,
				String val);
	}
}
