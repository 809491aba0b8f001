// Stand-in for a camera-pipe type (renamed); opaque.
package v;

public final class d_2 {
}
