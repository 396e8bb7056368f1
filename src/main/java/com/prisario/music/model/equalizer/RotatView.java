/*
 * A rotary knob for a value from 0 to 1. angle runs from -150 to 150 degrees, and progress is
 * (angle + 150) / 300. onDraw draws the thumb drawable, a 300-degree background arc with a gap at
 * the bottom, a coloured arc up to the current angle, and the indicator drawable rotated by angle
 * about the centre. Dragging adds the signed turn between touch points, as seen from the centre,
 * to angle and reports the new progress to the listener. setProgress sets angle without calling
 * the listener.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public class RotatView extends View {
	private int thumbPadding;
	private float angle;
	private int arcBackgroundColor;
	private int progressColor;
	private RectF arcRect;
	private Paint paint;
	private Point touchPoint;
	float centerX, centerY;
	private Drawable indicatorDrawable, thumbDrawable, thumbPressedDrawable;
	private RotateListener listener;
	private boolean pressed;

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.thumbPadding = 14;
		// -150 degrees is progress 0, the start of the arc.
		this.angle = -150;
		this.arcBackgroundColor = Color.BLACK;
		this.touchPoint = new Point();
		this.progressColor = getResources().getColor(R.color.color_theme);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3));

		this.arcRect = new RectF();
		// Replaces the 14 set above with a density-scaled 6 dp.
		this.thumbPadding = DensityUtils.dp2px(getContext(), 6);
		this.thumbDrawable = getResources().getDrawable(R.drawable.equalizer_circle_thumb);
		this.thumbPressedDrawable = getResources().getDrawable(R.drawable.equalizer_circle_thumb_pressed);
		this.indicatorDrawable = getResources().getDrawable(R.drawable.equalizer_indicator);
	}

	public final void setProgress(double progress) {
		// No clamping is done here, and the cast drops the fraction. Example: progress 0.5 gives
		// angle 0, and 1 gives 150.
		angle = (int) (300 * progress - 150);
		invalidate();
	}

	public final void setListener(RotateListener rotateListener) {
		listener = rotateListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isInEditMode()) {
			(pressed ? thumbPressedDrawable : thumbDrawable).draw(canvas);
		}

		paint.setColor(arcBackgroundColor);
		// Canvas angles run clockwise from 3 o'clock. Starting at 120 and sweeping 300 ends at 60,
		// which leaves a 60-degree gap centred on 6 o'clock.
		canvas.drawArc(arcRect, 120, 300, false, paint);

		paint.setColor(progressColor);
		// At -150 the sweep would be zero, so the progress arc is skipped.
		if (this.angle != -150) {
			// The sweep is angle + 150. Example: angle 0 gives a sweep of 150, which ends at 270,
			// the top of the knob.
			canvas.drawArc(arcRect, 120, angle + 150, false, paint);
		}

		if (!isInEditMode()) {
			canvas.save();
			// save and restore keep the rotation from affecting later drawing.
			canvas.rotate(this.angle, centerX, centerY);
			this.indicatorDrawable.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2;
		centerY = h / 2;
		int min = Math.min(w, h);
		// Fits the largest centred square. Example: w 300, h 200 gives min 200 and a square from
		// (50,0) to (250,200), then inset by thumbPadding for the stroke.
		this.arcRect.set((w - min) / 2, (h - min) / 2, (w + min) / 2, (h + min) / 2);
		this.arcRect.inset(thumbPadding, thumbPadding);
		Rect thumbRect = new Rect((int) this.arcRect.left, (int) this.arcRect.top, (int) this.arcRect.right,
				(int) this.arcRect.bottom);
		// The drawables sit a further three paddings inside the arc, so they stay clear of the
		// arc's stroke.
		thumbRect.inset(thumbPadding * 3, thumbPadding * 3);
		if (!isInEditMode()) {
			this.thumbDrawable.setBounds(thumbRect);
			this.thumbPressedDrawable.setBounds(thumbRect);
			this.indicatorDrawable.setBounds(thumbRect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchPoint.x = (int) ev.getX();
			this.touchPoint.y = (int) ev.getY();
			this.pressed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.pressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The turn is measured from the previous move point, not from the first touch, so
			// turns add up step by step and the result is clamped to the arc's range.
			this.angle += getAngleChanged(this.touchPoint.x, this.touchPoint.y, ev.getX(), ev.getY());
			this.angle = Math.min(150, Math.max(-150, this.angle));
			if (this.listener != null) {
				this.listener.onProgressChanged(this, (this.angle + 150) / 300.0F);
			}
			this.touchPoint.x = (int) ev.getX();
			this.touchPoint.y = (int) ev.getY();
			break;
		default:
			break;
		}
		// Redraws on every action so the pressed thumb appears or clears. Returning true keeps the
		// move events for this gesture coming to this view.
		invalidate();
		return true;
	}

	// Signed angle in degrees between the two touch points as seen from the center
	private float getAngleChanged(float fromX, float fromY, float toX, float toY) {
		float startX = fromX - centerX;
		float startY = fromY - centerY;
		float endX = toX - centerX;
		float endY = toY - centerY;
		float length = (float) Math.sqrt(startX * startX + startY * startY) * (float) Math.sqrt(endX * endX + endY * endY);
		// If either point is exactly at the centre, the angle is undefined and counts as no turn.
		if (length == 0) {
			return 0;
		}
		// acos gives only the unsigned size of the turn, from 0 to 180. Rounding can put the cosine
		// just past 1 or -1, where acos gives NaN, so it is kept within them.
		float degrees = (float) Math.toDegrees((float) Math.acos(Math.max(-1, Math.min(1, (startX * endX + startY * endY) / length))));
		// y grows downward on screen, so a positive cross product is a clockwise turn, the same
		// direction as canvas.rotate. Example: moving from (50,0) to (0,50) relative to the centre
		// gives dot 0, 90 degrees and cross 2500, so the result is +90.
		float cross = startX * endY - endX * startY;
		return cross < 0 ? -degrees : degrees;
	}
}
