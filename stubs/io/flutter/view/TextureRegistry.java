// Stand-in for the Flutter engine's TextureRegistry: the surface producer the camera preview draws into.
package io.flutter.view;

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
}
