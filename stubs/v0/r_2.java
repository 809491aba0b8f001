// Stand-in for AndroidX's GetCredentialResponse (renamed).
package v0;

import B2.O6;

public final class r_2 {
    public final O6 a;

    public r_2(O6 credential) {
        this.a = credential;
    }
}
