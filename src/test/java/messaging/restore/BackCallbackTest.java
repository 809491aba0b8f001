/*
 * Checks that MessageHandler's enabled flag gates the back callbacks it holds: a callback is
 * active only when both the handler and the callback itself are enabled.
 */
package messaging.restore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import callbacks.BackCallback;
import java.util.ArrayList;
import navigation.NavigationOwner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackCallbackTest {
    @Test
    public void globalFlagGatesEachCallback() {
        MessageHandler handler = new MessageHandler(new NavigationOwner() {});
        BackCallback on = new BackCallback(true);
        BackCallback off = new BackCallback(false);
        @SuppressWarnings("unchecked")
        ArrayList<BackCallback> callbacks = (ArrayList<BackCallback>) handler.state;
        callbacks.add(on);
        callbacks.add(off);
        handler.setEnabled(true);
        assertTrue(on.isActive());
        assertFalse(off.isActive());
        // Turning the handler off deactivates every callback, even one that was created enabled.
        handler.setEnabled(false);
        assertFalse(on.isActive());
        assertFalse(off.isActive());
    }
}
