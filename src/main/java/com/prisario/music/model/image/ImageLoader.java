package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

/**
 * Shows a song's picture in a list row, or the default one when it has none.
 */
public final class ImageLoader {

	public static void loadArtwork(ImageView imageView, Music music) {
		Bitmap bitmap = AlbumArtLoader.getArtwork(music);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(R.drawable.default_album_identify);
	}
}
