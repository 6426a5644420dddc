package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.qt.standard.base.activity.AbsActivity;

public class MessageCallBackAvtivity extends AbsActivity {

    EditText titleInput;
    EditText contentInput;
    Button submitButton;


    @Override
    protected int getLayoutId() {
        return 2131492973;
    }

    @Override
    protected void initView() {
        submitButton = (Button) findViewById(2131296350);
        submitButton.setOnClickListener(this);
        titleInput = (EditText)findViewById(2131296508);
        contentInput = (EditText)findViewById(2131296507);

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case 2131296350:
                showInputToast();
                break;
        }

    }

    private void showInputToast() {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();

        if (!title.isEmpty()&&!content.isEmpty()){
            Toast.makeText(MessageCallBackAvtivity.this, title+content, Toast.LENGTH_SHORT).show();
        }
    }

}
