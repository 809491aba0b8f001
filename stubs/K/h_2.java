// Stand-in for CameraX's Config.Option (renamed): an option key.
package K;

public final class h_2 {
    public final String id;

    public h_2(String id) {
        this.id = id;
    }
}
