/*
 * Lets the user pick or reset the picture for the song, album or artist described by the
 * ArtworkRequest in the fragment's arguments. Picking launches the system content picker and
 * streams the result into the file that getArtworkFile selects, while resetting deletes that file.
 * Both paths end with MusicPlayService.update so the new picture is read again. The request field
 * is filled only in onCreateView, so onClick and onActivityResult rely on the view having been
 * created first.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chooses a picture for a song, an album or an artist, or goes back to the default one. The
 * chosen picture is copied to the file AlbumArtLoader reads.
 */
public final class ArtworkEditDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Request code for the picker; onActivityResult ignores results that carry any other code.
	 */
	private static final int PICK_IMAGE = 1;

	private ArtworkRequest request;

	/**
	 * The request travels as a Serializable argument under "request", the key onCreateView reads
	 * back, so it survives the fragment being recreated.
	 */
	public static ArtworkEditDialog newInstance(ArtworkRequest request) {
		ArtworkEditDialog dialog = new ArtworkEditDialog();
		Bundle args = new Bundle();
		args.putSerializable("request", request);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		request = (ArtworkRequest) getArguments().getSerializable("request");
		View layout = inflater.inflate(R.layout.dialog_artwork_edit, null);
		layout.findViewById(R.id.artwork_edit_choose).setOnClickListener(this);
		layout.findViewById(R.id.artwork_edit_default).setOnClickListener(this);
		layout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return layout;
	}

	/** A song's own picture, else its album's when albumName is filled, else its artist's. */
	private File getArtworkFile() {
		// For example, type 0 with id 42 maps to the key "music_42" in AlbumArtLoader's artwork
		// folder.
		if (request.type == 0)
			return AlbumArtLoader.getArtworkFile("music", String.valueOf(request.id));
		if (request.albumName != null && request.albumName.length() > 0)
			return AlbumArtLoader.getArtworkFile("album", request.albumName);
		return AlbumArtLoader.getArtworkFile("artist", request.artistName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artwork_edit_choose:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			// Returns instead of breaking so the dialog stays open until the picker's result
			// reaches onActivityResult, which dismisses it.
			return;
		case R.id.artwork_edit_default:
			// The result of delete is ignored, so resetting when no picture was chosen does
			// nothing; AlbumArtLoader then falls back to the next candidate or the embedded
			// picture.
			getArtworkFile().delete();
			MusicPlayService.update(activity);
			break;
		}
		dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty pick returns without dismissing, so the dialog stays open for
		// another try.
		if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;
		File file = getArtworkFile();
		// The artwork folder may not exist before the first pick.
		file.getParentFile().mkdirs();
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read signals the end of the stream.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			// Removes a partly written file so that no truncated picture is left for
			// AlbumArtLoader to find.
			file.delete();
		}
		// Runs after a successful copy and after a failed one alike.
		MusicPlayService.update(activity);
		dismiss();
	}
}
