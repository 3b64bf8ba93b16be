/*
 * Hosts the Flutter engine and binds two method channels, "app/study" and "app/update", each to
 * its own MethodCallHandler built with this activity and 0 or 1 respectively. signerSet reads a
 * package's signing certificates from signingInfo on API 28 and later, and from the older
 * signatures array before that.
 */
package app.vinaya.vinaya_study;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import app.update.MethodCallHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor(), "app/study").setMethodCallHandler(new MethodCallHandler(this, 0));
        new MethodChannel(flutterEngine.getDartExecutor(), "app/update").setMethodCallHandler(new MethodCallHandler(this, 1));
    }

    /**
     * The package's signing certificates; an empty set where it has none.
     */
    public static Set signerSet(PackageInfo info) {
        Signature[] signers;
        if (Build.VERSION.SDK_INT >= 28) {
            signers = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        } else {
            signers = info.signatures;
        }
        // Either source may be null, which yields an empty set rather than null.
        return signers == null ? new HashSet() : new HashSet(Arrays.asList(signers));
    }
}
