/*
 * Shows an image through a transform matrix that the user can drag, pinch to zoom, or double-tap
 * to zoom. setFrame fits the image to the view and records that fitted scale as the minimum. Touch
 * events pass through a gesture detector, whose listener handles double taps, and otherwise drive
 * a pinch zoom or a drag. Scale changes from touch go through zoomTo, which enforces the bounds,
 * and each touch change is followed by clampMatrix. init runs again for each new bitmap so that
 * the intrinsic size stays current.
 */
package com.sytalix.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

public class ScaleImageView extends NetworkImageView
  implements View.OnTouchListener
{
  private int imageWidth;
  private int imageHeight;
  private Matrix matrix;
  private int viewWidth;
  private int viewHeight;
  private float scale;
  /**
   * Lower bound for zoomTo, equal to the fitted scale from the last setFrame; the upper bound caps
   * the matrix scale at 2.
   */
  private float minScale;
  private float maxScale = 2.0F;
  private int lastX;
  private int lastY;
  /**
   * Spacing between the first two pointers at the previous pinch step; each move compares against
   * it and then replaces it.
   */
  private float pinchDistance;
  private boolean pinching;
  private GestureDetector gestureDetector;
  private final float[] matrixValues = new float[9];
  String TAG = "ScaleImageView";

  public ScaleImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  private static float distance(float x1, float x2, float y1, float y2)
  {
    x1 -= x2;
    y1 -= y2;
    return FloatMath.sqrt(x1 * x1 + y1 * y1);
  }

  private float getMatrixValue(Matrix matrix, int index)
  {
    matrix.getValues(this.matrixValues);
    return this.matrixValues[index];
  }

  /**
   * The zoom applies only if the resulting scale stays at or above minScale and, when enlarging,
   * at or below maxScale; with scale 1.5, a factor of 1.5 (giving 2.25) is ignored. The
   * translations then move the focus point to the view center: for width 1000, factor 2 and focusX
   * 750, the shifts are -500 and -500, mapping 750 to 1500 - 1000 = 500.
   */
  private void zoomTo(float factor, int focusX, int focusY)
  {
    if ((getCurrentScale() * factor >= this.minScale) && ((factor < 1.0F) || (getCurrentScale() * factor <= this.maxScale)))
    {
      this.matrix.postScale(factor, factor);
      this.matrix.postTranslate(-(factor * this.viewWidth - this.viewWidth) / 2.0F, -(factor * this.viewHeight - this.viewHeight) / 2.0F);
      this.matrix.postTranslate(-(focusX - this.viewWidth / 2) * factor, 0.0F);
      this.matrix.postTranslate(0.0F, -(focusY - this.viewHeight / 2) * factor);
      setImageMatrix(this.matrix);
    }
  }

  private void init()
  {
    setScaleType(ImageView.ScaleType.MATRIX);
    this.matrix = new Matrix();
    Drawable drawable = getDrawable();
    if (drawable != null)
    {
      this.imageWidth = drawable.getIntrinsicWidth();
      this.imageHeight = drawable.getIntrinsicHeight();
      setOnTouchListener(this);
    }
    this.gestureDetector = new GestureDetector(new ZoomGestureListener(this));
  }

  private float getCurrentScale()
  {
    return getMatrixValue(this.matrix, 0);
  }

  private float getTransX()
  {
    return getMatrixValue(this.matrix, 2);
  }

  private float getTransY()
  {
    return getMatrixValue(this.matrix, 5);
  }

  // Keeps the image inside the view and centers it when it is smaller
  public final void clampMatrix()
  {
    // Sizes are truncated to whole pixels. Trace for view width 1000, scaled width 600 and x
    // translation 100: the first check shifts by +300 to 400, the second pulls it back to 0, and
    // centering adds (1000 - 600) / 2 = 200.
    int scaledWidth = (int)(this.imageWidth * getCurrentScale());
    int scaledHeight = (int)(this.imageHeight * getCurrentScale());
    if (getTransX() < -(scaledWidth - this.viewWidth))
      this.matrix.postTranslate(-(getTransX() + scaledWidth - this.viewWidth), 0.0F);
    if (getTransX() > 0.0F)
      this.matrix.postTranslate(-getTransX(), 0.0F);
    if (getTransY() < -(scaledHeight - this.viewHeight))
      this.matrix.postTranslate(0.0F, -(getTransY() + scaledHeight - this.viewHeight));
    if (getTransY() > 0.0F)
      this.matrix.postTranslate(0.0F, -getTransY());
    if (scaledWidth < this.viewWidth)
      this.matrix.postTranslate((this.viewWidth - scaledWidth) / 2, 0.0F);
    if (scaledHeight < this.viewHeight)
      this.matrix.postTranslate(0.0F, (this.viewHeight - scaledHeight) / 2);
    setImageMatrix(this.matrix);
  }

  protected final void doubleTapZoom(int x, int y)
  {
    // Being within 0.1 of the minimum counts as zoomed out, so the tap goes to maxScale; otherwise
    // it returns to minScale. The factor is target divided by current, so going from 0.5 to 2.0
    // uses a factor of 4.
    if ((this.minScale == getCurrentScale()) || (getCurrentScale() - this.minScale <= 0.1F))
    {
      zoomTo(this.maxScale / getCurrentScale(), x, y);
      return;
    }
    zoomTo(this.minScale / getCurrentScale(), x, y);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.gestureDetector.onTouchEvent(event))
    {
      int pointerCount = event.getPointerCount();
      // getAction keeps the pointer index in its high bits, which is why ACTION_POINTER_2_DOWN (5
      // + (1 << 8) = 261) is matched separately for a second finger.
      switch (event.getAction())
      {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_2_DOWN:
        // Two fingers start a pinch, one finger starts a drag
        if (pointerCount >= 2)
        {
          this.pinchDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
          this.pinching = true;
          break;
        }
        this.lastX = ((int)event.getX());
        this.lastY = ((int)event.getY());
        // Down events leave the switch and reach the move handling below; since lastX/lastY or
        // pinchDistance were just set, that pass moves or zooms by nothing and only clamps.
        break;
      // The pinch flag clears only when at most one pointer is reported.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_POINTER_2_UP:
        if (event.getPointerCount() <= 1)
          this.pinching = false;
        return true;
      case MotionEvent.ACTION_MOVE:
        break;
      default:
        return true;
      }
      if ((pointerCount >= 2) && (this.pinching))
      {
        float newDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
        // The change in finger spacing is divided by the view's diagonal. In a 600 x 800 view
        // (diagonal 1000), spreading by 100 px gives delta 0.1, factor 1.1 and a zoom of 1.21,
        // centered on the view rather than between the fingers.
        float delta = (newDistance - this.pinchDistance) / FloatMath.sqrt(this.viewWidth * this.viewWidth + this.viewHeight * this.viewHeight);
        this.pinchDistance = newDistance;
        float factor = delta + 1.0F;
        zoomTo(factor * factor, this.viewWidth / 2, this.viewHeight / 2);
        clampMatrix();
      }
      else if (!this.pinching)
      {
        // dx is last minus current, so postTranslate(-dx) moves the image with the finger: moving
        // from x 100 to 130 gives dx -30 and a shift of +30.
        int dx = this.lastX - (int)event.getX();
        int dy = this.lastY - (int)event.getY();
        this.lastX = ((int)event.getX());
        this.lastY = ((int)event.getY());
        this.matrix.postTranslate(-dx, -dy);
        clampMatrix();
      }
    }
    return true;
  }

  @Override
  protected boolean setFrame(int left, int top, int right, int bottom)
  {
    this.viewWidth = (right - left);
    this.viewHeight = (bottom - top);
    this.matrix.reset();
    // Fit the image into the view
    this.scale = ((float)this.viewWidth / this.imageWidth);
    int offsetX = 0;
    int offsetY = 0;
    // The width fit is tried first and replaced by the height fit when the scaled height would
    // overflow; a 500 x 1000 image in a 1000 x 1500 view gives 2.0, then 1.5, because 2000 exceeds
    // 1500.
    if (this.scale * this.imageHeight > this.viewHeight)
    {
      this.scale = ((float)this.viewHeight / this.imageHeight);
      this.matrix.postScale(this.scale, this.scale);
      offsetX = (right - this.viewWidth) / 2;
    }
    else
    {
      this.matrix.postScale(this.scale, this.scale);
      offsetY = (bottom - this.viewHeight) / 2;
    }
    this.matrix.postTranslate(offsetX, offsetY);
    setImageMatrix(this.matrix);
    // The fitted scale becomes the lower zoom bound; the matrix already holds it.
    this.minScale = this.scale;
    zoomTo(this.scale / getCurrentScale(), this.viewWidth / 2, this.viewHeight / 2);
    clampMatrix();
    return super.setFrame(left, top, right, bottom);
  }

  // The image is set directly, not from a URL, so NetworkImageView's layout must not clear it
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
  }

  @Override
  public void setImageBitmap(Bitmap bitmap)
  {
    // The superclass stores the bitmap first, so init reads the new drawable's intrinsic size.
    super.setImageBitmap(bitmap);
    init();
  }
}
