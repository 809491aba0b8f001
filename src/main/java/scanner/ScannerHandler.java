package scanner;

/**
 * Gives the zoom callback the scanner camera it acts on.
 */
public final class ScannerHandler {
  public final ScannerCamera camera;

  public ScannerHandler(ScannerCamera camera) {
    this.camera = camera;
  }
}
