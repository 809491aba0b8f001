// Stand-in for CameraX's Config (renamed).
package K;

import java.util.Set;

public interface Config {
    Set listOptions();

    OptionPriority getOptionPriority(ConfigOption option);

    Object retrieveOption(ConfigOption option);

    /**
     * Lacks CameraX's HIGH_PRIORITY_REQUIRED level.
     */
    enum OptionPriority {
        ALWAYS_OVERRIDE,
        REQUIRED,
        OPTIONAL
    }
}
