// Stand-in for CameraX's StreamSpec (renamed): the resolution settings of one stream.
package K;

import android.util.Range;
import android.util.Size;

public final class ResolutionConfig {
    public final Size resolution;
    public final Size originalConfiguredResolution;
    public final E.D_2 dynamicRange;
    public final Integer sessionType;
    public final Range<Integer> expectedFrameRateRange;
    public final SessionMode sessionMode;
    public final Boolean zslDisabled;

    public ResolutionConfig(Size resolution, Size originalConfiguredResolution, E.D_2 dynamicRange, Integer sessionType,
            Range<Integer> expectedFrameRateRange, SessionMode sessionMode, Boolean zslDisabled) {
        // No null checks; StreamSpec's builder fails when resolution is unset.
        this.resolution = resolution;
        this.originalConfiguredResolution = originalConfiguredResolution;
        this.dynamicRange = dynamicRange;
        this.sessionType = sessionType;
        this.expectedFrameRateRange = expectedFrameRateRange;
        this.sessionMode = sessionMode;
        this.zslDisabled = zslDisabled;
    }
}
