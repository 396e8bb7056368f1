/*
 * Attaches equalizer, bass boost and virtualizer effects to the player's audio session. The user
 * picks an equalizer preset from a list and turns two dials for the other two effects. The effects
 * live in static fields shared by every instance of this screen, and they are rebuilt only when
 * the session id changes. Dial progress from 0 to 1 maps to strengths from 0 to 1000, and the
 * curve view draws the first five band levels.
 */
package com.prisario.music.activity;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EqualizerCurveView;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.model.equalizer.RotateListener;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.util.ArrayList;

/**
 * The equalizer, bass boost and virtualizer of the player's audio session. The effects stay after
 * the screen closes, so they are kept for the session they were made for.
 */
public final class EqualizerActivity extends BaseActivity implements RotateListener, AdapterView.OnItemClickListener {
	/**
	 * The session the three effects below were made for; it starts at -1 until the first effects
	 * exist.
	 */
	private static int audioSession = -1;
	private static Equalizer equalizer;
	private static BassBoost bassBoost;
	private static Virtualizer virtualizer;

	private EqualizerCurveView curveView;
	private RotatView bassView;
	private RotatView virtualizerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		int session = getPlayer().getAudioSessionId();
		// Rebuilds the effects when none exist or the player's session differs. The old effects
		// are released first so that their native resources are freed.
		if (equalizer == null || audioSession != session) {
			if (equalizer != null) {
				equalizer.release();
				bassBoost.release();
				virtualizer.release();
			}
			audioSession = session;
			// The first argument of each constructor is the effect priority, here 0.
			equalizer = new Equalizer(0, session);
			bassBoost = new BassBoost(0, session);
			virtualizer = new Virtualizer(0, session);
			equalizer.setEnabled(true);
			bassBoost.setEnabled(true);
			virtualizer.setEnabled(true);
		}
		curveView = (EqualizerCurveView) findViewById(R.id.equalizer_curve);
		bassView = (RotatView) findViewById(R.id.equalizer_bass);
		virtualizerView = (RotatView) findViewById(R.id.equalizer_virtualizer);
		// Rounded strength runs from 0 to 1000, so a strength of 500 becomes dial progress 0.5.
		bassView.setProgress(bassBoost.getRoundedStrength() / 1000.0);
		virtualizerView.setProgress(virtualizer.getRoundedStrength() / 1000.0);
		bassView.setListener(this);
		virtualizerView.setListener(this);

		ArrayList<String> names = new ArrayList<String>();
		// Preset names are added in index order, so a list position equals the preset index that
		// onItemClick uses.
		for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
			names.add(equalizer.getPresetName(i));
		}
		ListView presetList = (ListView) findViewById(R.id.equalizer_presets);
		presetList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		presetList.setOnItemClickListener(this);
		// Each new size clears the curve, so it is drawn again after every layout.
		curveView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				showCurve();
			}
		});
	}

	/** Draws the equalizer's band levels, scaled by the top of its level range. */
	private void showCurve() {
		// There are always five values: bands beyond the equalizer's own count stay 0, and bands
		// past the fifth are left out.
		int[] levels = new int[5];
		for (short band = 0; band < levels.length && band < equalizer.getNumberOfBands(); band++) {
			levels[band] = equalizer.getBandLevel(band);
		}
		// The second argument is the top of the band level range, in millibels, and it scales the
		// drawn levels.
		curveView.setPreset(new EqualizerPreset(levels[0], levels[1], levels[2], levels[3], levels[4]),
				equalizer.getBandLevelRange()[1]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a preset changes the band levels, so the curve is drawn again.
		equalizer.usePreset((short) position);
		showCurve();
	}

	@Override
	public void onProgressChanged(RotatView view, float progress) {
		// Progress 0.75 gives strength 750; the cast truncates rather than rounds.
		short strength = (short) (progress * 1000);
		// Only the two dials register this listener, so any view other than the bass dial is the
		// virtualizer dial.
		if (view == bassView) {
			bassBoost.setStrength(strength);
		} else {
			virtualizer.setStrength(strength);
		}
	}
}
