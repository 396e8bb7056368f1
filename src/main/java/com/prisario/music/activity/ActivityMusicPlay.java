/*
 * Shows the player's current song and sends play or pause, previous and next to MusicPlayService
 * as named actions. The views are filled in onMusicChanged, which runs on every resume and again
 * whenever the player reports a change through BaseActivity. The volume and share popups are built
 * anew on each tap.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.SharePopup;
import com.prisario.music.dialog.VolumeDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * The now playing screen that the notification and the widget open: the current song, the
 * playback buttons, the volume popup and the share popup.
 */
public final class ActivityMusicPlay extends BaseActivity implements View.OnClickListener {
	private ImageView artworkImage;
	private TextView titleText;
	private TextView artistText;
	private Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		artworkImage = (ImageView) findViewById(R.id.music_play_artwork);
		titleText = (TextView) findViewById(R.id.music_play_title);
		artistText = (TextView) findViewById(R.id.music_play_artist);
		playButton = (Button) findViewById(R.id.music_play_play_pause);
		playButton.setOnClickListener(this);
		findViewById(R.id.music_play_previous).setOnClickListener(this);
		findViewById(R.id.music_play_next).setOnClickListener(this);
		findViewById(R.id.music_play_volume).setOnClickListener(this);
		findViewById(R.id.music_play_more).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The song may have changed while the screen was away, so the views are read from the
		// player again each time it comes back.
		onMusicChanged(getPlayer().getCurrentMusic());
	}

	@Override
	public void onMusicChanged(Music music) {
		// Passes the change on to this screen's fragments before the screen's own views are
		// updated.
		super.onMusicChanged(music);
		// The button label follows isPlaying, and it is updated even when there is no song.
		playButton.setText(getPlayer().isPlaying() ? R.string.music_play_pause : R.string.music_play_play);
		// An empty queue has no song to show.
		if (music != null) {
			titleText.setText(music.getTitle());
			artistText.setText(music.getArtist());
			ImageLoader.loadArtwork(artworkImage, music);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_play_pause:
			// The screen only sends the request to the service; its views change later, in
			// onMusicChanged.
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.music_play_previous:
			MusicPlayService.sendAction(this, "music_action_previous");
			break;
		case R.id.music_play_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		case R.id.music_play_volume:
			// A new dialog is made on each tap and is given the tapped button.
			new VolumeDialog(this).show(v);
			break;
		case R.id.music_play_more:
			// The popup acts on a song, so it opens only while there is one.
			Music music = getPlayer().getCurrentMusic();
			if (music != null) {
				new SharePopup(this, music).show(v);
			}
			break;
		}
	}
}
