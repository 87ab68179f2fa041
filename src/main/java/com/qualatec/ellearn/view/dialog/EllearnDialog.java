/*
 * Builds a white card dialog entirely in code, with no layout file. The Builder only records
 * texts, listeners and the image choice. create() then makes the card, hands it to the dialog
 * constructor, which sizes the window through setUp, and fills it from top to bottom: picture,
 * bold title, message, grey second line, a one-pixel divider and a row of buttons. The static
 * helpers keep no state and take their Context from the card or the dialog.
 */
package com.qualatec.ellearn.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;

/**
 * The app's confirm dialog: an optional picture and title, a message, an optional second line and
 * up to two buttons. create() does not show it.
 */
public class EllearnDialog extends Dialog {

    EllearnDialog(Context context, View content) {
        super(context);
        // setUp runs before create() adds any child views; the card is already the content view,
        // so children added afterwards still appear.
        setUp(this, context, content);
    }

    /**
     * No title bar; content in a transparent window 4/5 of the screen wide.
     */
    static void setUp(Dialog dialog, Context context, View content) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent window background lets the card's rounded corners show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This is integer maths: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels, and the
        // height follows the card's content.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    static int dp(Context context, int value) {
        // Converts dp to pixels and truncates: 20 dp at density 1.5 gives 30, and 10 dp at density
        // 2.625 gives 26.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * White rounded card that holds the dialog's views from top to bottom.
     */
    static LinearLayout card(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, dp(context, 20), 0, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        layout.setBackground(background);
        return layout;
    }

    /**
     * Adds a centred text line, or nothing when text is null.
     */
    static TextView addText(LinearLayout parent, String text, int sizeSp, int color) {
        // Returning null lets create() skip a missing title, message or second line, and tells it
        // there is no title view to make bold.
        if (text == null) {
            return null;
        }
        Context context = parent.getContext();
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // The 20 dp on each side keeps the text off the card edge, and the 12 dp below spaces it
        // from the next view.
        view.setPadding(dp(context, 20), 0, dp(context, 20), dp(context, 12));
        parent.addView(view);
        return view;
    }

    static void addImage(LinearLayout parent, int resId) {
        ImageView image = new ImageView(parent.getContext());
        image.setImageResource(resId);
        image.setPadding(0, 0, 0, dp(parent.getContext(), 12));
        parent.addView(image);
    }

    /**
     * which is passed back to the listener so one listener can tell the buttons apart. When a
     * listener is set, a click does not close the dialog, so the listener must dismiss it itself.
     * Without a listener, a click only dismisses.
     */
    static TextView button(final Dialog dialog, String text, int color, final DialogInterface.OnClickListener listener,
                           final int which) {
        Context context = dialog.getContext();
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return view;
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mMessageEx;
        private boolean mShowImage;
        private int mResourceId;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageEx(String messageEx) {
            mMessageEx = messageEx;
            return this;
        }

        public Builder setShowImage(boolean showImage) {
            mShowImage = showImage;
            return this;
        }

        /**
         * The picture at the top; setting one shows it.
         */
        public Builder setResourceId(int resourceId) {
            mResourceId = resourceId;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public EllearnDialog create() {
            LinearLayout layout = card(mContext);
            EllearnDialog dialog = new EllearnDialog(mContext, layout);
            // A non-zero resource id shows the picture even when setShowImage was never called;
            // setShowImage(true) alone falls back to the default drawable.
            if (mShowImage || mResourceId != 0) {
                addImage(layout, mResourceId != 0 ? mResourceId : R.drawable.history_empty);
            }
            TextView title = addText(layout, mTitle, 18, 0xff333333);
            if (title != null) {
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            addText(layout, mMessage, 16, 0xff333333);
            addText(layout, mMessageEx, 13, 0xff888888);
            View divider = new View(mContext);
            divider.setBackgroundColor(0xffeeeeee);
            // Height 1 is in pixels, not dp, so the divider stays a hairline on every density. It
            // is added even when no button is set.
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(mContext);
            // Zero width with weight 1 splits the row evenly: with both buttons each takes half,
            // and a single button takes the whole row. Both buttons share this one params object.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(mContext, 48), 1);
            if (mNegativeText != null) {
                // Negative is added first, so it sits on the left and positive on the right.
                buttons.addView(button(dialog, mNegativeText, 0xff888888, mNegativeListener, BUTTON_NEGATIVE), lp);
            }
            if (mPositiveText != null) {
                buttons.addView(button(dialog, mPositiveText, 0xff25c17c, mPositiveListener, BUTTON_POSITIVE), lp);
            }
            layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
