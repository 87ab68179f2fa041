package com.qualatec.appframework.tools;

/**
 * Drops clicks that follow the last accepted one too closely.
 */
public class ClickFliter {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
