// Stand-in for RollViewPager (com.jude.rollviewpager.hintview.ColorPointHintView): a row of dots, the current page's
// in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ColorPointHintView extends View {

    private final int focusColor;
    private final int normalColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int length;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void initView(int length) {
        this.length = length;
        current = 0;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (radius * 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 4;
        float x = (getWidth() - gap * (length - 1)) / 2f;
        for (int i = 0; i < length; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
