/*
 * Shows the study entry grid and opens a screen for the tapped cell. onCreateView inflates the
 * layout, colours the status bar and calls initGrid, which fills the GridView from
 * ImageTextAdapter and routes taps by grid position. Only two positions are mapped to activities.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.PartyRulesActivity;
import com.chinamobile.qt.standard.view.activity.SpecialColumnActivity;
import com.utils.StatusBarUtil;

import unnamed.ImageTextAdapter;

public class StudyFragment extends AbsFragment {

    /**
     * Grid positions, counted from 0, that open an activity. They must match the cell order
     * produced by ImageTextAdapter.
     */
    private static final int POSITION_PARTY_RULES = 0;
    private static final int POSITION_SPECIAL_COLUMN = 3;
    private GridView gridView;
    private ImageTextAdapter adapter;
    private View statusBarView;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, null);
        // The status bar colour is applied each time the view is created, so returning to this
        // fragment restores it.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.status_bar_color), 0);
        gridView = (GridView) view.findViewById(R.id.gv_study);
        initGrid();
        return view;
    }

    private void initGrid() {
        adapter = new ImageTextAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch has no default, so a tap on any position other than 0 or 3 does
                // nothing.
                switch (position) {
                    case POSITION_PARTY_RULES://党内法规
                        Intent rulesIntent = new Intent();
                        rulesIntent.setClass(getActivity(), PartyRulesActivity.class);
                        getActivity().startActivity(rulesIntent);
                        break;
                    case POSITION_SPECIAL_COLUMN:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SpecialColumnActivity.class);
                        getActivity().startActivity(intent);
                        break;
                }
            }
        });

    }
    private void adjustStatusBar(View view) {
        if (Build.VERSION.SDK_INT > 19) {//4.4
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
            statusBarView.setLayoutParams(layoutParams);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.theme_red), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
