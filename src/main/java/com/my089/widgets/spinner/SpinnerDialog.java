/*
 * Builds, in code, a dialog with a title and a single-choice list. Its options are a private copy
 * of SpinnerEntity objects whose texts fill the adapter in the same order, so one position indexes
 * both. A tap closes the dialog and goes through notifySelected. Callers can also call
 * notifySelected directly to pre-check an option and report it. The listener receives the
 * position, the entity and the tag last given to setListener.
 */
package com.my089.widgets.spinner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框：标题加一列选项，点选一项后关闭，并把选中的位置、选项和用途（SpinnerActionStatus）交给监听器
 */
public class SpinnerDialog extends Dialog {

    /**
     * 选择结果的监听器
     */
    public interface OnSpinnerDialogListener {
        void onItemSelected(int position, SpinnerEntity entity, SpinnerActionStatus actionStatus);
    }

    private final TextView titleView;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<SpinnerEntity> entities = new ArrayList<>();

    private OnSpinnerDialogListener listener;
    private SpinnerActionStatus actionStatus;

    public SpinnerDialog(Activity activity) {
        super(activity);
        // Android needs window features requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        contentView.addView(titleView);

        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // This row layout draws a radio button on each row, which setItemChecked and clearChoices
        // drive.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the listener is called.
                dismiss();
                notifySelected(position);
            }
        });
        contentView.addView(listView);
        setContentView(contentView);
    }

    /**
     * @param listener     选择结果的监听器
     * @param actionStatus 随结果交回的用途
     */
    public void setListener(OnSpinnerDialogListener listener, SpinnerActionStatus actionStatus) {
        this.listener = listener;
        this.actionStatus = actionStatus;
    }

    /**
     * 设置选项（复制一份）和标题资源
     */
    public void setEntitiesByRes(ArrayList<SpinnerEntity> entities, int titleResId) {
        setEntities(entities, getContext().getString(titleResId));
    }

    /**
     * 设置选项（复制一份）和标题
     */
    public void setEntities(ArrayList<SpinnerEntity> entities, String title) {
        titleView.setText(title);
        this.entities.clear();
        // Copied, so later changes to the caller's list cannot move entities out of line with the
        // adapter rows.
        this.entities.addAll(entities);
        adapter.clear();
        for (SpinnerEntity entity : this.entities) {
            adapter.add(entity.getText());
        }
        // Clears a check left over from the previous options.
        listView.clearChoices();
    }

    /**
     * 选中第position项，并把它交给监听器，如同用户点选了一样；超出范围时什么都不做
     */
    public void notifySelected(int position) {
        // With 3 options only positions 0 to 2 pass; 3 or -1 return without checking or reporting.
        if (position < 0 || position >= entities.size()) {
            return;
        }
        listView.setItemChecked(position, true);
        // With no listener the row is still checked.
        if (listener != null) {
            listener.onItemSelected(position, entities.get(position), actionStatus);
        }
    }
}
