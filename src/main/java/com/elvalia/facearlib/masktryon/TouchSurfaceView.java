package com.elvalia.facearlib.masktryon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the face camera draws on; touches go to the listener set by the tracker fragment.
 */
public class TouchSurfaceView extends SurfaceView {
    public TouchSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
