/*
 * Shows a fixed six-entry action menu for one song below an anchor view and carries out the chosen
 * entry. show builds the list of string resource ids, passes it to SongMenuAdapter, sizes the
 * popup from the entry with the most characters and places it. onItemClick dismisses the popup and
 * switches on the clicked row's view id. The actions open the add, delete-file or detail dialogs,
 * remove the song through MusicPlayService, set it as the ringtone, or share its file.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BasePopupWindow;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicIntents;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtils;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SongMenuPopup extends BasePopupWindow implements OnItemClickListener {
    /**
     * The song that all actions apply to, set once at construction.
     */
    private Music music;

    public SongMenuPopup(BaseActivity activity, Music music) {
        super(activity);
        this.music = music;
    }

    @Override
    public final void show(View view) {
        super.show(view);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ListView listView = (ListView) inflater.inflate(R.layout.popupwindow_list, null);
        List<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(R.string.add_to_list);
        arrayList.add(R.string.dlg_remove);
        arrayList.add(R.string.dlg_share);
        arrayList.add(R.string.dlg_ringtone2);
        arrayList.add(R.string.dlg_delete_file);
        arrayList.add(R.string.dlg_song_detail);
        SongMenuAdapter songMenuAdapter = new SongMenuAdapter(this, arrayList, inflater);
        listView.setAdapter(songMenuAdapter);
        listView.setOnItemClickListener(this);
        // the longest item text decides the popup width
        String str = "";
        for (int i = 0; i < arrayList.size(); i++) {
            String string = this.activity.getString(arrayList.get(i));
            // Picks by character count, not pixel width.
            if (str.length() < string.length()) {
                str = string;
            }
        }
        TextView textView = (TextView) inflater.inflate(R.layout.popupwindow_list_item, null);
        textView.setText(str);
        textView.measure(0, 0);
        // Width is the measured text plus 12dp, converted with the anchor's context.
        int measuredWidth = textView.getMeasuredWidth() + DensityUtils.dp2px(view.getContext(), 12.0f);
        // There are always six rows, so height is 5 dividers plus 6 row heights. For example, 5*2
        // + 6*48 = 298px.
        int popupHeight = (arrayList.size() - 1) * listView.getDividerHeight() + (textView.getMeasuredHeight() * arrayList.size());
        this.popupWindow.setContentView(listView);
        this.popupWindow.setWidth(measuredWidth);
        this.popupWindow.setHeight(popupHeight);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With TOP|LEFT gravity, x and y are screen coordinates. The popup's right edge sits
        // 8dp left of the anchor's right edge, and its top is at the anchor's bottom.
        this.popupWindow.showAtLocation(listView, Gravity.TOP | Gravity.LEFT, (location[0] + view.getWidth()) - measuredWidth - DensityUtils.dp2px(this.activity, 8.0f), location[1] + view.getHeight());
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Closed before every action, including the default case.
        this.popupWindow.dismiss();
        // item views carry their string resource id as view id
        switch (view.getId()) {
            case R.string.add_to_list:
                MusicAddDialog.newInstance(this.music).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.dlg_delete_file:
                DeleteDialog.newInstance(this.music).show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.string.dlg_remove:
                // Goes straight to the service with no confirmation dialog, unlike
                // dlg_delete_file.
                MusicPlayService.removeMusic(this.activity, this.music);
                return;
            case R.string.dlg_ringtone2:
                boolean success = MusicIntents.setRingtone(this.activity, this.music.getId());
                // The toast text follows the boolean that setRingtone returns.
                ToastUtils.show(this.activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
                return;
            case R.string.dlg_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.music.getPath())));
                intent.setType("audio/*");
                // createChooser always shows the picker, titled with the share label.
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.dlg_share)));
                return;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(this.music).show(this.activity.getSupportFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
