package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * The mark of the row that plays: three bars in its colour, shown only while playing.
 */
public class PlayStateView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** Back to the theme colour, not playing. */
	public void init() {
		paint.setColor(getResources().getColor(R.color.color_theme));
		reset();
	}

	/** Not playing. */
	public void reset() {
		setPlaying(false);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setPlaying(boolean playing) {
		setVisibility(playing ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 5f;
		int h = getHeight();
		canvas.drawRect(0, h / 3f, w, h, paint);
		canvas.drawRect(2 * w, 0, 3 * w, h, paint);
		canvas.drawRect(4 * w, h / 2f, 5 * w, h, paint);
	}
}
