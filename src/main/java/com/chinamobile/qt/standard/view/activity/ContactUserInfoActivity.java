/*
 * Shows the signed-in user's company and department from the cached userInfo object, and lets each
 * row open AddressListActivity at that level. initData fills the views and attaches the row and
 * title listeners only when the cache holds user info with a non-empty openId; otherwise the rows
 * do nothing when tapped. onClick packs the ids and the row's shown text into the extras that
 * AddressListActivity reads.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.http.response.UserInfoResponse;

import unnamed.CacheManager;
import com.chinamobile.qt.R;

public class ContactUserInfoActivity extends AbsActivity {
    private TemplateTitle titleBar;
    private TextView companyNameView;
    private TextView departNameView;
    private LinearLayout companyLayout;
    private LinearLayout departLayout;
    /**
     * Set only in initData and read in onClick; all four stay null when the cached user info fails
     * the openId check.
     */
    private String companyName, departName, companyId, departId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_user_info;
    }

    @Override
    protected void initViews() {
        titleBar = (TemplateTitle) findView(R.id.contact_user_title);
        companyNameView = (TextView) findView(R.id.contact_user_company_name);
        departNameView = (TextView) findView(R.id.contact_user_department);
        companyLayout = (LinearLayout) findView(R.id.contact_user_company_layout);
        departLayout = (LinearLayout) findView(R.id.contact_user_department_layout);
    }

    @Override
    protected void initData() {
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            if (userInfoResponse.getContent().getOpenId() != null && !userInfoResponse.getContent().getOpenId().isEmpty()) {
                companyId = userInfoResponse.getContent().getCompanyId();
                companyName = userInfoResponse.getContent().getCompanyName();
                departName = userInfoResponse.getContent().getDepartName();
                departId = userInfoResponse.getContent().getDepartId();
                titleBar.setMoreImgAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ContactUserInfoActivity.this, AddressListSearchActivity.class);
                        startActivity(intent);
                    }
                });

                // A null name falls back to a resource string. Because onClick sends the shown
                // text, that fallback also becomes the list's bread-crumb title.
                companyNameView.setText(companyName == null ? getResources().getString(R.string.not_have_company) : companyName);
                departNameView.setText(departName == null ? getResources().getString(R.string.not_have_department) : departName);
                companyLayout.setOnClickListener(this);
                departLayout.setOnClickListener(this);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows leave this intent unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.contact_user_company_layout:
                //传递companyId
                intent.putExtra("key_company_id", companyId);
                intent.putExtra("key_company_name", companyNameView.getText().toString().trim());
                // The company row opens the list with no department id and with member info turned
                // off.
                intent.putExtra("key_show_member_info", false);
                intent.setClass(this, AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_user_department_layout:
                //传递CompanyId、departName、 departId
                intent.putExtra("key_company_id", companyId);
                intent.putExtra("key_depart_id", departId);
                intent.putExtra("key_company_name", departNameView.getText().toString().trim());
                // The department row passes its id and turns member info on. Its title is the
                // department name, sent under the key_company_name extra.
                intent.putExtra("key_show_member_info", true);
                intent.setClass(this, AddressListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
