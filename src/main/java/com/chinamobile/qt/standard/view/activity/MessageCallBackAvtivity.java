/*
 * A feedback form with title and content inputs. Its submit button only shows a toast of the typed
 * text and sends nothing anywhere.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.R;

public class MessageCallBackAvtivity extends AbsActivity {

    EditText titleInput;
    EditText contentInput;
    Button submitButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_callback;
    }

    @Override
    protected void initView() {
        submitButton = (Button) findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        titleInput = (EditText)findViewById(R.id.feedback_edit_title);
        contentInput = (EditText)findViewById(R.id.feedback_edit_content);

    }

    /**
     * Needs no data; the screen is driven only by the inputs.
     */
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
            case R.id.feedback_submit:
                showInputToast();
                break;
        }

    }

    private void showInputToast() {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();

        // Both inputs must be non-empty after trimming; otherwise the tap does nothing and shows
        // no message.
        if (!title.isEmpty()&&!content.isEmpty()){
            // The two values are joined with no separator; title "A" and content "B" show "AB".
            Toast.makeText(MessageCallBackAvtivity.this, title+content, Toast.LENGTH_SHORT).show();
        }
    }

}
