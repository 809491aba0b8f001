/*
 * Keeps a helper and a name for SessionController.readRelease between calls. j stores the incoming
 * value in value, leaves result untouched, sets the top bit of flags and calls readRelease again
 * with this object.
 */
package app.camera.session;

public final class ReadReleaseContinuation extends d4.c_2 {
    public final SessionController owner;

    public Object result;
    public int flags;

    public ReadReleaseHelper helper;
    public String name;

    public Object value;

    public ReadReleaseContinuation(SessionController owner, d4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object j(Object value) {
        this.value = value;
        this.flags |= Integer.MIN_VALUE;
        return owner.readRelease(null, this);
    }
}
