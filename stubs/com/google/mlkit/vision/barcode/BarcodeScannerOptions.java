// Stand-in for ML Kit's BarcodeScannerOptions: only the zoom suggestion setting is used.
package com.google.mlkit.vision.barcode;

public final class BarcodeScannerOptions {
    final ZoomSuggestionOptions zoomSuggestionOptions;

    private BarcodeScannerOptions(ZoomSuggestionOptions zoomSuggestionOptions) {
        this.zoomSuggestionOptions = zoomSuggestionOptions;
    }

    /**
     * Unlike ML Kit's builder, this one has no barcode-format setting.
     */
    public static final class Builder {
        private ZoomSuggestionOptions zoomSuggestionOptions;

        public Builder setZoomSuggestionOptions(ZoomSuggestionOptions zoomSuggestionOptions) {
            this.zoomSuggestionOptions = zoomSuggestionOptions;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(this.zoomSuggestionOptions);
        }
    }
}
