// Stand-in for camera-pipe's camera presence source (renamed): its scope and the presence it reports.
package pipe;

public final class PresenceFetcher {
    public final w4.v_2 scope;
    public final Object presence;

    public PresenceFetcher(w4.v_2 scope, Object presence) {
        this.scope = scope;
        this.presence = presence;
    }
}
