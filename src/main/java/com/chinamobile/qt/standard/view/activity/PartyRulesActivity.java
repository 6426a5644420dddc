/*
 * Lists the titles from the party_rules string array and opens PartyRulesContentActivity for the
 * one tapped; the back image closes the screen.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

import unnamed.StringArrayAdapter;
import com.chinamobile.qt.R;

public class PartyRulesActivity extends AbsActivity {

    private ListView rulesList;
    private StringArrayAdapter adapter;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_menu;
    }

    @Override
    protected void initView() {
        rulesList = (ListView) findViewById(R.id.lv_party_rules);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String[] titles = getResources().getStringArray(R.array.party_rules);
        // Each row uses item_rules; the click handler below casts the row view to TextView, so
        // that layout's root must be a TextView.
        adapter = new StringArrayAdapter(this, R.layout.item_rules, titles);
        rulesList.setAdapter(adapter);

        rulesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                TextView tv =(TextView) view;
                // The row's displayed text, not its position, is passed under "title"; for
                // example, tapping position 2 sends the text of the third array entry.
                String title = tv.getText().toString();
                intent.putExtra("title",title);
                intent.setClass(PartyRulesActivity.this, PartyRulesContentActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
