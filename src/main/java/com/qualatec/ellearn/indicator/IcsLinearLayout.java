package com.qualatec.ellearn.indicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout whose dividers (divider, showDividers, dividerPadding) come from the style that
 * themeAttr names in the theme; 0 gives a plain LinearLayout.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}
