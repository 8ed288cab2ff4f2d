/*
 * Builds rounded, state-dependent backgrounds for the selector views. applyStyle reads colors, a
 * corner size and a stroke color from the button_selector attributes and fills any missing ones
 * from color resources. It then passes them to setSelectorBackground, which builds one
 * GradientDrawable per look and installs them in a StateListDrawable.
 */
package com.my089.widgets.viewselector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.my089.R;
import com.my089.utils.Common;
import com.my089.utils.Logger;

public class SelectorUtils {
    static void applyStyle(Context context, AttributeSet attrs, View view) {
        // Entries are read by raw index, except strokeColor, which uses the generated named
        // constant.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.button_selector);
        int selectedColor = a.getColor(
                3,
                context.getResources().getColor(R.color.color_style_btn_selected)
        );

        int normalColor = 0;

        // 选中色为默认色时，普通色默认取 color_style_btn_normal，否则默认取选中色
        if (selectedColor == context.getResources().getColor(R.color.color_style_btn_selected)) {
            normalColor = a.getColor(
                    1,
                    context.getResources().getColor(R.color.color_style_btn_normal)
            );
        } else {
            // Example: a custom selected color with no normal color set makes the selected and
            // pressed looks share that one color.
            normalColor = a.getColor(
                    1,
                    selectedColor
            );
        }

        int disableColor = a.getColor(
                0,
                context.getResources().getColor(R.color.color_btn_enable_false)
        );

        // The corner size defaults to 6 and is read as an integer in dp, then converted to pixels
        // by Common.dipToPx for setCornerRadius.
        int strokeComponent = a.getInteger(
                2, 6
        );

        float radius = Common.dipToPx(context, strokeComponent);

        int strokeColor = a.getColor(
                R.styleable.button_selector_selectorStrokeColor,
                Color.TRANSPARENT
        );

        // Recycled only after every value has been read, since a TypedArray cannot be used after
        // recycle.
        a.recycle();
        Logger.getInstance().debug("SelectorUtils","radius--:"+radius);
        setSelectorBackground(view, selectedColor, normalColor, disableColor, radius, strokeColor);
    }

    //设置Selector
    public static void setSelectorBackground(View view, int selectedColor, int normalColor, int disableColor, float radius, int strokeColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable selectedDrawable = new GradientDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable disableDrawable = new GradientDrawable();

        selectedDrawable.setCornerRadius(radius);
        normalDrawable.setCornerRadius(radius);
        disableDrawable.setCornerRadius(radius);

        selectedDrawable.setColor(selectedColor);
        normalDrawable.setColor(normalColor);
        disableDrawable.setColor(disableColor);


        // A transparent strokeColor, the default when the attribute is absent, means no border;
        // otherwise all three drawables get a 2 px border.
        if (strokeColor != Color.TRANSPARENT) {
            selectedDrawable.setStroke(2, strokeColor);
            normalDrawable.setStroke(2, strokeColor);
            disableDrawable.setStroke(2, strokeColor);
        }

        // StateListDrawable uses the first entry whose states all match, so order matters.
        // Selected wins over pressed, pressed shows normalColor, and any other enabled state shows
        // selectedColor. The empty set matches everything and must stay last to cover disabled
        // views. Example: an enabled, pressed, unselected view hits the pressed entry and shows
        // normalColor.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, selectedDrawable);
        stateListDrawable.addState(new int[]{}, disableDrawable);

        // Replaces any background the view already had, including one set in XML.
        view.setBackgroundDrawable(stateListDrawable);
    }
}
