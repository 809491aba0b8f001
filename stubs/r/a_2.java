// Stand-in for a camera2 compat type (renamed); opaque.
package r;

public final class a_2 {
}
