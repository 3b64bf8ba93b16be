/*
 * Runs one of three unrelated jobs on whatever thread executes it, chosen by the kind set in the
 * constructor. Kind 0 checks a downloaded update APK (location, SHA-256, package name, version,
 * signers, install permission) and then streams it into a PackageInstaller session. It registers
 * an InstallStatusReceiver for the session's outcome and posts a short result code to a Handler
 * for the Flutter MethodChannel callback. Kinds 1 and 2 forward a WebView login request or HTTP
 * auth request to Dart over a pigeon BasicMessageChannel. They send it only when the client is
 * held in the registrar's instance manager.
 */
package app.update;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import app.vinaya.vinaya_study.MainActivity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.PigeonError;
import io.flutter.plugins.webviewflutter.PigeonReply;
import io.flutter.plugins.webviewflutter.ProxyApiRegistrar;
import io.flutter.plugins.webviewflutter.WebViewClientImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.ResultKt;

/**
 * The four Object and two String fields are shared slots whose meaning depends on kind, so run
 * casts them according to the branch it takes.
 */
public final class UpdateInstallTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final String primaryText;
    public final String secondaryText;
    public final Object target;
    public final Object payload;

    /**
     * Kind 1 (login request): the realm goes in primaryText, the account in secondaryText and the
     * extra args string in payload.
     */
    public UpdateInstallTask(WebViewClientImpl client, WebView view, String realm, String account, String args) {
        this.kind = 1;
        this.owner = client;
        this.target = view;
        this.primaryText = realm;
        this.secondaryText = account;
        this.payload = args;
    }

    /**
     * Kind 2 (HTTP auth): the host goes in primaryText and the realm in secondaryText, which is
     * the reverse of the parameter order.
     */
    public UpdateInstallTask(WebViewClientImpl client, WebView view, HttpAuthHandler authHandler, String host, String realm) {
        this.kind = 2;
        this.owner = client;
        this.target = view;
        this.payload = authHandler;
        this.primaryText = host;
        this.secondaryText = realm;
    }

    /**
     * Kind 0 (update install): expectedHash is a hex SHA-256 of the file, and the handler is the
     * thread on which the result code reaches the callback.
     */
    public UpdateInstallTask(MainActivity activity, String filePath, String expectedHash, Handler handler, MethodChannel.Result callback) {
        this.kind = 0;
        this.owner = activity;
        this.primaryText = filePath;
        this.secondaryText = expectedHash;
        this.target = handler;
        this.payload = callback;
    }

    @Override
    public final void run() {
        // The default branch handles kind 2 and would also take any other value.
        switch (this.kind) {
            case 0: {
                final MainActivity activity = (MainActivity) this.owner;
                final Handler mainHandler = (Handler) this.target;
                final MethodChannel.Result callback = (MethodChannel.Result) this.payload;
                File file = new File(this.primaryText);
                // The expected hash is lower-cased with the ROOT locale so that letter case does
                // not decide the exact string comparison below.
                final String expectedHash = this.secondaryText.toLowerCase(Locale.ROOT);
                String str;
                // Each failed check sets a result code and breaks out of this labeled block. Any
                // exception goes to the outer catch as "error". Whichever code is set is delivered
                // once, after the block.
                check: {
                    try {
                        // Only files inside the cache "updates" directory are accepted.
                        if (!file.getCanonicalPath().startsWith(new File(activity.getCacheDir(), "updates").getCanonicalPath())) {
                            str = "bad_path";
                            break check;
                        }
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[65536];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                messageDigest.update(buffer, 0, read);
                            }
                        } catch (Throwable error) {
                            // closeFinally closes the stream while keeping the read error as the
                            // one rethrown.
                            CloseableKt.closeFinally(fileInputStream, error);
                            throw error;
                        }
                        fileInputStream.close();
                        byte[] digest = messageDigest.digest();
                        // joinToString uses an empty separator, prefix and postfix, a limit of -1
                        // (no limit) and ResultFormatter(0) as the per-byte transform. The whole
                        // digest string must equal the expected hash exactly, or the file is
                        // deleted.
                        if (!Intrinsics.areEqual(ArraysKt.joinToString(digest, "", "", "", -1, "...", new ResultFormatter(0)), expectedHash)) {
                            file.delete();
                            str = "hash_mismatch";
                            break check;
                        }
                        int sdk = Build.VERSION.SDK_INT;
                        // GET_SIGNING_CERTIFICATES on API 28+, GET_SIGNATURES before.
                        int infoFlags = sdk >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
                        // getPackageArchiveInfo returns null when the file cannot be parsed as a
                        // package, which becomes "not_an_apk".
                        PackageInfo apkInfo = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), infoFlags);
                        if (apkInfo == null) {
                            file.delete();
                            str = "not_an_apk";
                            break check;
                        }
                        PackageInfo installedInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), infoFlags);
                        if (!Intrinsics.areEqual(apkInfo.packageName, activity.getPackageName())) {
                            file.delete();
                            str = "wrong_package";
                            break check;
                        }
                        // Version codes come from getLongVersionCode on API 28+ and from the int
                        // versionCode before. An equal version is rejected: installed 42 with APK
                        // 42 gives "not_newer", while APK 43 passes.
                        long apkVersion = sdk >= 28 ? apkInfo.getLongVersionCode() : apkInfo.versionCode;
                        if (apkVersion <= (sdk >= 28 ? installedInfo.getLongVersionCode() : installedInfo.versionCode)) {
                            file.delete();
                            str = "not_newer";
                            break check;
                        }
                        Set set = MainActivity.signerSet(apkInfo);
                        Set set2 = MainActivity.signerSet(installedInfo);
                        // An empty signer set for the APK is rejected outright, so an unsigned APK
                        // cannot match through two empty sets.
                        if (set.isEmpty() || !set.equals(set2)) {
                            file.delete();
                            str = "wrong_signer";
                            break check;
                        }
                        // On API 26+ without install permission, the app opens the unknown-sources
                        // settings page for this package and returns "needs_permission". The file
                        // is kept so that a later call can reuse it.
                        if (sdk >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
                            str = "needs_permission";
                            break check;
                        }
                        PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
                        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                        params.setAppPackageName(activity.getPackageName());
                        int sessionId = packageInstaller.createSession(params);
                        PackageInstaller.Session updateSession = packageInstaller.openSession(sessionId);
                        try {
                            FileInputStream input = new FileInputStream(file);
                            try {
                                // The session stream is named "update" and is opened at offset 0
                                // with the file's length. fsync flushes the written bytes to the
                                // session before the stream closes and commit runs.
                                OutputStream out = updateSession.openWrite("update", 0L, file.length());
                                try {
                                    byte[] buffer = new byte[8192];
                                    for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                                        out.write(buffer, 0, read);
                                    }
                                    updateSession.fsync(out);
                                } catch (Throwable error) {
                                    CloseableKt.closeFinally(out, error);
                                    throw error;
                                }
                                out.close();
                            } catch (Throwable error) {
                                CloseableKt.closeFinally(input, error);
                                throw error;
                            }
                            input.close();
                            // The action is prefixed with the package name, and the intent is
                            // limited to this package, so the status broadcast stays inside the
                            // app.
                            String updateStatusAction = activity.getPackageName() + ".UPDATE_STATUS";
                            // A fresh random token per install lets the receiver ignore status
                            // broadcasts meant for any other session.
                            String statusToken = UUID.randomUUID().toString();
                            InstallStatusReceiver receiver = new InstallStatusReceiver(statusToken);
                            if (sdk >= 33) {
                                ApiHelper.registerReceiver(activity, receiver, new IntentFilter(updateStatusAction));
                            } else {
                                activity.registerReceiver(receiver, new IntentFilter(updateStatusAction));
                            }
                            // FLAG_MUTABLE is required on API 31+ so the installer can fill in the status.
                            int flags = sdk >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
                            Intent intent = new Intent(updateStatusAction).setPackage(activity.getPackageName());
                            intent.putExtra("update_token", statusToken);
                            // The session id is the request code, so each install gets its own
                            // PendingIntent and a later install cannot replace this one's token.
                            PendingIntent statusSender = PendingIntent.getBroadcast(activity, sessionId, intent, flags);
                            // commit returns before installation finishes; the outcome arrives
                            // later through the receiver, so "ok" only means the APK was handed to
                            // the installer.
                            updateSession.commit(statusSender.getIntentSender());
                        } catch (Throwable error) {
                            CloseableKt.closeFinally(updateSession, error);
                            throw error;
                        }
                        updateSession.close();
                        // The APK bytes are already copied into the session, so the cached file is
                        // no longer needed.
                        file.delete();
                        str = "ok";
                    } catch (Exception exc) {
                        // Any failure, including those rethrown from the close helpers, deletes
                        // the file if possible. A failing delete is swallowed so that the code
                        // still ends as "error".
                        try {
                            file.delete();
                        } catch (Throwable deleteError) {
                            ResultKt.createFailure(deleteError);
                        }
                        str = "error";
                    }
                }
                // MethodChannel.Result must be answered on the platform thread, so the code is
                // posted to the handler instead of being replied from this thread.
                mainHandler.post(new StringDeliveryTask(callback, str, 0));
                break;
            }
            case 1: {
                WebViewClientImpl client = (WebViewClientImpl) this.owner;
                String realm = this.primaryText;
                String account = this.secondaryText;
                WebView webView = (WebView) this.target;
                String args = (String) this.payload;
                ResultFormatter replyCallback = new ResultFormatter(3);
                ProxyApiRegistrar registrar = client.api.registrar;
                // If the client is not in the instance manager, the PigeonError is only
                // constructed and no message reaches Dart.
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", "");
                } else {
                    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", registrar.getCodec(), null);
                    // Pigeon passes arguments by position, so this order (client, view, realm,
                    // account, args) must match the Dart handler's signature.
                    channel.send(CollectionsKt.listOf(client, webView, realm, account, args), new PigeonReply(28, replyCallback));
                }
                break;
            }
            default: {
                WebViewClientImpl client = (WebViewClientImpl) this.owner;
                String host = this.primaryText;
                String realm = this.secondaryText;
                WebView viewObj = (WebView) this.target;
                HttpAuthHandler handlerObj = (HttpAuthHandler) this.payload;
                ResultFormatter replyCallback = new ResultFormatter(3);
                ProxyApiRegistrar registrar = client.api.registrar;
                if (!registrar.instanceManager.containsInstance(client)) {
                    new PigeonError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", "");
                } else {
                    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", registrar.getCodec(), null);
                    // Here the order is client, view, auth handler, host, then realm, matching the
                    // onReceivedHttpAuthRequest signature on the Dart side.
                    channel.send(CollectionsKt.listOf(client, viewObj, handlerObj, host, realm), new PigeonReply(5, replyCallback));
                }
                break;
            }
        }
    }
}
