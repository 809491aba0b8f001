package scanner;

import android.media.Image;

/**
 * Makes the ML Kit input image for a camera frame, normally InputImage.fromMediaImage.
 */
public interface InputImageFactory {
  Object create(Image image, int rotationDegrees);
}
