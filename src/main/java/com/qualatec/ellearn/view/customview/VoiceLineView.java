package com.qualatec.ellearn.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Voice level line for the word and sentence cards; it behaves like WaveLineView.
 */
public class VoiceLineView extends WaveLineView {

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
