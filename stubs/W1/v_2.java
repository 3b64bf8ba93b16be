// Stand-in for the Flutter view that shows the Dart side's screens.
package W1;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.update.ApiHelper;

public class v_2 extends View {
    public v_2(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 26) {
            ApiHelper.setImportantForAutofill(this);
        }
    }
}
