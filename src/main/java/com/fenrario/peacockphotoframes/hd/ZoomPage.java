/*
 * Touch listener that pans an ImageView with one finger and, with two fingers, scales it about
 * their midpoint and rotates it by the change in angle between them. On each down event it copies
 * the current matrix into savedMatrix, and moves rebuild the matrix from that copy plus the
 * gesture so far, so small changes do not add up. Every event ends by writing the matrix to the
 * view, which takes effect only when the view uses the matrix scale type.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomPage extends Activity implements View.OnTouchListener {
    // These matrices will be used to scale points of the image

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    // The 3 states (events) which the user is trying to perform

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * DRAG is set on the first finger and ZOOM on a second finger placed more than 10 px from the
     * first; any lift returns to NONE.
     */
    private int mode = NONE;
    // these PointF objects are used to record the point(s) the user is touching

    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1.f;
    private float startRotation = 0;
    private float newRot = 0;

    private float[] lastEvent = null;

    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN
        // whichever finger it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Under 10 px the mode stays DRAG, keeping a tiny oldDist from becoming the
                // divisor of the scale.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                // Only its being non-null is read below, as the sign that a two-finger gesture
                // began.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a remaining finger does nothing until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    // The translation is the total since touch down: down at (100,100) and move to
                    // (130,90) gives (30,-10).
                    matrix.set(savedMatrix);
                    float diffx = event.getX() - start.x;
                    float diffy = event.getY() - start.y;
                    matrix.postTranslate(diffx, diffy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);

                    if (newDist > 10f) {

                        matrix.set(savedMatrix);
                        // Fingers 200 px apart at the start and 300 px now give a scale of 1.5
                        // about the starting midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);// scaling
                    }
                    if (lastEvent != null && event.getPointerCount() == 2) {
                        newRot = rotation(event);
                        // Angle change since the second finger went down; crossing ±180 gives r
                        // near ±360, which rotates to nearly the same place.
                        float r = newRot - startRotation;
                        float[] pVals = new float[9];
                        matrix.getValues(pVals);
                        // Slots 2 and 5 of the 3×3 values are the x and y translation, and 0 and 3
                        // are the x scale and y skew.
                        float tX = pVals[2];
                        float tY = pVals[5];
                        // fetch the scale, which slot 0 holds only before any rotation
                        float sX = (float) Math.hypot(pVals[0], pVals[3]);
                        // Rotates around the scaled view centre offset by the matrix translation,
                        // using that scale for both axes.
                        float dX = v.getWidth() / 2 * sX;
                        // Integer division halves the size before scaling, so a width of 301 gives
                        // 150.
                        float dY = v.getHeight() / 2 * sX;
                        matrix.postRotate(r, tX + dX, tY + dY);
                    }
                }
                break;
        }

        ImageView view = (ImageView) v;
        view.setImageMatrix(matrix);
        // Consuming the event keeps the later moves of the gesture coming to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance: offsets of 30 and 40 give 50.
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Average of the two finger positions, used as the scale pivot.
        point.set(x / 2, y / 2);
    }

    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        // atan2 gives the angle of the line between the fingers, converted to degrees in the range
        // -180 to 180.
        return (float) Math.toDegrees(radians);
    }
}
