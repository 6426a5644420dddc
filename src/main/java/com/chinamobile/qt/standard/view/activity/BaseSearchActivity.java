/*
 * Shared base for search screens: a keyword box, a search button, and an EasyRecyclerView whose
 * adapter the subclass supplies through createAdapter. The button and the keyboard's search action
 * both go through onClick. onClick refuses an empty trimmed keyword with a toast, and otherwise
 * calls doSearch. Subclasses switch the list between its progress, data, empty and error states
 * through the show helpers.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.ToastUtil2;
import com.chinamobile.qt.R;

public abstract class BaseSearchActivity extends AbsActivity {
    private TextView searchButton;
    private EditText keywordInput;
    private EasyRecyclerView listView;

    /**
     * Receives only a non-empty, trimmed keyword.
     */
    abstract void doSearch(String name);

    /**
     * Called once, from initViews, and its result becomes the list's adapter.
     */
    abstract BaseRecyclerAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_search2;
    }

    @Override
    protected void initViews() {
        searchButton = (TextView) findView(R.id.contact_search_button);
        keywordInput = (EditText) findView(R.id.contact_search_input);
        listView = (EasyRecyclerView) findView(R.id.recyclerView);
        searchButton.setOnClickListener(this);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(createAdapter());
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the editor's default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(keywordInput.getApplicationWindowToken(),0);

                    // As the button does: an empty keyword asks for a name instead of searching.
                    onClick(searchButton);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_search_button:
                if (TextUtils.isEmpty(getKeyword())) {
                    ToastUtil2.show(this, R.string.tip_name_is_null);
                }
                else doSearch(getKeyword());
                break;
        }
    }

    protected String getKeyword() {
        // Trimmed, so input of only spaces counts as empty.
        return keywordInput.getText().toString().trim();
    }

    protected void showList() {
        // The four show helpers switch which of the list's views is visible: rows, error, progress
        // or empty.
        listView.showRecycler();
    }

    protected void showError() {
        listView.showError();
    }

    protected void showProgress() {
        listView.showProgress();
    }

    protected void showEmpty() {
        listView.showEmpty();
    }

}
