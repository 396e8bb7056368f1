/*
 * Builds the side menu for ActivityMain: three page entries, tool entries for scan, equalizer,
 * settings, sleep timer, sharing and exit, and a gift entry. Each click first closes the menu,
 * then either switches the main page or starts another screen or dialog. The sleep end time lives
 * in SleepTimer. setSleepTimer updates it and tells the service, while SleepTimerHandler ticks the
 * remaining-time text once a second until onDestroyView stops it. The activity is cast to
 * ActivityMain in createView and onClick.
 */
package com.prisario.music.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.ad.ExitHelper;
import com.prisario.appwall.AppWall;
import com.prisario.music.activity.ActivityMain;
import com.prisario.music.activity.EqualizerActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.util.SleepTimer;
import com.prisario.music.dialog.SleepTimerDialog;
import com.prisario.music.service.MediaScanService;
import com.prisario.music.service.MusicPlayService;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class SlidingMenuFragment extends BaseFragment implements
		OnClickListener {

	private ImageView libraryIcon;
	private ImageView nowPlayingIcon;
	private ImageView playlistIcon;

	private View libraryView;
	private View nowPlayingView;
	private View playlistView;
	private View giftView;

	private TextView libraryText;
	private TextView nowPlayingText;
	private TextView playlistText;

	/**
	 * Package-visible so SleepTimerHandler can write the countdown into it.
	 */
	TextView sleepTimeText;
	/**
	 * Every message uses what 0, so removing what 0 in onDestroyView ends the countdown loop.
	 */
	private Handler handler = new SleepTimerHandler(this);

	/**
	 * Indexes 0, 1 and 2 are library, now playing and playlist. The chosen one gets the theme
	 * color and the plain icon; the rest get the normal color and the _g icon. ActivityMain calls
	 * it for each page it shows.
	 */
	public final void selectTab(int index) {
		int color_select = activity.getResources().getColor(R.color.color_theme);
		int color_normal = activity.getResources().getColor(R.color.color_text_2);

		libraryIcon
				.setImageResource(index == 0 ? R.drawable.slidingmenu_library
						: R.drawable.slidingmenu_library_g);
		nowPlayingIcon
				.setImageResource(index == 1 ? R.drawable.slidingmenu_nowplaying
						: R.drawable.slidingmenu_nowplaying_g);
		playlistIcon
				.setImageResource(index == 2 ? R.drawable.slidingmenu_playlist
						: R.drawable.slidingmenu_playlist_g);

		libraryText.setTextColor(index == 0 ? color_select : color_normal);
		nowPlayingText.setTextColor(index == 1 ? color_select : color_normal);
		playlistText.setTextColor(index == 2 ? color_select : color_normal);
	}

	/**
	 * Does nothing before createView has set giftView.
	 */
	public final void animateGift() {
		if (giftView != null) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.appwall_ainm_scale);
			giftView.startAnimation(anim);
		}
	}

	@Override
	public final View createView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.main_fragment_more, null);

		libraryView = view.findViewById(R.id.slidingmenu_library);
		nowPlayingView = view.findViewById(R.id.slidingmenu_nowplaying);
		playlistView = view.findViewById(R.id.slidingmenu_playlist);

		libraryText = (TextView) libraryView
				.findViewById(R.id.slidingmenu_library_text);
		nowPlayingText = (TextView) nowPlayingView
				.findViewById(R.id.slidingmenu_nowplaying_text);
		playlistText = (TextView) playlistView
				.findViewById(R.id.slidingmenu_playlist_text);

		libraryIcon = (ImageView) libraryView
				.findViewById(R.id.slidingmenu_library_image);
		nowPlayingIcon = (ImageView) nowPlayingView
				.findViewById(R.id.slidingmenu_nowplaying_image);
		playlistIcon = (ImageView) playlistView
				.findViewById(R.id.slidingmenu_playlist_image);

		libraryView.setOnClickListener(this);
		nowPlayingView.setOnClickListener(this);
		playlistView.setOnClickListener(this);

		view.findViewById(R.id.slidingmenu_scan).setOnClickListener(this);
		view.findViewById(R.id.slidingmenu_equalizer).setOnClickListener(this);
		view.findViewById(R.id.slidingmenu_setting).setOnClickListener(this);
		view.findViewById(R.id.slidingmenu_exit).setOnClickListener(this);
		view.findViewById(R.id.slidingmenu_sleep).setOnClickListener(this);
		view.findViewById(R.id.slidingmenu_share).setOnClickListener(this);

		giftView = view.findViewById(R.id.slidingmenu_gift);
		giftView.setOnClickListener(this);
		sleepTimeText = (TextView) view
				.findViewById(R.id.slidingmenu_sleep_surplus_time);
		// Starts the countdown at once, so a running timer shows its remaining time as soon as the
		// menu is built; with no timer the close text shows.
		handler.sendEmptyMessage(0);
		// Highlights whichever page ActivityMain is on when the menu is built.
		int pos = ((ActivityMain)activity).getCurrentPage();
		selectTab(pos);

		return view;
	}

	/**
	 * Time is in minutes, and 0 turns the timer off. For 30 minutes the end time is now plus
	 * 30*60*1000 = 1800000 ms, the handler restarts the countdown, and the minutes are kept as the
	 * dialog's next default. In both cases a toast confirms the change and the service gets the
	 * sleep action with the minutes.
	 */
	public final void setSleepTimer(int time) {
		String content;
		if (time == 0) {
			content = getString(R.string.sleep_close);
			// Turning the timer off leaves the stored minutes alone, so the dialog still opens at
			// the last value; a pending tick sees a past end time and shows the close text.
			SleepTimer.getInstance().setSleepEndTime(0L);

		} else {
			SleepTimer.getInstance().setSleepEndTime(time * 60 * 1000 + System.currentTimeMillis());
			handler.sendEmptyMessage(0);
			SleepTimer.getInstance().setSleepMinutes(time);
			content = getString(R.string.sleep_mode_tips, time);
		}

		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
		MusicPlayService.sendActionWithArg(activity, "opraton_action_sleep", time);
	}

	@Override
	public final void onDestroyView() {
		// Stops the pending tick, which would otherwise keep writing into the text of the
		// destroyed view.
		handler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public final void onClick(View v) {
		((ActivityMain) activity).closeMenu();
		switch (v.getId()) {
		case R.id.slidingmenu_setting:
			Intent setting = new Intent(activity, SettingActivity.class);
			startActivity(setting);
			break;
		case R.id.slidingmenu_exit:
			// The dialog gets an ExitRunnable, which exits the application when run.
			ExitHelper.getInstance().showExitDialog(activity, new ExitRunnable(this));
			break;
		// Page indexes 0, 1 and 2 match those that selectTab uses.
		case R.id.slidingmenu_library:
			((ActivityMain) activity).showPage(0);
			break;
		case R.id.slidingmenu_nowplaying:
			((ActivityMain) activity).showPage(1);
			break;
		case R.id.slidingmenu_playlist:
			((ActivityMain) activity).showPage(2);
			break;
		case R.id.slidingmenu_gift:
			AppWall.show(activity);
			break;
		case R.id.slidingmenu_scan:
			MediaScanService.resetScanState();
			Intent scan = new Intent(activity, ScanMusicActivity.class);
			startActivity(scan);
			break;
		case R.id.slidingmenu_equalizer:
			Intent intent = new Intent(activity, EqualizerActivity.class);
			startActivity(intent);
			break;
		case R.id.slidingmenu_sleep:
			// The dialog opens at the last chosen minutes, as a child fragment under the tag
			// sleep.
			SleepTimerDialog.newInstance(SleepTimer.getInstance().getSleepMinutes()).show(getChildFragmentManager(), "sleep");
			break;
		case R.id.slidingmenu_share:
			String title = activity.getString(R.string.dlg_share);
			String content = activity.getString(R.string.share_message);
			// The share text is the message followed by the app's store listing address, built
			// from this package name.
			String target = content
					+ ("http://market.android.com/details?id=" + activity
							.getPackageName());
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TEXT, target);
			// NEW_TASK is set on the share intent, and the chooser wraps it with the same title.
			send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(send, title));
			break;
		}

	}
}
