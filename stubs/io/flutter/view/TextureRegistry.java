// Stand-in for the Flutter engine's TextureRegistry: the surface producer the camera preview draws into,
// and the plain one the engine hands out, a SurfaceTexture and its Surface at the size last given.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        // The plain engine stand-in raises no surface events.
        interface Callback {
        }
    }

    final class TextureSurfaceProducer implements SurfaceProducer {
        private final SurfaceTexture texture = new SurfaceTexture(0);
        private Surface surface;
        private int width;
        private int height;

        @Override
        public void setCallback(Callback callback) {
        }

        @Override
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            this.texture.setDefaultBufferSize(width, height);
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        @Override
        public synchronized Surface getSurface() {
            if (this.surface == null) {
                this.surface = new Surface(this.texture);
            }
            return this.surface;
        }
    }
}
