// Stand-in for CameraX's OptionsBundle (renamed): a config over options in insertion order; from copies one.
package K;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OptionsBundle implements Config {
    final Map<ConfigOption, Object[]> options;

    OptionsBundle(Map<ConfigOption, Object[]> options) {
        this.options = options;
    }

    public static OptionsBundle from(Config config) {
        // Keeps insertion order; CameraX sorts by id.
        Map<ConfigOption, Object[]> copy = new LinkedHashMap<>();
        for (Object option : config.listOptions()) {
            ConfigOption key = (ConfigOption) option;
            copy.put(key, new Object[] {config.getOptionPriority(key), config.retrieveOption(key)});
        }
        return new OptionsBundle(copy);
    }

    @Override
    public Set listOptions() {
        return this.options.keySet();
    }

    @Override
    public OptionPriority getOptionPriority(ConfigOption option) {
        // Missing options throw NullPointerException in both getters; CameraX throws
        // IllegalArgumentException.
        return (OptionPriority) this.options.get(option)[0];
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        return this.options.get(option)[1];
    }
}
