// Stand-in for ML Kit's BarcodeScanning entry point.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner(null);
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        ZoomSuggestionOptions zoom = options.zoomSuggestionOptions;
        return new BarcodeScanner(zoom != null ? zoom.zoomCallback : null);
    }
}
