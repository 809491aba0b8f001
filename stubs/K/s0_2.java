// Stand-in for CameraX's OptionsBundle (renamed): a config over options in insertion order; a copies one.
package K;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class s0_2 implements W_2 {
    final Map<h_2, Object[]> options;

    s0_2(Map<h_2, Object[]> options) {
        this.options = options;
    }

    public static s0_2 a(W_2 config) {
        Map<h_2, Object[]> copy = new LinkedHashMap<>();
        for (Object option : config.g()) {
            h_2 key = (h_2) option;
            copy.put(key, new Object[] {config.h(key), config.f(key)});
        }
        return new s0_2(copy);
    }

    @Override
    public Set g() {
        return this.options.keySet();
    }

    @Override
    public OptionPriority h(h_2 option) {
        return (OptionPriority) this.options.get(option)[0];
    }

    @Override
    public Object f(h_2 option) {
        return this.options.get(option)[1];
    }
}
