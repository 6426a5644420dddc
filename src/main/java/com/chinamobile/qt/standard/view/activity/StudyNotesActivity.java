/*
 * Shows the web page named by the "web_view_urls" intent extra in a Tencent web view placed just
 * below a colored status bar. Back presses go through the web view's own history first, and the
 * web view is destroyed before the activity's own teardown.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.widget.OurTencentWebView;
import com.utils.StatusBarUtil;

import unnamed.ToastUtil2;
import com.chinamobile.qt.R;

public class StudyNotesActivity extends AbsActivity {

    private String contentUrl;
    private String templateTitle;

    private OurTencentWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_notes;
    }

    @Override
    protected void initViews() {
        // Colors the status bar; the web view's top margin below is what keeps the content from
        // sitting under it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.study_notes_status_bar), 0);
        webView = (OurTencentWebView) findView(R.id.study_notes_web_view);
        // Copies the current params into LinearLayout params and adds a top margin equal to the
        // status bar height, so the page begins below the bar. The view's parent must accept
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(webView.getLayoutParams());
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this),0,0);
        webView.setLayoutParams(layoutParams);

        // The progress indicator is shown before loadData runs, so it is already visible while the
        // first URL loads.
        webView.showProgress();

    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        contentUrl = intent.getStringExtra("web_view_urls");
        templateTitle = intent.getStringExtra("template_title");

        loadContent();
    }

    private void loadContent() {
        // When the URL extra is missing, a toast appears and nothing is loaded into the web view.
        if (contentUrl != null) {
            webView.loadUrl(contentUrl);
        } else {
            ToastUtil2.show(this, getString(R.string.web_url_empty));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A shown custom view is closed first, whatever the key. Next comes history back on the
        // back key. Only when neither applies does the default handling run, for example finishing
        // the activity on back.
        if (webView.getCustomView() != null){
            webView.hideCustomView();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown.
        webView.destroyWebView();
        super.onDestroy();
    }
}
