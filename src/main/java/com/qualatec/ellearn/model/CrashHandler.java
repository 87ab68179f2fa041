/*
 * Logs each uncaught exception to its own text file and then passes the exception on to whatever
 * default handler was in place when init ran. The single instance is created eagerly. Call init
 * with a Context before any crash, because the log reads the app version through that context.
 * Calling init also installs this object as the process-wide default handler. On a crash the log
 * is written first, and only afterwards is the earlier handler invoked.
 */
package com.qualatec.ellearn.model;

import android.content.Context;
import android.os.Build;

import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.utils.VersionUtil;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a log file under Constant.CRASHPATH, then passes it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    /**
     * Keeps the application context rather than the one passed in, so this long-lived singleton
     * holds no reference to a shorter-lived context.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        // A second init must not make this handler its own predecessor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(thread, ex);
        // Null when no default handler existed before init, or when init never ran. In that case
        // the exception ends here after logging.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        // US locale keeps the digits ASCII, so the file name takes the form
        // crash-yyyyMMdd-HHmmss.log.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        try {
            PrintWriter writer = new PrintWriter(new File(Constant.CRASHPATH, "crash-" + time + ".log"), "UTF-8");
            writer.println("version: " + VersionUtil.getVersionName(mContext));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // Any failure while writing is only printed, so the crash still reaches the earlier
            // handler.
            e.printStackTrace();
        }
    }
}
