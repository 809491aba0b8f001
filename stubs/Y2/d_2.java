// Stand-in for the Firebase encoders' ObjectEncoder (renamed): writes an object's fields through an e_2.
package Y2;

public interface d_2 extends a_2 {
}
