// Stand-in for CameraX camera2's DeviceQuirks (renamed): this stand-in device has no quirks.
package r;

public final class DeviceQuirks {
    private DeviceQuirks() {
    }

    public static Object get(Class quirkClass) {
        return null;
    }
}
