package tracking;

import com.uls.multifacetrackerlib.UlsMultiTracker;

/**
 * Tells from an attached tracker whether a face is seen.
 */
public class FaceAnalyzer {

    private UlsMultiTracker tracker;

    public void attachTracker(UlsMultiTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * A face is visible when the tracker gives it a shape with a pose quality above zero. The
     * first argument names the tracker instance; there is one.
     */
    public boolean isFaceVisible(int instance, int face) {
        return tracker != null && tracker.getShape(face) != null && tracker.getPoseQuality(face) > 0f;
    }
}
