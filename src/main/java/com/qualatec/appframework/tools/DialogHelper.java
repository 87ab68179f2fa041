/*
 * Builds MaterialDialog instances for loading spinners, icon messages and one-button prompts,
 * shows each at once and hands it back so the caller can dismiss it later. The loading variants
 * share one builder from progress(). Their overloads differ only in content type and whether Back
 * can cancel.
 */
package com.qualatec.appframework.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's standard dialogs. Each method shows the dialog and returns it.
 */
public class DialogHelper {

    public interface IDialogButtonCallback {
        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }

    /**
     * Indeterminate spinner (progress(true, 0)) that a touch outside the dialog does not dismiss;
     * callers add content and, where needed, cancel behaviour.
     */
    private static MaterialDialog.Builder progress(Context context) {
        return new MaterialDialog.Builder(context)
                .progress(true, 0)
                .canceledOnTouchOutside(false);
    }

    public static MaterialDialog showProgressDialog(Context context, String content) {
        return progress(context).content(content).show();
    }

    public static MaterialDialog showProgressDialog(Context context, int contentRes) {
        return progress(context).content(contentRes).show();
    }

    /**
     * Back cancels it and calls the listener, so the caller can stop loading.
     */
    public static MaterialDialog showProgressDialog(Context context, int contentRes,
            DialogInterface.OnCancelListener listener) {
        return progress(context).content(contentRes).cancelable(true).cancelListener(listener).show();
    }

    public static MaterialDialog showIconDialog(Context context, int contentRes, int iconRes) {
        return new MaterialDialog.Builder(context).content(contentRes).iconRes(iconRes).show();
    }

    /**
     * Loading dialog that stays until the caller dismisses it.
     */
    public static MaterialDialog showIconSnowDialog(Context context, int contentRes) {
        // cancelable(false) blocks Back as well as outside touches, so the returned dialog stays
        // up until code dismisses it.
        return progress(context).content(contentRes).cancelable(false).show();
    }

    public static MaterialDialog showIconSnowCommonDialog(Context context, int contentRes) {
        return showIconSnowDialog(context, contentRes);
    }

    public static MaterialDialog showPromptDialog(Context context, String title, String content) {
        return showPromptDialog(context, title, content, null, true);
    }

    /**
     * One OK button. Cancelling a cancelable prompt counts as the negative answer.
     */
    public static MaterialDialog showPromptDialog(Context context, String title, String content,
            final IDialogButtonCallback callback, boolean cancelable) {
        // With no negative button, onNegativeBtnClick is reached only by cancelling, so with
        // cancelable false the callback can only ever get the positive answer.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(android.R.string.ok)
                .cancelable(cancelable);
        if (title != null) {
            builder.title(title);
        }
        // A null callback leaves both listeners unset, which is how the three-argument overload
        // shows a plain cancelable notice.
        if (callback != null) {
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    callback.onPositiveBtnClick();
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onNegativeBtnClick();
                }
            });
        }
        return builder.show();
    }
}
