/*
 * Turns Timber logging on or off as a whole with one static flag that is read from stored
 * preferences when the class is first initialized. setTrack writes the flag back only when it
 * changes, and isLoggable ignores the priority and returns the flag.
 */
package com.qualatec.appframework;

import com.qualatec.appframework.util.PreferencesHelper;

import timber.log.Timber;

public class TimberReleaseTree extends Timber.DebugTree {

    private static final String IS_TRACK_LOG = "IS_TRACK_LOG";

    private static boolean isTrack = (boolean) PreferencesHelper.getParam(BaseApplication.getContext(), IS_TRACK_LOG, false);

    public static void setTrack(boolean isTrack) {
        if (TimberReleaseTree.isTrack != isTrack) {
            TimberReleaseTree.isTrack = isTrack;
            PreferencesHelper.setParam(BaseApplication.getContext(), IS_TRACK_LOG, isTrack);
        }
    }

    @Override
    protected boolean isLoggable(int priority) {
        return isTrack;
    }
}
