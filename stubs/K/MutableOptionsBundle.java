// Stand-in for CameraX's MutableOptionsBundle (renamed).
package K;

import java.util.LinkedHashMap;

public final class MutableOptionsBundle extends OptionsBundle {
    private MutableOptionsBundle() {
        super(new LinkedHashMap<>());
    }

    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    public void insertOption(ConfigOption option, Config.OptionPriority priority, Object value) {
        // Overwrites; CameraX keeps one value per priority.
        this.options.put(option, new Object[] {priority, value});
    }
}
