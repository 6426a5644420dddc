/*
 * Shows this package's app label, its version and a description. initData looks up the package
 * info and then fills the three text views that initViews found. In the description, a fixed
 * placeholder word from the layout text is replaced with the app name.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.R;

public class AboutTheAppActivity extends AbsActivity {

    private TextView appNameView;
    private TextView versionView;
    private String appName,versionName;
    private TextView descView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_the_app;
    }

    @Override
    protected void initViews() {
        appNameView= (TextView) findView(R.id.about_app_name);
        versionView= (TextView) findView(R.id.about_app_version);
        descView= (TextView) findView(R.id.about_app_desc);

    }

    @Override
    protected void initData() {
        PackageInfo info;
        try {
            // Flag 0 asks for no extra package details, because only the label resource and
            // versionName are read.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appName = getResources().getString(info.applicationInfo.labelRes);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appNameView.setText(appName);
        descView.setText(descView.getText().toString().replace("张三",appName));
        // A versionName of 1.2.0 is shown as ( V 1.2.0 ).
        versionView.setText("( V "+versionName+" )");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
