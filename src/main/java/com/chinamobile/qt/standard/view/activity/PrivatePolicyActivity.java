/*
 * Loads the privacy-policy HTML from the server into a WebView and, when opened as a gate, makes
 * the user accept it before going to login. The "show_back" extra picks the mode. When true, the
 * default, the page has a back arrow and no agree bar. When false, the agree bar is shown, and
 * both back and disagree close every activity. The checkbox state is mirrored into agreed. The
 * policy version saved on acceptance comes from the response, so loadPolicy must have delivered
 * one for a version to be stored.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.chinamobile.qt.LoginActivity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.DefaultSubscriber;
import com.http.response.PPolicyResponse;
import com.http.useCase.GetPrivatePolicyUseCase;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import unnamed.ActivityManager;
import unnamed.MessageDialog;
import unnamed.PrefsHelper;
import com.chinamobile.qt.R;

/**
 * 隐私协议窗口
 *
 * */

public class PrivatePolicyActivity extends AbsActivity {

    private TemplateTitle titleBar;
    private WebView policyWebView;
    private RelativeLayout bottomLayout;
    private CheckBox agreeCheckBox;
    private boolean agreed; //是否勾选同意
    private Button agreeButton;
    private Button disagreeButton;
    private GetPrivatePolicyUseCase policyUseCase;
    private boolean showBack;
    /**
     * Set only by handlePolicyResponse; it stays null if the request fails or the response has no
     * content.
     */
    private String policyVersion;
    private String intentPolicyVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_policy;
    }

    @Override
    protected void initViews() {
        titleBar = (TemplateTitle) findViewById(R.id.policy_title_bar);
        bottomLayout = (RelativeLayout) findViewById(R.id.policy_bottom_layout);
        agreeCheckBox = (CheckBox) findViewById(R.id.policy_agree_check);
        agreeButton = (Button) findViewById(R.id.policy_agree_btn);
        disagreeButton = (Button) findViewById(R.id.policy_disagree_btn);

        policyWebView = (WebView) findViewById(R.id.policy_web_view);

        WebSettings webSettings = policyWebView.getSettings();
        // JavaScript is enabled for the server-supplied HTML, and zoom is turned off in every
        // form.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        setCheckBoxDrawable();
    }

    private void setCheckBoxDrawable() {
        Drawable drawable = getResources().getDrawable( R.drawable.policy_check_selector);
        // setCompoundDrawables uses the drawable's own bounds, so without this 40×40 box the check
        // icon would not be drawn. The size is in pixels, not dp.
        drawable.setBounds( 0, 0, 40, 40 );
        agreeCheckBox.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    protected void initData() {
        policyUseCase = new GetPrivatePolicyUseCase();
        showBack = getIntent().getBooleanExtra("show_back", true);
        intentPolicyVersion = getIntent().getStringExtra("private_policy_version");

        titleBar.setCanBack(showBack);
        // Gate mode is the inverse of showBack: only a page without a back arrow shows the agree
        // and disagree buttons.
        bottomLayout.setVisibility(showBack ? View.GONE : View.VISIBLE);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
                Log.e("ERR","current:"+ isChecked);
            }
        });
        loadPolicy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.policy_agree_btn:
                // Tapping agree without ticking the box only shows the reminder dialog and saves
                // nothing.
                if (!agreed){
                    showAgreeDialog();
                }else {
                    saveAgreement(); //保存同意状态
                    goToLogin();
                }

                break;
            case R.id.policy_disagree_btn:
                // Disagreeing closes all activities through ActivityManager, not just this page.
                ActivityManager.finishAll();
                break;

        }
    }

    private void goToLogin() {
        Intent intent = new Intent(PrivatePolicyActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the policy page, so pressing back from login does not return to it.
        finish();
    }

    private void loadPolicy() {

        // The loading indicator is hidden on both completion and error.
        showLoading();
        policyUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                exceptionHandler.handleException(e);
            }

            @Override
            public void onNext(Object o) {
                handlePolicyResponse((PPolicyResponse) o);
            }
        });
    }

    private void handlePolicyResponse(PPolicyResponse response){
        if (response != null && response.getContentBean() != null){
            String content = response.getContentBean().getAppPrivacyText();

            // The HTML string is loaded directly with no base URL, so relative links inside it
            // have nothing to resolve against.
            policyWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            policyVersion = response.getContentBean().getAppPrivacyVersion();
        }
    }

    @Override
    public void onBackPressed() {
        // In gate mode, back leaves the app the same way the disagree button does.
        if (showBack){
            super.onBackPressed();
        }else {
            ActivityManager.finishAll();
        }
    }

    //提示必须勾选同意的提示框
    public void showAgreeDialog(){
        final MessageDialog.Builder builder = new MessageDialog.Builder(this, true);
        // After hideButtons, a single "返回" button is added, and it only closes the dialog.
        builder.setMessage(getResources().getString(R.string.policy_agree_tip)).setTitle("提示").hideButtons()
                .setOkButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                }).show();
    }

    private void saveAgreement() {
        // The version and the first-use flag are written before login starts. policyVersion may
        // still be null if no policy response arrived.
        PrefsHelper.putString(this, "private_policy_version", policyVersion);
        PrefsHelper.putBoolean(this, "is_first_use", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs before the WebView cleanup, and the view is detached from its
        // parent before destroy is called.
        if (policyWebView != null) {
            policyWebView.stopLoading();
            policyWebView.clearHistory();

            ViewGroup parent = (ViewGroup) policyWebView.getParent();
            if (parent != null) {
                parent.removeView(policyWebView);
            }
            policyWebView.destroy();
        }
    }
}
