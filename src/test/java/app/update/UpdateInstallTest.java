/*
 * Drives the "app/update" install call end to end with real APKs made by aapt, zipalign and
 * apksigner from two throwaway keystores, one matching the installed app's signer. It checks the
 * status string each request yields and whether the APK file is kept. It also checks that the
 * settings screen opens when install permission is missing, and that each committed session
 * registers a status receiver that its status broadcasts later remove. The command-line tools must
 * be on the path, and framework-res.apk must be at the fixed path aapt is given.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.os.Looper;

import app.vinaya.vinaya_study.MainActivity;
import app.vinaya.vinaya_study.Start;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    private static File keys;
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final String pkg = activity.getPackageName();
    private final File updates = new File(activity.getCacheDir(), "updates");

    /** Two keystores: "own", the installed app's signer, and "other", a foreign one. */
    @BeforeClass
    public static void makeKeys() throws Exception {
        // Both stores share alias k and one store password, which apk() and setUp rely on.
        keys = Files.createTempDirectory("keys").toFile();
        for (String name : new String[] {"own", "other"}) {
            run("keytool", "-genkeypair", "-keystore", keys + "/" + name + ".p12", "-storepass", "secret",
                "-alias", "k", "-keyalg", "RSA", "-dname", "CN=" + name, "-validity", "1000");
        }
    }

    @Before
    public void setUp() throws Exception {
        KeyStore own = KeyStore.getInstance("PKCS12");
        own.load(new FileInputStream(keys + "/own.p12"), "secret".toCharArray());
        // Makes the installed package report the own certificate as its signer, so APKs signed
        // with own pass the signer check and those signed with other fail.
        Start.setSigner(activity, new Signature(own.getCertificate("k").getEncoded()));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // A file outside this directory, such as one in the files directory, yields bad_path.
        updates.mkdirs();
    }

    private static void run(String... command) throws Exception {
        // Errors are merged into the output, which becomes the exception message on a non-zero
        // exit.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(output);
        }
    }

    /** An APK of that package and versionCode, signed with that key, made as the build tools make one. */
    private static File apk(File dir, String packageName, int versionCode, String key) throws Exception {
        File work = Files.createTempDirectory("apk").toFile();
        // A manifest with only package and versionCode is enough for the checks exercised here.
        Files.writeString(new File(work, "AndroidManifest.xml").toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
            + packageName + "\" android:versionCode=\"" + versionCode + "\"/>");
        run("aapt", "package", "-f", "-M", work + "/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", work + "/unsigned.apk");
        run("zipalign", "-f", "4", work + "/unsigned.apk", work + "/aligned.apk");
        // createTempFile gives each APK a unique name in dir, which apksigner then overwrites with
        // the signed output.
        File apk = File.createTempFile("update", ".apk", dir);
        run("apksigner", "sign", "--ks", keys + "/" + key + ".p12", "--ks-pass", "pass:secret", "--v4-signing-enabled", "false",
            "--out", apk.getPath(), work + "/aligned.apk");
        return apk;
    }

    private static String sha256(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
        // BigInteger(1, ...) reads the digest as unsigned, and %064x restores the leading zeros it
        // drops, giving 64 lowercase hex digits; a digest starting with byte 0x0a prints as 0a,
        // not a.
        return String.format("%064x", new BigInteger(1, digest));
    }

    private Object install(File file, String sha256) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("path", file.getPath());
        args.put("sha256", sha256);
        // The reply is a list whose first element is the status string.
        return ((List<?>) Start.call(activity, "app/update", "install", args)).get(0);
    }

    private void expect(String result, File file, String sha256, boolean kept) throws Exception {
        assertEquals(result, install(file, sha256));
        // The status doubles as the failure message when the file's presence is wrong.
        assertEquals(result, kept, file.exists());
    }

    private IntentSender committedStatus(int index) throws Exception {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // Reopens the session at that position among all sessions to reach the RecordingSession
        // shadow holding its committed sender.
        PackageInstaller.Session session = installer.openSession(installer.getAllSessions().get(index).getSessionId());
        return ((TestShadows.RecordingSession) Shadow.extract(session)).committed;
    }

    @Test
    public void aNewerApkOfTheSameSignerIsInstalled() throws Exception {
        File apk = apk(updates, pkg, 2, "own");
        // Upper case shows the hash comparison ignores case. The installed version is 1, so
        // version 2 is newer, and this successful request deletes the file.
        expect("ok", apk, sha256(apk).toUpperCase(Locale.ROOT), false);
        assertNotNull(committedStatus(0));
    }

    @Test
    public void rejections() throws Exception {
        File outside = apk(activity.getFilesDir(), pkg, 2, "own");
        // While permission is granted, only this out-of-place file survives; each other rejection
        // below deletes the file, including a missing hash.
        expect("bad_path", outside, sha256(outside), true);
        expect("hash_mismatch", apk(updates, pkg, 2, "own"), "00", false);
        File text = File.createTempFile("text", ".apk", updates);
        Files.writeString(text.toPath(), "no apk");
        expect("not_an_apk", text, sha256(text), false);
        File otherPackage = apk(updates, "other.app", 2, "own");
        expect("wrong_package", otherPackage, sha256(otherPackage), false);
        File sameVersion = apk(updates, pkg, 1, "own");
        // versionCode 1 equals the installed one and is refused as not newer.
        expect("not_newer", sameVersion, sha256(sameVersion), false);
        File otherSigner = apk(updates, pkg, 2, "other");
        expect("wrong_signer", otherSigner, sha256(otherSigner), false);
        expect("bad_args", otherSigner, null, false);

        // Without permission the file is kept even for a missing hash, and the settings page for
        // this app's unknown sources is opened.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        File apk = apk(updates, pkg, 2, "own");
        expect("needs_permission", apk, sha256(apk), true);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:" + pkg, settings.getDataString());
        expect("bad_args", apk, null, true);
    }

    private long statusReceivers() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
            .filter(wrapper -> wrapper.broadcastReceiver instanceof InstallStatusReceiver).count();
    }

    private void deliver(IntentSender status, int code) throws Exception {
        // The extras are the values of PackageInstaller.EXTRA_STATUS and Intent.EXTRA_INTENT;
        // idling the main looper lets the receiver handle the broadcast before the caller checks.
        Intent fillIn = new Intent().putExtra("android.content.pm.extra.STATUS", code)
            .putExtra("android.intent.extra.INTENT", new Intent("confirm"));
        status.sendIntent(activity, 0, fillIn, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStatusReceiverOfACommittedInstall() throws Exception {
        File apk = apk(updates, pkg, 2, "own");
        install(apk, sha256(apk));
        String action = pkg + ".UPDATE_STATUS";
        // A wrong token and a missing token are both ignored, leaving the one receiver registered.
        activity.sendBroadcast(new Intent(action).setPackage(pkg).putExtra("update_token", "other").putExtra("android.content.pm.extra.STATUS", 0));
        activity.sendBroadcast(new Intent(action).setPackage(pkg).putExtra("android.content.pm.extra.STATUS", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, statusReceivers());

        IntentSender status = committedStatus(0);
        // Status -1 is STATUS_PENDING_USER_ACTION: the confirm intent is started from the
        // application with FLAG_ACTIVITY_NEW_TASK, and the receiver stays. Status 0,
        // STATUS_SUCCESS, then unregisters it.
        deliver(status, -1);
        Intent confirm = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("confirm", confirm.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(1, statusReceivers());

        deliver(status, 0);
        assertEquals(0, statusReceivers());
    }

    @Test
    public void eachOfTwoPendingInstallsGetsItsOwnStatus() throws Exception {
        File first = apk(updates, pkg, 2, "own");
        install(first, sha256(first));
        File second = apk(updates, pkg, 3, "own");
        install(second, sha256(second));
        // Each commit registers its own receiver; once each session's status has been delivered,
        // none remain.
        assertEquals(2, statusReceivers());
        deliver(committedStatus(0), 0);
        deliver(committedStatus(1), 0);
        assertEquals(0, statusReceivers());
    }
}
