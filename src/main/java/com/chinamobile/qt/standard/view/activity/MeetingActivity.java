/*
 * Hosts the meeting notice and meeting note fragments in one container under two text tabs.
 * initViews creates both fragments and wires the tabs to onClick. initData attaches the fragments
 * once and selects the notice tab. Each tab click calls switchTab, which restyles both tabs and,
 * in a new transaction, shows one fragment and hides the other.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.fragment.MeetingNoteFragment;
import com.chinamobile.qt.standard.view.fragment.MeetingNoticeFragment;
import com.chinamobile.qt.R;

/**会议页面**/
public class MeetingActivity extends AbsActivity {
    private LinearLayout container;
    private TextView noticeTab;//会议通知
    private TextView noteTab;//会议记录
    private View noticeIndicator;
    private View noteIndicator;

    private MeetingNoticeFragment noticeFragment;
    private MeetingNoteFragment noteFragment;

    /**
     * Kept as a field because switchTab begins a new transaction from it on every call; it is only
     * set in setupFragments, so that must run first.
     */
    private FragmentManager fragmentManager;
    /**
     * A transaction commits once, so a fresh one is begun for the initial add and for every
     * show/hide.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    protected void initViews() {
        noticeTab=(TextView) $(R.id.tv_menu_meeting_notice);
        noteTab=(TextView) $(R.id.tv_menu_meeting_note);
        container=(LinearLayout) $(R.id.meeting_container);
        noticeIndicator=$(R.id.tab_menu_meeting_fragment_notice);
        noteIndicator=$(R.id.tab_menu_meeting_fragment_note);

        // These instances are replaced by the restored ones in setupFragments when the screen is
        // re-created.
        noticeFragment=new MeetingNoticeFragment();
        noteFragment=new MeetingNoteFragment();

        noteTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setupFragments();
        // Runs after setupFragments, because switchTab needs fragmentManager set and both
        // fragments added.
        switchTab(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_menu_meeting_notice:
                switchTab(0);
                break;
            case R.id.tv_menu_meeting_note:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Both fragments go into the same container once (a re-created screen keeps the restored ones).
     * Switching tabs only shows or hides them, so each keeps its state.
     */
    private void setupFragments() {
        fragmentManager=getSupportFragmentManager();
        // The tags match the ones used in add below; only "notice" is checked, and both fields are
        // then taken from the manager.
        if (fragmentManager.findFragmentByTag("notice") != null) {
            noticeFragment=(MeetingNoticeFragment) fragmentManager.findFragmentByTag("notice");
            noteFragment=(MeetingNoteFragment) fragmentManager.findFragmentByTag("note");
            return;
        }
        fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.meeting_container,noticeFragment,"notice");
        fragmentTransaction.add(R.id.meeting_container,noteFragment,"note");
        fragmentTransaction.commit();
    }

    /**
     * Index 0 selects notices and 1 selects notes. The selected tab gets color_text_light at size
     * 22 plus its indicator, and the other gets color_text_main at 16. Any other index marks both
     * tabs unselected and leaves the fragments as they are.
     */
    public void switchTab(int tabIndex) {
        noticeTab.setTextColor(tabIndex == 0 ? getResources().getColor(R.color.color_text_light) :
                getResources().getColor(R.color.color_text_main));
        noticeTab.setTextSize(tabIndex == 0 ? 22 : 16);
        noticeIndicator.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);

        noteTab.setTextColor(tabIndex == 1 ? getResources().getColor(R.color.color_text_light) :
                getResources().getColor(R.color.color_text_main));
        noteTab.setTextSize(tabIndex == 1 ? 22 : 16);
        noteIndicator.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);

        fragmentTransaction = fragmentManager.beginTransaction();
        switch (tabIndex) {
            case 0:
                fragmentTransaction.show(noticeFragment).hide(noteFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                fragmentTransaction.show(noteFragment).hide(noticeFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }
}
