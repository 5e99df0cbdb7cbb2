/*
 * Draws a compass face from a single heading value. onDraw first paints a fixed red pointer above
 * the dial. It then rotates the canvas by the negative heading and draws 120 ticks, the degree
 * labels and the four cardinal letters on the turned dial. Finally it writes the heading and its
 * eight-way direction, unrotated, in the centre. setVal only stores the heading and invalidates.
 * Any float works, because the centre text normalises it to 0-359, and the view is square unless
 * it is given an exact height.
 */
package com.elvitro.lrzm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compass dial: the ring of ticks, degrees and 北/东/南/西 turns against the heading set by setVal,
 * so 北 points north while the red mark on top shows where the phone points. The centre shows the
 * heading in degrees and its direction.
 */
public class CompassView extends View {

    /**
     * Eight compass points 45° apart, indexed by degrees / 45.
     */
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Paint mDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPointer = new Path();
    private final float mDensity;

    /** Heading in degrees, 0 north, clockwise. */
    private float val;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mDialPaint.setColor(Color.parseColor("#222222"));
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointerPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setVal(float val) {
        this.val = val;
        invalidate();
    }

    public float getVal() {
        return val;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float pointerSize = 10 * mDensity;
        // Shrinking by 1.5 pointer sizes keeps the triangle, whose base stands 1.4 pointer sizes
        // above the dial, inside the view.
        float radius = Math.min(cx, cy) - pointerSize * 1.5f;
        if (radius <= 0) {
            return;
        }

        // Fixed pointer above the dial: the direction the phone points.
        mPointer.reset();
        mPointer.moveTo(cx, cy - radius - 2);
        mPointer.lineTo(cx - pointerSize / 2, cy - radius - pointerSize * 1.4f);
        mPointer.lineTo(cx + pointerSize / 2, cy - radius - pointerSize * 1.4f);
        mPointer.close();
        canvas.drawPath(mPointer, mPointerPaint);

        canvas.drawCircle(cx, cy, radius, mDialPaint);

        canvas.save();
        // Turning the dial by -val puts its 0° mark on the true north side. With val = 90 (facing
        // east), 北 is drawn at the left edge.
        canvas.rotate(-val, cx, cy);
        float tickLong = radius * 0.1f;
        float tickShort = radius * 0.05f;
        // A tick every 3°, longer and thicker every 30°. The 0° tick takes the pointer's red.
        for (int degree = 0; degree < 360; degree += 3) {
            boolean isMain = degree % 30 == 0;
            mTickPaint.setColor(degree == 0 ? mPointerPaint.getColor() : (isMain ? Color.WHITE : Color.GRAY));
            mTickPaint.setStrokeWidth((isMain ? 2 : 1) * mDensity);
            // Each tick is drawn straight up and turned into place by its own save/rotate/restore,
            // nested inside the dial rotation.
            canvas.save();
            canvas.rotate(degree, cx, cy);
            canvas.drawLine(cx, cy - radius + 4 * mDensity, cx, cy - radius + 4 * mDensity + (isMain ? tickLong : tickShort), mTickPaint);
            if (isMain) {
                // Degree numbers every 30°, the four directions inside them.
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(radius * 0.09f);
                canvas.drawText(String.valueOf(degree), cx, cy - radius + 4 * mDensity + tickLong + radius * 0.12f, mTextPaint);
                if (degree % 90 == 0) {
                    mTextPaint.setColor(degree == 0 ? mPointerPaint.getColor() : Color.WHITE);
                    mTextPaint.setTextSize(radius * 0.16f);
                    // Only multiples of 90 reach here, so degree / 45 is 0, 2, 4 or 6: 北, 东, 南, 西.
                    canvas.drawText(DIRECTIONS[degree / 45], cx, cy - radius + 4 * mDensity + tickLong + radius * 0.32f, mTextPaint);
                }
            }
            canvas.restore();
        }
        canvas.restore();

        // Heading in the centre, e.g. "东北 45°".
        int heading = Math.round(((val % 360) + 360) % 360) % 360;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(radius * 0.22f);
        canvas.drawText(heading + "°", cx, cy + radius * 0.05f, mTextPaint);
        mTextPaint.setTextSize(radius * 0.12f);
        // Rounds to the nearest point: 340 gives round(7.56) = 8, and % 8 turns that into 0, 北.
        canvas.drawText(DIRECTIONS[Math.round(heading / 45f) % 8], cx, cy + radius * 0.25f, mTextPaint);
    }
}
