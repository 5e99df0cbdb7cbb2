/*
 * Draws the AQI gauge entirely in onDraw from two pieces of state, the value and the update time.
 * Each setter calls invalidate, so the next frame shows the change. The arc runs clockwise from
 * 135° (lower left) for 270° to 45° (lower right). Both the coloured pieces and the marker are
 * placed on it at value / 500 of the sweep. The view measures itself square unless it is given an
 * exact height.
 */
package com.elvitro.lrzm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elvitro.lrzm.manager.WeatherManager;

/**
 * AQI gauge: a 270° arc in the six AQI level colours of WeatherManager (0-500) around a white
 * disc, a marker at the current value, the value in the middle and the update time under it
 * ("暂无更新" until one is set).
 */
public class AirView extends View {

    /**
     * Top of the scale. Larger values pin the marker at the arc's end but are still printed as
     * given.
     */
    private static final int MAX_VALUE = 500;
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /** Upper bound of each AQI band and its colour: 优, 良, 轻度, 中度, 重度, 严重. */
    private static final int[] BANDS = {50, 100, 150, 200, 300, 500};

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mDensity;

    private int creditValue;
    private String update_time;

    public AirView(Context context) {
        this(context, null);
    }

    public AirView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(8 * mDensity);
        mMarkPaint.setColor(Color.parseColor("#333333"));
        mMarkPaint.setStyle(Paint.Style.FILL);
        mDiscPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
        invalidate();
    }

    /**
     * The AQI value; the marker stops at the ends of 0..500.
     */
    public void setCreditValue(int creditValue) {
        this.creditValue = creditValue;
        invalidate();
    }

    public int getCreditValue() {
        return creditValue;
    }

    public String getUpdate_time() {
        // An empty or null time reads as the placeholder, so callers and onDraw always get text.
        return TextUtils.isEmpty(update_time) ? "暂无更新" : update_time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height follows width unless the layout fixes it exactly, so wrap_content gives a square
        // gauge.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 10 dp margin leaves room for the arc stroke and the 7 dp marker that sit on the
        // radius. A view too small for it draws nothing.
        float radius = Math.min(cx, cy) - 10 * mDensity;
        if (radius <= 0) {
            return;
        }
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The disc reaches the inner edge of the 8 dp arc stroke, which is centred on the radius.
        canvas.drawCircle(cx, cy, radius - mArcPaint.getStrokeWidth() / 2, mDiscPaint);

        // One arc piece per band, in proportion to its share of 0..500.
        int from = 0;
        for (int i = 0; i < BANDS.length; i++) {
            mArcPaint.setColor(WeatherManager.getAirColor(String.valueOf(BANDS[i])));
            // Example for the 100-150 band: it starts at 135 + 270*100/500 = 189° and sweeps
            // 270*50/500 = 27°.
            canvas.drawArc(mOval, START_ANGLE + SWEEP_ANGLE * from / MAX_VALUE,
                    SWEEP_ANGLE * (BANDS[i] - from) / MAX_VALUE, false, mArcPaint);
            from = BANDS[i];
        }

        int value = Math.max(0, Math.min(MAX_VALUE, creditValue));
        // Canvas angles grow clockwise from three o'clock with y pointing down, which cos/sin
        // match directly. For example, 75 gives 135 + 40.5 = 175.5°, just below the left side.
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * value / MAX_VALUE);
        float markX = cx + (float) (radius * Math.cos(angle));
        float markY = cy + (float) (radius * Math.sin(angle));
        // A white ring under the dark dot keeps the marker visible on any band colour.
        canvas.drawCircle(markX, markY, 7 * mDensity, mDiscPaint);
        canvas.drawCircle(markX, markY, 5 * mDensity, mMarkPaint);

        mTextPaint.setTextSize(radius * 0.45f);
        // The raw value is printed here, not the clamped one.
        canvas.drawText(String.valueOf(creditValue), cx, cy + radius * 0.15f, mTextPaint);
        mTextPaint.setTextSize(radius * 0.14f);
        canvas.drawText(getUpdate_time(), cx, cy + radius * 0.55f, mTextPaint);
    }
}
