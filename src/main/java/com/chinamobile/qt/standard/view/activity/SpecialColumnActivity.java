/*
 * Shows a grid of column icons supplied by IconGridAdapter; tapping any cell opens
 * SpecialColumnContentActivity.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

import unnamed.IconGridAdapter;
import com.chinamobile.qt.R;

/**
 * 专栏页
 *
 * */

public class SpecialColumnActivity extends AbsActivity {

    private GridView columnGrid;
    private IconGridAdapter columnAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_column;
    }

    @Override
    protected void initViews() {
        columnGrid = (GridView) findViewById(R.id.gv_special_column);
    }

    @Override
    protected void initData() {
        columnAdapter = new IconGridAdapter(this);
        columnGrid.setAdapter(columnAdapter);
        columnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到专栏内容页面
                Intent intent = new Intent();
                // The intent carries no extras, so the content page receives neither the position
                // nor the id of the tapped cell.
                intent.setClass(SpecialColumnActivity.this,SpecialColumnContentActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
