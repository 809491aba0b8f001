package app.camera.session;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture sessions currently open.
 */
public final class SessionRegistry {
    public final List<Object> sessions = new ArrayList<>();
}
