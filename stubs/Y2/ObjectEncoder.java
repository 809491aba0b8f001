// Stand-in for the Firebase encoders' ObjectEncoder (renamed): writes an object's fields through an
// ObjectEncoderContext.
package Y2;

public interface ObjectEncoder extends Encoder {
}
