/*
 * Draws a five-band equalizer curve over a grid. onSizeChanged spaces five x positions evenly
 * across the width, records the height and resets the curve to a flat line. setPreset maps each
 * band level to a y position with computeY and joins the five points with cubic segments into
 * curvePath. onDraw paints the background, a centre line, one vertical line per band, two lines at
 * the padded limits and then the path. setPreset depends on pointX and viewHeight, which stay zero
 * until onSizeChanged has run.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.DensityUtils;

public class EqualizerCurveView extends View {
    /**
     * One entry per band, in band order: x comes from the layout and y from the preset levels.
     */
    private float[] pointX = new float[5];
    private float[] pointY = new float[5];

    private int backgroundColor;
    private int gridColor;
    private int curveColor;

    private int gridStrokeWidth;
    private int curveStrokeWidth;

    public EqualizerCurveView(Context context) {
        super(context);
        backgroundColor = Color.BLACK;
        gridColor = 0xFF333333;
        curveColor = 0xFF999999;
        gridStrokeWidth = 1;
        curveStrokeWidth = 2;
        this.init();
    }

    public EqualizerCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = Color.BLACK;
        gridColor = 0xFF333333;
        curveColor = 0xFF999999;
        gridStrokeWidth = 1;
        curveStrokeWidth = 2;
        this.init();
    }

    public EqualizerCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = Color.BLACK;
        gridColor = 0xFF333333;
        curveColor = 0xFF999999;
        gridStrokeWidth = 1;
        curveStrokeWidth = 2;
        this.init();
    }

    public EqualizerCurveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        backgroundColor = Color.BLACK;
        gridColor = 0xFF333333;
        curveColor = 0xFF999999;
        gridStrokeWidth = 1;
        curveStrokeWidth = 2;
        this.init();
    }

    private Paint paint;
    private Path curvePath = new Path();
    private RectF bounds = new RectF();



    private void init() {
        // Replaces the constructors' value of 2 with a density-scaled width of 1 dp, so the
        // curve's stroke scales with screen density while the grid stays at 1 px.
        curveStrokeWidth = DensityUtils.dp2px(getContext(), 1);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    private EqualizerPreset preset;

    /**
     * Does nothing when the preset equals the one already shown. A null current preset always
     * falls through. bandLevelRange is the level that reaches the top padded line; a level beyond
     * it lands outside the padded band.
     */
    public final void setPreset(EqualizerPreset preset, int bandLevelRange) {
        if (this.preset != null) {
            if (this.preset.equals(preset)) {
                return;
            }
        }
        this.preset = preset;
        curvePath.reset();

        if (preset != null) {
            pointY[0] = computeY(preset.band1, bandLevelRange);
            pointY[1] = computeY(preset.band2, bandLevelRange);
            pointY[2] = computeY(preset.band3, bandLevelRange);
            pointY[3] = computeY(preset.band4, bandLevelRange);
            pointY[4] = computeY(preset.band5, bandLevelRange);
            // Each segment's control points sit at 1/4 and 3/4 of the horizontal gap, at the start
            // and end heights, so the curve is flat at every band point. Example: points at x 10
            // and 110 give controls at x 35 (start height) and x 85 (end height).
            curvePath.moveTo(pointX[0], pointY[0]);
            for (int i = 1; i < pointY.length; i++) {
                curvePath.cubicTo(
                        pointX[i - 1] + (pointX[i] - pointX[i - 1]) / 4, pointY[i - 1],
                        pointX[i - 1] + (pointX[i] - pointX[i - 1]) * 3 / 4, pointY[i],
                        pointX[i], pointY[i]);
            }
            invalidate();
        } else {
            // With no preset, the curve is a straight line on the centre line that onDraw also
            // draws.
            curvePath.moveTo(pointX[0], viewHeight / 2);
            curvePath.lineTo(pointX[1], viewHeight / 2);
            curvePath.lineTo(pointX[2], viewHeight / 2);
            curvePath.lineTo(pointX[3], viewHeight / 2);
            curvePath.lineTo(pointX[4], viewHeight / 2);
        }
    }

    /**
     * Maps a level in -range..range onto the padded area, with +range at the top. Example: height
     * 200 and padding 10 top and bottom give usable 180. Level +range maps to y 10, 0 to y 100,
     * and -range to y 190. level / bandLevelRange is float division.
     */
    private float computeY(int level, float bandLevelRange) {
        // A range of zero would make the float division give infinity or NaN, so the centre height
        // is used instead.
        if (bandLevelRange == 0) {
            return viewHeight / 2;
        }
        return getPaddingTop() + (viewHeight - getPaddingTop() - getPaddingBottom() - (viewHeight - getPaddingTop() - getPaddingBottom()) * (1 + level / bandLevelRange) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        canvas.drawColor(backgroundColor);
        paint.setStrokeWidth(gridStrokeWidth);
        paint.setColor(gridColor);
        // The centre line marks level 0 when the top and bottom padding are equal.
        canvas.drawLine(0, viewHeight / 2, width, viewHeight / 2, paint);
        for (int i = 0; i < pointX.length; i++) {
            canvas.drawLine(pointX[i], 0, pointX[i], viewHeight, paint);
        }

        // These two lines mark the padded limits, where +range and -range land in computeY.
        canvas.drawLine(0, getPaddingTop(), width, getPaddingTop(), paint);
        canvas.drawLine(0, viewHeight - getPaddingBottom(), width, viewHeight - getPaddingBottom(), paint);
        // The same Paint serves the grid and the curve, so width and colour are set again before
        // the curve is drawn.
        paint.setStrokeWidth(curveStrokeWidth);
        paint.setColor(curveColor);
        canvas.drawPath(curvePath, paint);
    }

    private int viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        // The left padding is taken off both sides. Example: width 420 and left padding 10 give
        // span 400, spacing 100 and x values 10, 110, 210, 310 and 410.
        int span = w - left * 2;
        float space = (float) span / (pointX.length - 1);
        for (int i = 0; i < pointX.length; i++) {
            pointX[i] = left + i * space;
        }
        viewHeight = h;
        // Clearing the preset here means the next non-null setPreset rebuilds the path from the
        // new coordinates, even for a preset equal to the previous one.
        setPreset(null, 0);
    }

}
