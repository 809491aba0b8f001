// Stand-in for CameraX's DynamicRange (renamed); opaque.
package E;

public final class D_2 {
}
