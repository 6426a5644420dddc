package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

import me.codeboy.android.aligntextview.AlignTextView;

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
        title = getIntent().getStringExtra("title");
        return 2131493100;
    }

    @Override
    protected void initViews() {
        rulesText = (AlignTextView) findViewById(2131297154);
        titleView = (TextView) findViewById(2131297172);
        backButton = (ImageView) findViewById(2131296614);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rulesText.setText(2131755400);
        titleView.setText(title);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case 2131296614:
                finish();
                break;
        }
    }

}
