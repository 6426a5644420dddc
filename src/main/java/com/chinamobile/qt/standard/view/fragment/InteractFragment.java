/*
 * Shows the interaction tab with a blue status bar, and opens FriendDetailActivity when its friend
 * icon is tapped.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.FriendDetailActivity;
import com.utils.StatusBarUtil;

/**
 * 描述：互动Fragment.
 */
public class InteractFragment extends AbsFragment {

    private ImageView friendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so its root layout params are not taken from
        // the container.
        View view = inflater.inflate(R.layout.fragment_interact, null);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue_1), 0);
        friendButton = (ImageView) view.findViewById(R.id.friend_ic);
        // The fragment itself is the click listener; onClick sends clicks by view id.
        friendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_ic:
                startActivity(new Intent(getActivity(), FriendDetailActivity.class));
                break;
        }
    }
}
