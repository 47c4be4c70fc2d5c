/*
 * Small replacement for the image slider library (com.smarteist:autoimageslider, not served
 * here): shows one page of its adapter at a time, with a dot for each page, and cycles through
 * them every few seconds once started.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Pages change only on the timer or when an adapter is set; unlike the library's slider, which
 * also pages by swipe, touch does nothing here.
 */
public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter adapter;
    private int page, step = 1, direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private int selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private long scrollMillis = 2000;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH && (page + step < 0 || page + step >= count)) {
                step = -step;
            }
            showPage(((page + step) % count + count) % count);
            postDelayed(this, scrollMillis);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int position) {
        page = position;
        removeAllViews();
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        addView(holder.itemView);
        invalidate();
    }

    /**
     * The type is ignored; the library animates the indicator between dots.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    /**
     * Ignored, whereas the library animates each page change with the chosen transform.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollMillis);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = 6 * getResources().getDisplayMetrics().density;
        int count = adapter == null ? 0 : adapter.getCount();
        float x = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == page ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * radius * 3, getHeight() - radius * 2, radius, dotPaint);
        }
    }
}
