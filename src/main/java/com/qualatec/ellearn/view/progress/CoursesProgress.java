package com.qualatec.ellearn.view.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Progress bar of a course card, in the course colours.
 */
public class CoursesProgress extends LinearProgress {

    public CoursesProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackColor = 0xfff0f0f0;
        mProgressColor = 0xffff9c00;
    }
}
