package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for NavigationTabStrip (not served by any registry). The code only inflates it from a
 * layout and finds it by id; it is given no titles, so it is a plain view here.
 */
public class NavigationTabStrip extends View {

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
