// Stand-in for the Firebase encoders' ValueEncoder (renamed): writes one bare value through a g.
package Y2;

import java.io.IOException;

public interface f_2 {
    void encode(Object value, Object context) throws IOException;
}
