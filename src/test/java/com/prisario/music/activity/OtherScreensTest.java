package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.RotatView;
import com.prisario.music.model.notification.ShakeDetector;
import com.prisario.music.model.playlist.PlaylistManager;
import com.prisario.music.service.MediaScanService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/** The effects made, by class. */
	static final Map<Class, AudioEffect> effects = new HashMap<Class, AudioEffect>();

	/** The device's effects: the equalizer has the presets "Flat" and "Rock"; unset levels read 0. */
	static Optional<ByteBuffer> device(AudioEffect effect, ByteBuffer key) {
		effects.put(effect.getClass(), effect);
		int param = AudioEffect.byteArrayToInt(key.array());
		return Optional.of(ByteBuffer.wrap(param == 7 ? AudioEffect.shortToByteArray((short) 2)
				: param == 8 ? (key.getInt(4) == 0 ? "Flat" : "Rock").getBytes() : new byte[param == 0 ? 4 : 2]));
	}

	@Implements(Equalizer.class)
	public static class ShadowDeviceEqualizer extends ShadowEqualizer {
		@RealObject
		Equalizer real;

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			Optional<ByteBuffer> value = super.getDefaultParameter(key);
			return value.isPresent() && key.get(0) != 7 ? value : device(real, key);
		}
	}

	@Implements(AudioEffect.class)
	public static class ShadowDeviceEffect extends ShadowAudioEffect {
		@RealObject
		AudioEffect real;

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
			return device(real, key);
		}
	}

	@Test
	@Config(shadows = {ShadowDeviceEqualizer.class, ShadowDeviceEffect.class})
	public void equalizerAppliesPresetAndKnob() {
		EqualizerActivity a = Robolectric.setupActivity(EqualizerActivity.class);
		ListView presets = (ListView) a.findViewById(R.id.equalizer_presets);
		assertEquals("Rock", presets.getAdapter().getItem(1));
		presets.performItemClick(null, 1, 1);
		a.onProgressChanged((RotatView) a.findViewById(R.id.equalizer_bass), 0.5f);
		assertEquals(1, ((Equalizer) effects.get(Equalizer.class)).getCurrentPreset());
		assertEquals(500, ((BassBoost) effects.get(BassBoost.class)).getRoundedStrength());
	}

	@Test
	public void scanFromItsScreenFillsTheLibrary() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		new File(dir, "a.mp3").createNewFile();
		StorageManager sm = (StorageManager) MyApplication.instance.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(sm).addStorageVolume(new StorageVolume("vol", dir, dir, "Card", true, false, true, false, false,
				0L, UserHandle.SYSTEM, null, "uuid", "mounted"));
		ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
		MediaScanService.resetScanState();
		ScanMusicActivity a = Robolectric.setupActivity(ScanMusicActivity.class);
		Intent scan = shadowOf(a).getNextStartedService();
		Robolectric.buildService(MediaScanService.class, scan).create().startCommand(0, 1);
		while (!MediaScanService.isFinished()) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(a.getString(R.string.scan_count, 1), ((TextView) a.findViewById(R.id.scan_count)).getText());
		assertEquals(1, PlaylistManager.getInstance().getMusicCount(-1));
		a.findViewById(R.id.scan_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void shakeSettingTurnsShakingOnAndOff() {
		View shake = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.setting_shake);
		shake.performClick();
		assertTrue(ShakeDetector.getInstance().shakeEnabled);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getBoolean("shake_change_song", false));
		shake.performClick();
		assertFalse(ShakeDetector.getInstance().shakeEnabled);
	}
}
