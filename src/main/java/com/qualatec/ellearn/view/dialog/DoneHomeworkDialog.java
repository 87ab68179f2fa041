/*
 * Assembles a result dialog through a Builder. create() makes the dialog around an empty card
 * layout, then appends views in a fixed order: optional image, title, score, description and one
 * button. The accent colour tints both the score text and the button's rounded background. The
 * button is created with BUTTON_POSITIVE as its identity for the listener.
 */
package com.qualatec.ellearn.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;

/**
 * "Homework finished" card: a picture, the score in the given colour, a description and one
 * button in that colour.
 */
public class DoneHomeworkDialog extends EllearnDialog {

    private DoneHomeworkDialog(Context context, View content) {
        super(context, content);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mMessageEx;
        private int mResourceId;
        /**
         * The default accent is a green ARGB value. setColorId overrides it with another ARGB
         * value.
         */
        private int mColorId = 0xff25c17c;
        private String mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * The score.
         */
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageEx(String messageEx) {
            mMessageEx = messageEx;
            return this;
        }

        public Builder setResourceId(int resourceId) {
            mResourceId = resourceId;
            return this;
        }

        /**
         * An ARGB colour, not a resource id.
         */
        public Builder setColorId(int colorId) {
            mColorId = colorId;
            return this;
        }

        /**
         * A null text shows "sure".
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public DoneHomeworkDialog create() {
            LinearLayout layout = card(mContext);
            // The dialog is created before any child is added because button() needs it. Children
            // added to this same layout afterwards still appear in the dialog.
            DoneHomeworkDialog dialog = new DoneHomeworkDialog(mContext, layout);
            // A resource id of 0 means no image.
            if (mResourceId != 0) {
                addImage(layout, mResourceId);
            }
            addText(layout, mTitle, 18, 0xff333333);
            // The score is drawn at 40 in the accent colour, larger than the 18 used for the
            // title.
            addText(layout, mMessage, 40, mColorId);
            addText(layout, mMessageEx, 14, 0xff666666);
            String text = mPositiveText != null ? mPositiveText : mContext.getString(R.string.sure);
            TextView button = button(dialog, text, Color.WHITE, mPositiveListener, BUTTON_POSITIVE);
            GradientDrawable background = new GradientDrawable();
            background.setColor(mColorId);
            // A 20 dp radius on a 40 dp high button makes both ends fully round.
            background.setCornerRadius(dp(mContext, 20));
            button.setBackground(background);
            // The button has a fixed size of 160 by 40 dp, with 20 dp below it at the bottom of
            // the card.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mContext, 160), dp(mContext, 40));
            lp.bottomMargin = dp(mContext, 20);
            layout.addView(button, lp);
            return dialog;
        }
    }
}
