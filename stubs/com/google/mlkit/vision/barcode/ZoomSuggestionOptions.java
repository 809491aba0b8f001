// Stand-in for ML Kit's ZoomSuggestionOptions: the callback the scanner asks to zoom through.
package com.google.mlkit.vision.barcode;

public final class ZoomSuggestionOptions {
    final ZoomCallback zoomCallback;

    private ZoomSuggestionOptions(ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
    }

    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }

    /**
     * Unlike ML Kit's, this builder has no maximum zoom ratio setting.
     */
    public static final class Builder {
        private final ZoomCallback zoomCallback;

        public Builder(ZoomCallback zoomCallback) {
            this.zoomCallback = zoomCallback;
        }

        public ZoomSuggestionOptions build() {
            return new ZoomSuggestionOptions(this.zoomCallback);
        }
    }
}
