package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served by any registry): show() opens a
 * dialog with a year and a month picker (type YEAR_MONTH, the only one the code uses) inside the
 * range; the confirm button reports the first day of the picked month, kept inside the range, to
 * the OnTimeSelectListener. The code always sets the range and the date.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar start = builder.startDate;
        final Calendar end = builder.endDate;
        Calendar date = builder.date;
        LinearLayout pickers = new LinearLayout(builder.context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker year = addPicker(pickers, start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR));
        final NumberPicker month = addPicker(pickers, 1, 12, date.get(Calendar.MONTH) + 1);
        new AlertDialog.Builder(builder.context)
                .setView(pickers)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year.getValue(), month.getValue() - 1, 1);
                        if (picked.before(start)) {
                            picked = (Calendar) start.clone();
                        } else if (picked.after(end)) {
                            picked = (Calendar) end.clone();
                        }
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(picked.getTime(), pickers);
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(value, max)));
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** YEAR_MONTH is the only type. */
        public Builder setType(Type type) {
            // This stub ignores the type, so the dialog always shows a year and a month picker.
            // The library builds its columns from the type.
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
