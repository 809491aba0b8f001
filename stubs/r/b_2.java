// Stand-in for CameraX camera2's DeviceQuirks (renamed): this stand-in device has no quirks.
package r;

public final class b_2 {
    private b_2() {
    }

    public static Object a(Class quirkClass) {
        return null;
    }
}
