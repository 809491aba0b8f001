// Stand-in for AndroidX's DomError (renamed): the WebAuthn DOM error type.
package x0;

public class a_2 {
    public final String a;

    public a_2(String type) {
        this.a = type;
    }
}
