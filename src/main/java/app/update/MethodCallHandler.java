package app.update;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.vinaya.vinaya_study.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import kotlin.ResultKt;

import tasks.ResultRunnable;

/**
 * Handles method calls from the Flutter side; mode 0 serves "studyCode",
 * any other mode serves the update calls.
 */
public final class MethodCallHandler implements MethodChannel.MethodCallHandler {
    public final MainActivity activity;
    public final int mode;
    public MethodCallHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch(mode) {
        case 0:
            // Any other method name gets notImplemented(). The work runs on a new thread, carrying
            // a Handler bound to the main looper.
            if (!"studyCode".equals(call.method))
                result.notImplemented();
            else
                (new Thread(new ResultRunnable(activity, new Handler(Looper.getMainLooper()), result, 3))).start();
            break;
        default:
            String method = call.method;
            // A null method would make the string switch throw NullPointerException, so it is
            // answered like an unknown method.
            if (method == null) {
                result.notImplemented();
                break;
            }
            switch(method) {
            case "install":
                String path = call.argument("path");
                String sha256 = call.argument("sha256");
                // Both arguments are required; if either is missing, the call is answered with
                // success("bad_args").
                if (path != null && sha256 != null) {
                    (new Thread(new UpdateInstallTask(activity, path, sha256, new Handler(Looper.getMainLooper()), result))).start();
                }
                else {
                    result.success("bad_args");
                }
                break;
            case "cacheDir":
                File dir = new File(activity.getCacheDir(), "updates");
                // mkdirs does nothing when the directory already exists, so repeated calls return
                // the same path.
                dir.mkdirs();
                result.success(dir.getPath());
                break;
            case "versionCode":
                Object pi;
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // getLongVersionCode needs API 28 or later. The int cast keeps only the low 32
                    // bits, e.g. 0x100000005 becomes 5.
                    pi = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
                } catch (Throwable e) {
                    pi = ResultKt.createFailure(e);
                }
                // A failure result is reported as null.
                if (pi instanceof kotlin.Result.Failure)
                    pi = null;
                result.success(pi);
                break;
            default:
                result.notImplemented();
            }
        }
    }

}
