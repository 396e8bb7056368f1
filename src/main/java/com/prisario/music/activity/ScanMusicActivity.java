package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * Runs MediaScanService and shows the path it is at and the songs found; when it is done, the
 * screens reload and a button leads back.
 */
public final class ScanMusicActivity extends BaseActivity implements Runnable, View.OnClickListener {
	private final Handler handler = new Handler();
	private TextView pathText;
	private TextView countText;
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_music);
		pathText = (TextView) findViewById(R.id.scan_path);
		countText = (TextView) findViewById(R.id.scan_count);
		backButton = findViewById(R.id.scan_back);
		backButton.setOnClickListener(this);
		if (savedInstanceState == null) {
			startService(new Intent(this, MediaScanService.class));
		}
		run();
	}

	/** Shows the progress, and polls again until the scan has finished. */
	@Override
	public void run() {
		countText.setText(getString(R.string.scan_count, MediaScanService.getFoundCount()));
		if (MediaScanService.isFinished()) {
			pathText.setText(R.string.scan_finished);
			backButton.setVisibility(View.VISIBLE);
			MusicPlayService.refreshData(this);
		} else {
			pathText.setText(MediaScanService.getScanPath());
			handler.postDelayed(this, 200);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
