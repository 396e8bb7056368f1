/*
 * Lets the user choose a sleep delay in minutes from five presets, a custom field or a seventh
 * row, and passes it to the parent SlidingMenuFragment. The seven check images act as a radio
 * group: onClick selects the tapped one and clears the rest. onCreateView preselects the row that
 * matches the default or the restored index, and getSleepMinutes maps the selected row to minutes
 * when OK is pressed. onSaveInstanceState stores the selected row so that recreation restores it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.main.SlidingMenuFragment;
import com.razalla.music_player.volume.bass_booster.equalizer.R;

public final class SleepTimerDialog extends BaseDialogFragment implements OnClickListener {
    private int defaultTime;
    private ImageView[] sleepItems;
    /**
     * Minutes for rows 0 to 4. Row 5 reads customTimeEdit, and row 6 yields 0.
     */
    private int[] presetTimes = new int[]{10, 20, 30, 60, 90};
    private EditText customTimeEdit;

    /**
     * Finds the first selected row and falls back to row 0, which is 10 minutes, if none is
     * selected.
     */
    private int getSleepMinutes() {
        int i = 0;
        while (i < this.sleepItems.length && !this.sleepItems[i].isSelected()) {
            i++;
        }
        if (i >= this.sleepItems.length) {
            i = 0;
        }
        if (i < this.presetTimes.length) {
            return this.presetTimes[i];
        }
        // the item after the presets holds a custom value
        if (i == this.presetTimes.length) {
            try {
                return Integer.parseInt(this.customTimeEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Empty or unparsable custom text, such as "abc", falls back to 15 minutes.
                return 15;
            }
        }
        return 0;
    }

    public static SleepTimerDialog newInstance(int defaultTime) {
        SleepTimerDialog dialog = new SleepTimerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("defaultTime", defaultTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        if (getArguments() != null) {
            defaultTime = getArguments().getInt("defaultTime");
        }
        View layout = inflater.inflate(R.layout.dialog_select_sleep_time, null);
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.sleep_item_container);
        // Seven rows: five presets, the custom row and one more.
        sleepItems = new ImageView[7];
        // items sit at even child positions of the container
        for (int i = 0; i < sleepItems.length; i++) {
            // Row i maps to child i*2, so row 3 is child 6 and the odd children between rows are
            // skipped.
            sleepItems[i] = (ImageView) linearLayout.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox);
            sleepItems[i].setOnClickListener(this);
        }
        int selectedIndex;
        if (savedInstanceState == null) {
            // A default that matches no preset selects the custom row. For example, 45 gives index
            // 5, while 30 gives index 2.
            selectedIndex = presetTimes.length;
            for (int i = 0; i < presetTimes.length; i++) {
                if (presetTimes[i] == defaultTime) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            selectedIndex = savedInstanceState.getInt("index");
        }
        // onClick with a row image only updates selection and does not touch customTimeEdit, so it
        // can run before that field is assigned.
        onClick(sleepItems[selectedIndex]);
        customTimeEdit = (EditText) linearLayout.getChildAt(presetTimes.length * 2).findViewById(R.id.sleep_item_edittext);
        // The custom field shows the default only when the custom row is selected, so a default of
        // 45 shows "45". Otherwise it shows 15.
        customTimeEdit.setText(String.valueOf(selectedIndex == presetTimes.length ? defaultTime : 15));
        layout.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        layout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return layout;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        int index = 0;
        super.onSaveInstanceState(outState);
        int length = sleepItems.length;
        int selected = 0;
        // If nothing is selected the loop stops at 7, which fails the check below, so index 0 is
        // saved.
        while (selected < length && !sleepItems[selected].isSelected()) {
            selected++;
        }
        if (selected <= 6) {
            index = selected;
        }
        outState.putInt("index", index);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dialog_button_ok) {
            // Dismisses first, then passes the minutes on. getParentFragment() must return a SlidingMenuFragment
            // or the cast throws.
            dismiss();
            ((SlidingMenuFragment) getParentFragment()).setSleepTimer(getSleepMinutes());
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else {
            for (ImageView imageView : sleepItems) {
                // Selects only the tapped row and clears every other row.
                imageView.setSelected(view == imageView);
            }
        }
    }
}
