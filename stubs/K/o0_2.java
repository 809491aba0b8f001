// Stand-in for CameraX's MutableOptionsBundle (renamed): p creates an empty one, u inserts an option.
package K;

import java.util.LinkedHashMap;

public final class o0_2 extends s0_2 {
    private o0_2() {
        super(new LinkedHashMap<>());
    }

    public static o0_2 p() {
        return new o0_2();
    }

    public void u(h_2 option, W_2.OptionPriority priority, Object value) {
        this.options.put(option, new Object[] {priority, value});
    }
}
