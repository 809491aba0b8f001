// Stand-in for a camera-pipe type (renamed); opaque.
package C;

public final class d_2 {
}
