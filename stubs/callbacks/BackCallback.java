// Stand-in for a back-press callback (renamed): its own enabled flag and whether it is active now.
package callbacks;

public class BackCallback {
    public boolean enabled;
    private boolean active;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }
}
