/*
 * Shows a two-second fade-in splash screen, then sends the user either to the privacy-policy
 * screen or to login. onCreate reads two saved preferences: the first-use flag and the stored
 * policy version. The animation's end callback picks the route. When the flavor has a privacy
 * policy and the user already has a stored version, checkPrivatePolicy asks the server for the
 * current version and compares the two; otherwise the policy screen opens directly. Each route
 * starts the next screen and then finishes this one, and getResources pins the font scale at 1 for
 * every resource lookup.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.chinamobile.qt.LoginActivity;
import com.chinamobile.qt.R;
import com.http.DefaultSubscriber;
import com.http.response.PPolicyResponse;
import com.http.useCase.GetPrivatePolicyUseCase;
import com.utils.FlavorManager;

import unnamed.ActivityInitializer;
import unnamed.ActivityManager;
import unnamed.PrefsHelper;

public class WelcomeActivity extends AppCompatActivity {

    private boolean isFirstUse;
    private String privatePolicyVersion;
    private GetPrivatePolicyUseCase privatePolicyUseCase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, meaning an existing task is
        // being reopened, the splash closes at once. None of the setup below runs, so the fields
        // stay unset.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Missing preferences count as first use and an empty version. Either one sends the
            // user to the policy screen when the flavor has one.
            isFirstUse = PrefsHelper.getBoolean(this, "is_first_use", true);
            privatePolicyVersion = PrefsHelper.getString(this, "private_policy_version", "");
            privatePolicyUseCase = new GetPrivatePolicyUseCase();
            ActivityInitializer.init(this);
            ActivityManager.addActivity(this);
            setContentView(R.layout.activity_welcome);

            RelativeLayout welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_parent);

            // Fades from 10% to full opacity over 2000 ms. The routing happens only in
            // onAnimationEnd, so the next screen appears after the fade completes.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(2000);
            welcomeLayout.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (FlavorManager.hasPrivatePolicy()) {
                        // Only a returning user with a stored version gets the server check. For
                        // example, a first launch (flag true) or an empty stored version skips the
                        // request and opens the policy screen without a back button.
                        if (!isFirstUse && !privatePolicyVersion.isEmpty()) {
                            checkPrivatePolicy();
                        } else {
                            Intent intent = new Intent(WelcomeActivity.this, PrivatePolicyActivity.class);
                            intent.putExtra("show_back", false);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        goToLogin();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 调用隐私协议接口
     */
    private void checkPrivatePolicy() {
        // The server's privacy version is compared with the stored one, which is read again from
        // preferences. A mismatch opens the policy screen and passes the new version along; a
        // match, an empty response or an error goes to login.
        privatePolicyUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((PPolicyResponse) o);
            }

            public void handleResponse(PPolicyResponse response) {
                // A null response or null content goes to login, as a failed request does.
                if (response != null && response.getContentBean() != null) {
                    String serviceVersion = response.getContentBean().getAppPrivacyVersion();
                    String version = PrefsHelper.getString(WelcomeActivity.this, "private_policy_version", "");
                    // Uses exact string equality. A null server version never equals the stored
                    // string, so it also opens the policy screen.
                    if (!version.equals(serviceVersion)) { // 版本不同 显示隐私协议
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, PrivatePolicyActivity.class);
                        intent.putExtra("show_back", false);
                        intent.putExtra("private_policy_version", serviceVersion);
                        startActivity(intent);
                        finish();
                    } else {
                        goToLogin();
                    }
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onError(Throwable e) {
                goToLogin();
            }
        });
    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin() {
        // Finishing removes the splash from the back stack, so pressing Back on the login screen
        // does not return here.
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 固定字体缩放比例为1，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, so the font scale is forced back to 1 each time, even if
        // the system font size changes while the activity is alive.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
