/*
 * Draws a check box as a switch: a pill-shaped track whose color follows isChecked, with a white
 * circle at one end. It takes a default size of 52 by 30 dp unless the parent's measure spec says
 * otherwise.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the right
 * when on and at the left when off. A tap toggles it, as with any check box.
 */
public class UISwitchButton extends CheckBox {

    private static final int TRACK_ON = 0xff4cd964;
    private static final int TRACK_OFF = 0xffcccccc;
    private static final int DEFAULT_WIDTH_DP = 52;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final float mDensity;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Removes the check box's own mark, so only what onDraw paints is seen.
        setButtonDrawable((Drawable) null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the dp default unless the spec limits it; at density 2 the default is
        // 104 by 60 pixels.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * mDensity + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * mDensity + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mTrack.set(0, 0, width, height);
        mPaint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float inset = 2 * mDensity;
        float knobRadius = radius - inset;
        // The knob's center sits one track radius from the end, and its radius is 2dp less than
        // that, so a 2dp rim of track shows around it inside the rounded end.
        float centerX = isChecked() ? width - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, radius, knobRadius, mPaint);
    }
}
