/*
 * Hosts one fragment at a time under layout_content. A tap finds the tapped view's position in the
 * bound tab list, and showTab builds a new fragment for that position and marks only that tab as
 * selected.
 */
package com.brarefen.xiaoxiongnote.view.page.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.brarefen.xiaoxiongnote.view.page.main.home.HomeFragment;
import com.brarefen.xiaoxiongnote.view.page.main.mine.MineFragment;
import com.brarefen.xiaoxiongnote.view.page.main.note.NoteFragment;
import com.brarefen.xiaoxiongnote.view.page.main.yuyin.AudioNoteFragment;

import java.util.List;

/**
 * The main screen: four tabs for countdowns, notes, voice notes and the mine page. The countdowns
 * tab shows first.
 */
public class MainActivity extends BaseActivity {

    /**
     * Order matters: positions 0 to 3 are the indexes showTab switches on.
     */
    @BindViews({R.id.tv_tab_home, R.id.tv_tab_note, R.id.tv_tab_audio, R.id.tv_tab_mine})
    List<TextView> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // After recreation the fragment manager restores the shown fragment itself, so a new one
        // is made only on a fresh start.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_note, R.id.tv_tab_audio, R.id.tv_tab_mine})
    public void onViewClicked(View view) {
        showTab(tabs.indexOf(view));
    }

    /**
     * Replaces the shown page, so only the selected tab's fragment is alive.
     */
    private void showTab(int index) {
        Fragment fragment;
        switch (index) {
            case 1:
                fragment = new NoteFragment();
                break;
            case 2:
                fragment = new AudioNoteFragment();
                break;
            case 3:
                fragment = new MineFragment();
                break;
            // Index 0, and any other value, shows the countdowns page.
            default:
                fragment = new HomeFragment();
                break;
        }
        // replace removes the previous fragment, so switching back to a tab builds a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commit();
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab is selected when the index is 0 to 3.
            tabs.get(i).setSelected(i == index);
        }
    }
}
