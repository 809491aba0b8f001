// Stand-in for CameraX's CameraIdentifier (renamed): a value over the camera id.
package cameracore;

public final class CameraIdentifier {
    private final String id;

    public CameraIdentifier(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CameraIdentifier && ((CameraIdentifier) obj).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "CameraIdentifier{" + this.id + "}";
    }
}
