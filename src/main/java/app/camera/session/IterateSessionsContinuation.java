/*
 * Holds the suspended state of SessionController.iterateSessions, keeping a helper and an iterator
 * between calls. j stores the incoming result, sets the top bit of flags and passes this object
 * back to iterateSessions with a null first argument.
 */
package app.camera.session;

import java.util.Iterator;

public final class IterateSessionsContinuation extends d4.c_2 {
    public final SessionController owner;

    public Object result;
    public int flags;

    public IterateSessionsHelper helper;
    public Iterator iterator;

    public IterateSessionsContinuation(SessionController owner, d4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object j(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.iterateSessions(null, this);
    }
}
