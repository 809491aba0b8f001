// Stand-in for CameraX's ZslControlImpl (renamed): owns the ZSL image buffer.
package pipe;

import buffer.SingleProvider;

public final class ImageCollector {
    public final SingleProvider buffer;

    public ImageCollector(SingleProvider buffer) {
        this.buffer = buffer;
    }
}
