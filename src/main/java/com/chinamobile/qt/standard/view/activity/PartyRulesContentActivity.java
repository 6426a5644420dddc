/*
 * Shows a fixed party-rules text from a string resource under a title passed in by the caller,
 * with a back icon that closes the page. The title is read from the intent while the layout id is
 * supplied, and initData applies it once initViews has bound the views.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

import me.codeboy.android.aligntextview.AlignTextView;
import com.chinamobile.qt.R;

/**
 * 党纪党规：内容页面
 */
public class PartyRulesContentActivity extends AbsActivity {

    private AlignTextView rulesText;
    private TextView titleView;
    private ImageView backButton;
    private String title;
    @Override
    protected int getLayoutId() {
        // The caller's "title" extra is kept here for initData. A missing extra leaves it null,
        // and TextView shows null as empty text.
        title = getIntent().getStringExtra("title");
        return R.layout.activity_party_rules_content;
    }

    @Override
    protected void initViews() {
        rulesText = (AlignTextView) findViewById(R.id.tv_rules_content);
        titleView = (TextView) findViewById(R.id.tv_rules_title);
        backButton = (ImageView) findViewById(R.id.iv_rules_back);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rulesText.setText(R.string.party_rules_content);
        titleView.setText(title);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_rules_back:
                // The back icon is the only view registered with this listener, so it is the only
                // id handled.
                finish();
                break;
        }
    }

}
