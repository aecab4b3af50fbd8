/*
 * Forwards the scale factor and focus point of each pinch step to the GestureListener of the
 * owning VersionedGestureDetector.
 */
package com.quavivik.imageselector.zoom;

import android.view.ScaleGestureDetector;

/**
 * Passes pinch scaling of a {@link VersionedGestureDetector} on to its GestureListener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final VersionedGestureDetector detector;

    ScaleListener(VersionedGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(), scaleDetector.getFocusY());
        // Returning true marks the step as consumed, so the next factor is measured from this
        // event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
