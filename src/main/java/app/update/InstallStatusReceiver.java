/*
 * Handles package-installer status broadcasts for one update session, ignoring any broadcast whose
 * "update_token" extra differs from the token given at construction. A pending-user-action status
 * launches the installer's confirmation screen and leaves the receiver registered. Any other
 * status is final, so the receiver unregisters itself and swallows any failure to unregister.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import kotlin.ResultKt;

public final class InstallStatusReceiver extends BroadcastReceiver {
    private final String token;

    /**
     * With a null token, onReceive returns at once for every broadcast.
     */
    public InstallStatusReceiver() {
        this(null);
    }

    public InstallStatusReceiver(String token) {
        this.token = token;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only status broadcasts carrying the token of this install session are handled.
        if (this.token == null || !this.token.equals(intent.getStringExtra("update_token"))) {
            return;
        }
        // STATUS_PENDING_USER_ACTION: the user has to confirm the install.
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -99) != PackageInstaller.STATUS_PENDING_USER_ACTION) {
            try {
                context.unregisterReceiver(this);
                return;
            } catch (Throwable error) {
                ResultKt.createFailure(error);
                return;
            }
        }
        Intent userConfirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (userConfirm != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the confirmation screen start from a context that may
            // not be an activity.
            context.startActivity(userConfirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
