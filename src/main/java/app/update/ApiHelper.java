/*
 * Static one-line wrappers around Android framework and JDK calls. They set autofill importance on
 * a FlutterView, configure pixel-unit autosizing on a TextView, register a receiver as not
 * exported, and find or create a notification channel under one fixed id. They also apply font
 * variation settings and return the sRGB ColorSpace or a Locale.LanguageRange. Holds no state.
 */
package app.update;

import android.view.View;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;
import android.util.TypedValue;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterView;

import app.vinaya.vinaya_study.MainActivity;

import java.util.Locale;

public abstract class ApiHelper
{
    public static void setImportantForAutofill(FlutterView view)
    {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setAutoSizeSizes(TextView tv, int[] sizes)
    {
        // The preset sizes are read as pixels, not scaled units.
        tv.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setAutoSizeUniform(TextView tv, int min, int max, int step)
    {
        // min, max and step are all in pixels.
        tv.setAutoSizeTextTypeUniformWithConfiguration(min, max, step,
                                                       TypedValue.COMPLEX_UNIT_PX);
    }

    public static void registerReceiver(MainActivity act, InstallStatusReceiver destination, IntentFilter flt)
    {
        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
        // receiver.
        act.registerReceiver(destination, flt, Context.RECEIVER_NOT_EXPORTED);
    }

    public static NotificationChannel findChannel(NotificationManager nman)
    {
        // Uses the same id as createChannel and returns null when no channel with that id is
        // registered.
        return nman.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createChannel(String cname)
    {
        // The channel is created at high importance.
        return new NotificationChannel("com.google.android.gms.availability",
                                       cname,
                                       NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setFontVariation(TextView target, String varname)
    {
        target.setFontVariationSettings(varname);
    }

    public static ColorSpace getSrgbColorSpace()
    {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static Locale.LanguageRange newLanguageRange(String lr)
    {
        return new Locale.LanguageRange(lr);
    }

    public static void doNothing() {
    }
}
