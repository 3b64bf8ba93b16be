// Stand-in for the Flutter view that shows the Dart side's screens.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.update.ApiHelper;

public class FlutterView extends View {
    public FlutterView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setImportantForAutofill(this);
        }
    }
}
