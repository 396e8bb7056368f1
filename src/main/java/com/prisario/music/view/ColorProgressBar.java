/*
 * A vertical touch bar: setProgress clamps a value to 0..1, repaints and reports it to the
 * VolumeChangeListener, while onTouchEvent turns each touch's height into a progress and brackets
 * a gesture with onTouchStateChanged(true) on down and false on up or cancel. onDraw splits the
 * height at the progress, with the background colour above and the theme colour below.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * A vertical bar filled from the bottom to its progress (0..1). A touch sets the progress to the
 * touched height and reports it with byUser true.
 */
public class ColorProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;
	private VolumeChangeListener listener;

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnProgressChangeListener(VolumeChangeListener listener) {
		this.listener = listener;
	}

	public void setProgress(float progress) {
		setProgress(progress, false);
	}

	private void setProgress(float progress, boolean byUser) {
		// Clamping keeps touches outside the view in range: a y of -20 on a 100 px bar gives 1.2,
		// which is stored as 1.
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, byUser, this.progress);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onTouchStateChanged(true);
		}
		// Every action moves the progress, the final up included, so the listener gets the
		// released height before touch state false; y 25 on a height of 100 gives 0.75.
		setProgress(1f - event.getY() / getHeight(), true);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
			listener.onTouchStateChanged(false);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For progress 0.75 and height 100, top is 25: rows 0 to 25 get the background colour, 25
		// to 100 the theme colour.
		int top = (int) (getHeight() * (1f - progress));
		paint.setColor(getResources().getColor(R.color.color_bg_2));
		canvas.drawRect(0, 0, getWidth(), top, paint);
		paint.setColor(getResources().getColor(R.color.color_theme));
		canvas.drawRect(0, top, getWidth(), getHeight(), paint);
	}
}
