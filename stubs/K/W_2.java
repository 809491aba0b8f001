// Stand-in for CameraX's Config (renamed): g lists the options, h gives an option's priority, f its value.
package K;

import java.util.Set;

public interface W_2 {
    Set g();

    OptionPriority h(h_2 option);

    Object f(h_2 option);

    enum OptionPriority {
        ALWAYS_OVERRIDE,
        REQUIRED,
        OPTIONAL
    }
}
