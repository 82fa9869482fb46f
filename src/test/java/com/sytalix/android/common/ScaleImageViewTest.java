package com.sytalix.android.common;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sytalix.android.ta00019.R;

@RunWith(RobolectricTestRunner.class)
public class ScaleImageViewTest {

    private ScaleImageView view;
    private final float[] values = new float[9];

    @Before
    public void setUp() {
        // The stamp image view as the stamp dialog's layout makes it
        ViewGroup dialog = (ViewGroup) View.inflate(RuntimeEnvironment.getApplication(), R.layout.stamp_get_dialog, new LinearLayout(RuntimeEnvironment.getApplication()));
        view = dialog.findViewById(R.id.stampImg);
        view.setImageBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        // placed 16px in, as the dialog's padding puts it
        view.layout(16, 0, 416, 400);
    }

    private float value(int index) {
        Matrix matrix = view.getImageMatrix();
        matrix.getValues(values);
        return values[index];
    }

    private void touch(int action, float x, float y, long time) {
        view.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Two fingers the given distance apart, either side of the view's centre. */
    private void pinch(int action, float spread, long time) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 200 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 200;
        }
        view.onTouchEvent(MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void imageFitsDragsAndZoomsWithinItsBounds() {
        // an 800x400 image in a 400x400 view fits at scale 0.5, centred vertically
        assertEquals(0.5f, value(Matrix.MSCALE_X), 1e-4);
        assertEquals(0f, value(Matrix.MTRANS_X), 1e-4);
        assertEquals(100f, value(Matrix.MTRANS_Y), 1e-4);

        // a drag cannot move the fitted image off its place
        touch(MotionEvent.ACTION_DOWN, 200, 200, 0);
        touch(MotionEvent.ACTION_MOVE, 300, 250, 10);
        touch(MotionEvent.ACTION_UP, 300, 250, 20);
        assertEquals(0f, value(Matrix.MTRANS_X), 1e-4);

        // a double tap zooms in to the largest scale, and the image still covers the view's width
        long t = 1000;
        touch(MotionEvent.ACTION_DOWN, 200, 200, t);
        touch(MotionEvent.ACTION_UP, 200, 200, t + 10);
        touch(MotionEvent.ACTION_DOWN, 200, 200, t + 100);
        touch(MotionEvent.ACTION_UP, 200, 200, t + 110);
        assertEquals(2f, value(Matrix.MSCALE_X), 1e-4);
        assertTrue(value(Matrix.MTRANS_X) <= 0 && value(Matrix.MTRANS_X) >= 400 - 1600);

        // a drag now pans, held at the image's edge
        touch(MotionEvent.ACTION_DOWN, 100, 200, t + 1000);
        touch(MotionEvent.ACTION_MOVE, 1000, 200, t + 1010);
        assertEquals(0f, value(Matrix.MTRANS_X), 1e-4);
        touch(MotionEvent.ACTION_UP, 1000, 200, t + 1020);

        // pinching in zooms out, but never below the fitted scale
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, t + 2000);
        pinch(MotionEvent.ACTION_MOVE, 300, t + 2010);
        float scale = value(Matrix.MSCALE_X);
        assertTrue(scale < 2f && scale > 0.5f);
        pinch(MotionEvent.ACTION_MOVE, 0, t + 2020);
        assertEquals(scale, value(Matrix.MSCALE_X), 1e-4);

        // an image a little smaller than the view is enlarged just to fit it
        view.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        view.layout(16, 0, 416, 400);
        assertEquals(400f / 300, value(Matrix.MSCALE_X), 1e-4);
    }
}
