/*
 * Supplies only the layout id that AbsActivity asks for through getLayoutId; this screen reads no
 * extras and keeps no state of its own.
 */
package com.chinamobile.qt.standard.view.activity;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.activity.AbsActivity;

/**
 * 好友: opened from the friends icon of InteractFragment, which hands nothing over; the screen
 * shows its title bar and that there is no friend information yet.
 */
public class FriendDetailActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail;
    }
}
