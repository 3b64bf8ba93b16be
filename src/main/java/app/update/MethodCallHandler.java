package app.update;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.vinaya.vinaya_study.MainActivity;

import f2.p_2;
import f2.q_2;

import g2.m_2;

import java.io.File;

import kotlin.ResultKt;

import tasks.ResultRunnable;

/**
 * Handles method calls from the Flutter side; mode 0 serves "studyCode",
 * any other mode serves the update calls.
 */
public final class MethodCallHandler implements m_2 {
    public final MainActivity activity;
    public final int mode;
    public MethodCallHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override public final void l(p_2 call, q_2 result) {
        switch(mode) {
        case 0:
            // Any other method name is answered with b(). The work runs on a new thread, carrying
            // a Handler bound to the main looper.
            if (!"studyCode".equals((String)call.K))
                result.b();
            else
                (new Thread(new ResultRunnable(activity, new Handler(Looper.getMainLooper()), result, 3))).start();
            break;
        default:
            String method = (String)call.K;
            // A null method would make the string switch throw NullPointerException, so it is
            // answered like an unknown method.
            if (method == null) {
                result.b();
                break;
            }
            switch(method) {
            case "install":
                String path = (String)call.x("path");
                String sha256 = (String)call.x("sha256");
                // Both arguments are required; if either is missing, the call is answered with
                // d("bad_args").
                if (path != null && sha256 != null) {
                    (new Thread(new UpdateInstallTask(activity, path, sha256, new Handler(Looper.getMainLooper()), result))).start();
                }
                else {
                    result.d("bad_args");
                }
                break;
            case "cacheDir":
                File dir = new File(activity.getCacheDir(), "updates");
                // mkdirs does nothing when the directory already exists, so repeated calls return
                // the same path.
                dir.mkdirs();
                result.d(dir.getPath());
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
                    pi = (Object)null;
                result.d(pi);
                break;
            default:
                result.b();
            }
        }
    }

}
