/*
 * Drives the app's upgrade path under Robolectric against the test server that AppTestCase exposes
 * as server. The main test starts MainActivity and taps the upgrade dialog's button. It runs the
 * UpgradeService intent that the tap started, watches the notification manager for progress and
 * grants the unknown-sources permission the app asks for. It then checks the install intent and
 * that the saved file matches the served apk byte for byte. Two more tests check that a version
 * that is not newer shows no dialog and how version strings compare.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.service.UpgradeService;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.utils.VersionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check on start, the dialog, the download with notification progress and the install request. */
public class UpgradeJobsTest extends AppTestCase {

    /**
     * Gives the latest dialog only while it is showing and holds the upgrade_now button, so any
     * other dialog counts as no upgrade dialog and waitFor keeps polling.
     */
    private static Dialog upgradeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.upgrade_now) != null ? d : null;
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndOfferedForInstall() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("upgrade dialog", () -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        assertEquals(server.state.version.get("description").getAsString(), ((TextView) dialog.findViewById(R.id.upgrade_describe)).getText().toString());
        click(dialog.findViewById(R.id.upgrade_now));
        // The tap hands the download to a service instead of fetching it in the activity; its URL
        // is the server's base URL plus the apk's media path.
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(server.url() + "media/apk/ellearn-1.1.0.apk", start.getStringExtra("downloadurl"));

        // handleIntent runs the service's handling of the start intent directly instead of waiting
        // for the system to start it.
        Robolectric.buildIntentService(UpgradeService.class, start).create().handleIntent();
        ShadowNotificationManager nm = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        byte[] apk = server.media.bytes("/media/apk/ellearn-1.1.0.apk");
        // the main looper stays still here, so the progress notification is seen before onCompleted cancels it
        for (int i = 0; i < 500 && nm.getAllNotifications().isEmpty(); i++) {
            // Polls for up to 500 × 20 ms, about 10 seconds; if nothing shows, get(0) below throws
            // and fails the test.
            Thread.sleep(20);
        }
        Notification progress = nm.getAllNotifications().get(0);
        // The progress maximum must equal the apk's length, so progress is counted in bytes of the
        // download.
        assertEquals(apk.length, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // A one-slot array lets the lambda, which can only capture effectively final locals, hand
        // the found request back out.
        IntentForResult[] asked = new IntentForResult[1];
        waitFor("install permission asked", () -> {
            asked[0] = shadowOf(main).getNextStartedActivityForResult();
            // the runtime permission request of MainActivity's start may still stand before it
            while (asked[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked[0].intent.getAction())) {
                asked[0] = shadowOf(main).getNextStartedActivityForResult();
            }
            return asked[0] != null;
        });
        IntentForResult allow = asked[0];
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        // The permission is granted before the result is delivered, so the activity's handling of
        // RESULT_OK can go on to the install intent.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(allow.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(nm.getAllNotifications().isEmpty());
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ellern_download_apk/Ellearn.apk").toPath()));
    }

    @Test
    public void versionNotNewerShowsNoDialog() throws Exception {
        // Set before MainActivity starts so its version check receives 1.0.0, which must not count
        // as newer.
        server.state.version.addProperty("versionName", "1.0.0");
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty version_check preference marks that the check ran; asserting earlier could
        // pass only because the dialog had not appeared yet.
        waitFor("version checked", () -> !PreferencesHelper.getStringValue(main, "version_check").isEmpty());
        assertNull(upgradeDialog());
    }

    @Test
    public void versionsCompareByNumberPerPart() {
        // Parts compare as numbers, not text: 9 is below 10 although "9" sorts after "10", and a
        // missing third part equals 0, so 1.0 matches 1.0.0.
        assertEquals(-1, VersionUtil.compareVersion("1.0.9", "1.0.10"));
        assertEquals(1, VersionUtil.compareVersion("2.0", "1.9.9"));
        assertEquals(0, VersionUtil.compareVersion("1.0", "1.0.0"));
    }
}
