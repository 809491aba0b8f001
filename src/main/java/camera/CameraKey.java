/*
 * Value key pairing a lifecycle owner's hash with a camera identifier; two keys are equal exactly
 * when both parts match. The constructor rejects a null identifier, so equals and hashCode can use
 * it without checks.
 */
package camera;

import cameracore.CameraIdentifier;

public final class CameraKey {
  public final int lifecycleOwnerHash;
  public final CameraIdentifier cameraIdentifier;

  public CameraKey(int i, CameraIdentifier cameraIdentifier) {
    this.lifecycleOwnerHash = i;
    if (cameraIdentifier == null) {
      throw new NullPointerException("Null cameraIdentifier");
    }
    this.cameraIdentifier = cameraIdentifier;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CameraKey)) {
      return false;
    }
    CameraKey other = (CameraKey) obj;
    return this.lifecycleOwnerHash == other.lifecycleOwnerHash && this.cameraIdentifier.equals(other.cameraIdentifier);
  }

  public final int hashCode() {
    // Both fields that equals compares feed the hash, so equal keys always hash alike.
    return this.cameraIdentifier.hashCode() ^ ((this.lifecycleOwnerHash ^ 1000003) * 1000003);
  }

  public final String toString() {
    return "Key{lifecycleOwnerHash=" + this.lifecycleOwnerHash + ", cameraIdentifier=" + this.cameraIdentifier + "}";
  }
}
