package com.example.androiddeveloper.logocreator.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on every canvas piece: one finger drags the piece, two fingers scale it by their spread and
 * turn it by their turn.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private int fingers;
    private float lastX, lastY, lastSpread, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Points are taken in the parent's frame, which the piece's own moves do not shift.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        float x = inParent.getX(0), y = inParent.getY(0), spread = 0, angle = 0;
        if (inParent.getPointerCount() > 1) {
            float dx = inParent.getX(1) - x, dy = inParent.getY(1) - y;
            spread = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        inParent.recycle();

        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The fingers that stay start afresh on the next move.
            fingers = 0;
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == fingers) {
            if (fingers == 1) {
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
            } else if (lastSpread > 0) {
                view.setScaleX(view.getScaleX() * spread / lastSpread);
                view.setScaleY(view.getScaleY() * spread / lastSpread);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        fingers = event.getPointerCount();
        lastX = x;
        lastY = y;
        lastSpread = spread;
        lastAngle = angle;
        return true;
    }
}
