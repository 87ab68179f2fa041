package com.qualatec.ellearn.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List of a question's answer options, always as tall as all its options.
 */
public class OptionListView extends MyListView {

    public OptionListView(Context context) {
        super(context);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
