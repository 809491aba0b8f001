package push;

import android.net.Uri;

/**
 * The app-internal link a push opens: drasavik://KIND/ID. Support, connection and chat link to
 * their resource; anything else is a decision and links to the decision.
 */
public final class DeepLinks {
    private DeepLinks() {
    }

    /** Null when the id the kind needs is missing or blank. */
    public static Uri fromPush(String kind, String resourceID, String decisionID) {
        boolean resource = "support".equals(kind) || "connection".equals(kind) || "chat".equals(kind);
        String id = resource ? resourceID : decisionID;
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        return new Uri.Builder().scheme("drasavik").authority(resource ? kind : "decision").appendPath(id).build();
    }
}
