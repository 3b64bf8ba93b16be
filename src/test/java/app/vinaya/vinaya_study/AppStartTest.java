/*
 * Checks the MainActivity channels and ApiHelper in a Robolectric activity. Unknown or null
 * methods answer null, and cacheDir returns the updates directory in a one-element list and
 * creates it. versionCode returns the manifest's 1, and a notification channel can be found again
 * by name. A receiver registered through ApiHelper unregisters itself after a status broadcast
 * with its token, and the Flutter view is marked important for autofill.
 */
package app.vinaya.vinaya_study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.update.ApiHelper;
import app.update.InstallStatusReceiver;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object call(String channel, String method) throws Exception {
        return Start.call(activity, channel, method, Collections.emptyMap());
    }

    @Test
    public void unknownAndNullMethodsAreNotImplemented() throws Exception {
        assertNull(call("app/study", "other"));
        assertNull(call("app/update", "other"));
        // A null method name is handled like an unknown one rather than failing.
        assertNull(call("app/update", null));
    }

    @Test
    public void cacheDirGivesTheUpdatesDirectory() throws Exception {
        String dir = new File(activity.getCacheDir(), "updates").getPath();
        assertEquals(Collections.singletonList(dir), call("app/update", "cacheDir"));
        assertTrue(new File(dir).isDirectory());
        // A second call gives the same path once the directory exists.
        assertEquals(Collections.singletonList(dir), call("app/update", "cacheDir"));
    }

    @Test
    public void versionCodeIsTheManifests() throws Exception {
        assertEquals(Collections.singletonList(1), call("app/update", "versionCode"));
    }

    @Test
    public void apiHelper() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(ApiHelper.createChannel("Updates"));
        assertEquals("Updates", ApiHelper.findChannel(manager).getName());

        InstallStatusReceiver receiver = new InstallStatusReceiver("t");
        ApiHelper.registerReceiver(activity, receiver, new IntentFilter("STATUS"));
        // The token matches the receiver's, and status 0 is STATUS_SUCCESS, after which no
        // receiver remains registered.
        activity.sendBroadcast(new Intent("STATUS").setPackage(activity.getPackageName()).putExtra("update_token", "t").putExtra("android.content.pm.extra.STATUS", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());

        // The Flutter view is the first child of the content view.
        View flutterView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, flutterView.getImportantForAutofill());
    }
}
