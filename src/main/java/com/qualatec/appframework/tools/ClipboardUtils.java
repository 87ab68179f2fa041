/*
 * Copies text to the system clipboard and reads text from it through the application context. On
 * API 11 and later it uses the content clipboard manager and on older platforms the text one. Each
 * call looks the service up again. If the service is missing, copy does nothing and paste falls
 * through to an empty string.
 */
package com.qualatec.appframework.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.qualatec.appframework.BaseApplication;

public class ClipboardUtils {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copy(String input) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getClipboardManagerV11() !=  null) {
                getClipboardManagerV11().setText(input);
            }
        } else {
            if (getClipboardManagerV9() !=  null) {
                getClipboardManagerV9().setText(input);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static CharSequence paste() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getClipboardManagerV11() !=  null) {
                return getClipboardManagerV11().getText();
            }
        } else {
            if (getClipboardManagerV9() !=  null) {
                return getClipboardManagerV9().getText();
            }
        }
        // Reached on either platform branch when the manager lookup gives null, so paste reports
        // an empty string rather than null in that case.
        return "";
    }

    /**
     * Both getters cast the same clipboard service to different types, and copy and paste pick the
     * getter whose type matches the running platform level.
     */
    public static android.text.ClipboardManager getClipboardManagerV9() {
        return (android.text.ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static android.content.ClipboardManager getClipboardManagerV11() {
        return (android.content.ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
