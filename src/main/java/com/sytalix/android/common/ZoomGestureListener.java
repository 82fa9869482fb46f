/*
 * Forwards double taps from the image view's gesture detector to its zoom toggle, then clamps the
 * matrix so the image stays within the view.
 */
package com.sytalix.android.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final ScaleImageView view;

  ZoomGestureListener(ScaleImageView view)
  {
    this.view = view;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent event)
  {
    this.view.doubleTapZoom((int)event.getX(), (int)event.getY());
    this.view.clampMatrix();
    return super.onDoubleTap(event);
  }
}
