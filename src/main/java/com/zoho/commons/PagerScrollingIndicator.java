package com.zoho.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pager.PagerAttacher;

/**
 * A row of dots for a paged list: one per page, the current one highlighted. Attached to a list
 * through a PagerAttacher, it follows the list's pages and scrolling.
 */
public class PagerScrollingIndicator extends View {
    /** The number of dots; -1 until a list is attached. */
    public int k = -1;
    private int currentPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int spacing;
    private PagerAttacher attacher;

    public PagerScrollingIndicator(Context context) {
        this(context, null);
    }

    public PagerScrollingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        spacing = Math.round(4 * density);
    }

    public int getDotCount() {
        return Math.max(k, 0);
    }

    public void setDotCount(int count) {
        if (k != count) {
            k = count;
            requestLayout();
            invalidate();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position != currentPosition) {
            currentPosition = position;
            invalidate();
        }
    }

    /** Attaches to the pager (a RecyclerView) through the attacher, leaving any earlier one. */
    public void attachToPager(Object pager, PagerAttacher attacher) {
        if (this.attacher != null) {
            this.attacher.detachFromPager();
        }
        this.attacher = attacher;
        attacher.attachToPager(this, (RecyclerView) pager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        int width = count == 0 ? 0 : count * dotSize + (count - 1) * spacing;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < getDotCount(); i++) {
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getPaddingLeft() + i * (dotSize + spacing) + radius, y, radius, paint);
        }
    }
}
