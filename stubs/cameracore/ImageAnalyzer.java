// Stand-in for CameraX's ImageAnalysis.Analyzer (renamed).
package cameracore;

public interface ImageAnalyzer {
    void analyze(AnalysisFrame frame);
}
