/*
 * Keeps a helper and a name for SessionController.readManifest between calls. j records the
 * incoming result, sets the top bit of flags and calls readManifest again with a null first
 * argument and this object.
 */
package app.camera.session;

public final class ReadManifestContinuation extends d4.c_2 {
    public final SessionController owner;

    public Object result;
    public int flags;

    public ReadManifestHelper helper;
    public String name;

    public ReadManifestContinuation(SessionController owner, d4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object j(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.readManifest(null, this);
    }
}
