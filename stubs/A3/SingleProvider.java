// Stand-in for a dependency-injection single-check provider (renamed): asks its delegate once and keeps the value.
package A3;

import javax.inject.Provider;

public final class SingleProvider {
    private final Provider<?> delegate;
    private volatile Object instance;

    public SingleProvider(Provider<?> delegate) {
        this.delegate = delegate;
    }

    public Object get() {
        Object value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = delegate.get();
                    instance = value;
                }
            }
        }
        return value;
    }
}
