/*
 * Between calls to openSession, this object keeps the last result, a flags word and an
 * OpenSessionState. j stores the incoming result, sets the sign bit of flags and hands this object
 * back to openSession with a null first argument.
 */
package app.camera.session;

// Continuation state for SessionController#openSession.
public final class OpenSessionContinuation extends d4.c_2 {
    public final SessionController owner;

    public Object result;
    public int flags;
    public OpenSessionState state;

    public OpenSessionContinuation(SessionController owner, d4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object j(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.openSession(null, this);
    }
}
