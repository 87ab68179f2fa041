/*
 * Lets a list adapter report for each position whether the pinned header is gone, fully visible or
 * pushed up, and fill the header view for that position.
 */
package com.qualatec.ellearn.view.listfilter;

import android.view.View;

public interface IPinnedHeader {
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    public void configurePinnedHeader(View header, int position);
    public int getPinnedHeaderState(int position);
}
