/*
 * Tells a credential flow whether to stop: only a non-null signal that has been canceled yields
 * true, a null signal counts as not canceled, and each of those two cases is logged.
 */
package credentials.playservices.callbacks;

import android.os.CancellationSignal;
import android.util.Log;

public final class CancellationChecker {
    public static boolean isCancelled(CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) {
            if (cancellationSignal.isCanceled()) {
                Log.i("PlayServicesImpl", "the flow has been canceled");
                return true;
            }
        } else {
            Log.i("PlayServicesImpl", "No cancellationSignal found");
        }
        return false;
    }
}
