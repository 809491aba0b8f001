// Stand-in for camera-pipe's camera presence source (renamed): its scope and the presence it reports.
package pipe;

import kotlinx.coroutines.CoroutineScope;

public final class PresenceFetcher {
    public final CoroutineScope scope;
    public final Object presence;

    public PresenceFetcher(CoroutineScope scope, Object presence) {
        this.scope = scope;
        this.presence = presence;
    }
}
