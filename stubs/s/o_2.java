// Stand-in for a camera-library interface (renamed): u gives its n0_2.
package s;

public interface o_2 {
    K.n0_2 u();
}
