// Stand-in for PhotoView (com.bm.library.PhotoView): an ImageView fitting its image in the centre that, once enable()d,
// zooms by pinch and double tap and pans when zoomed (a Matrix), and animates from/to a place taken with getInfo().
package com.bm.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Unlike the PhotoView library, a drag here pans only while the finger moves, because onFling is
 * not handled, so there is no fling after the finger lifts.
 */
public class PhotoView extends ImageView {

    private Matrix zoom;                      // pinch / double tap / pan, on top of the fitted image
    private final Matrix anima = new Matrix(); // animaFrom/animaTo, on top of that
    private final Matrix drawn = new Matrix();
    private boolean enabled;
    private float maxScale = 2.5f;
    private int animaDuring = 340;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoom = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = Math.max(1f / scale, Math.min(maxScale / scale, detector.getScaleFactor()));
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentScale() > 1f) {
                    zoom.reset();
                } else {
                    float scale = Math.min(2f, maxScale);
                    zoom.postScale(scale, scale, e.getX(), e.getY());
                }
                update();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoom.postTranslate(-distanceX, -distanceY);
                update();
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    public Info getInfo() {
        RectF rect = drawnRect();
        if (!rect.isEmpty()) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            rect.offset(location[0], location[1]);
        }
        return new Info(rect);
    }

    // Shows the image moving from where info says it was to where it is now.
    public void animaFrom(Info info) {
        anima(info, 1f, 0f, null);
    }

    // Moves the image to where info says, then runs completeCallBack.
    public void animaTo(Info info, Runnable completeCallBack) {
        anima(info, 0f, 1f, completeCallBack);
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public int getAnimaDuring() {
        return animaDuring;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) { // null while ImageView's constructor sets android:src
            zoom.reset();
            update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        zoom.reset();
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private float currentScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    // The drawable fitted in the centre of the view.
    private Matrix fitted() {
        Matrix fit = new Matrix();
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            fit.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        return fit;
    }

    private RectF drawnRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawn.mapRect(rect);
        return rect;
    }

    // Keeps the zoomed image over the view (centred where smaller), then draws fitted × zoom × anima.
    private void update() {
        Drawable d = getDrawable();
        Matrix fit = fitted();
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            Matrix m = new Matrix(fit);
            m.postConcat(zoom);
            m.mapRect(rect);
            zoom.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        }
        drawn.set(fit);
        drawn.postConcat(zoom);
        drawn.postConcat(anima);
        setImageMatrix(drawn);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    // anima = from current drawn rect towards info's rect by fraction f (0 = none, 1 = at info's rect).
    private void anima(Info info, float from, float to, final Runnable end) {
        anima.reset();
        update();
        final RectF current = drawnRect();
        final RectF target = new RectF(info.rect);
        if (current.isEmpty() || target.isEmpty()) {
            if (end != null) {
                end.run();
            }
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        target.offset(-location[0], -location[1]);
        final float scale = target.width() / current.width();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(animaDuring);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                float k = 1 + (scale - 1) * f;
                anima.setTranslate(-current.left, -current.top);
                anima.postScale(k, k);
                anima.postTranslate(current.left + (target.left - current.left) * f,
                        current.top + (target.top - current.top) * f);
                update();
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }
}
