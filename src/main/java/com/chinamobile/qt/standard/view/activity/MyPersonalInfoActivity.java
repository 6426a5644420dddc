/*
 * Shows the signed-in user's profile and party details, read-only. onCreate starts loadPartyInfo,
 * which reads openId from the cached "userInfo" object and runs UserPartyInfoUseCase. When the
 * response has a non-null content bean, each field is written into its TextView. The two party
 * dates are parsed and written back out as yyyy-MM-dd, and the request is unsubscribed in
 * onDestroy.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.DefaultSubscriber;
import com.http.response.UserInfoResponse;
import com.http.response.UserPartyInfoResponse;
import com.http.useCase.UserPartyInfoUseCase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CacheManager;
import android.support.annotation.Nullable;
import com.chinamobile.qt.R;

public class MyPersonalInfoActivity extends AbsActivity {
    private CacheManager userInfoManager;
    private TextView nameView, mobileView, emailView, companyView, educationView, ethnicGroupView, nativePlaceView,
            partyDateView, fullMemberDateView;
    private TextView unitView;
    private UserPartyInfoUseCase partyInfoUseCase;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_personal_info;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findViewById(R.id.text_user_name);
        mobileView = (TextView) findViewById(R.id.text_mobile);
        emailView = (TextView) findViewById(R.id.text_email);
        companyView = (TextView) findViewById(R.id.text_company);
        educationView = (TextView) findViewById(R.id.text_education);
        ethnicGroupView = (TextView) findViewById(R.id.text_ethnic_group);
        nativePlaceView = (TextView) findViewById(R.id.text_native_place);
        partyDateView = (TextView) findViewById(R.id.text_party_date);
        fullMemberDateView = (TextView) findViewById(R.id.text_full_member_party_dated);

        unitView=(TextView)findViewById(R.id.text_unit);
        if ("neimengSaas".equals("qinghai")){
            unitView.setText("单位");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The load runs once for each creation of the activity, after the base class's onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPartyInfo();
    }

    /**
     * 载入用户信息
     */
    private void loadPartyInfo() {
        // Requires a UserInfoResponse cached under "userInfo"; without one, getContent() fails
        // before any request is sent.
        userInfoManager = CacheManager.get(this);
        UserInfoResponse userInfoResponse = (UserInfoResponse) userInfoManager
                .getAsObject("userInfo");
        String openId = userInfoResponse.getContent().getOpenId();
        partyInfoUseCase = new UserPartyInfoUseCase();
        partyInfoUseCase.setOpenId(openId);
        partyInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((UserPartyInfoResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleResponse(UserPartyInfoResponse response) {
                super.onNext(response);

                UserPartyInfoResponse.ContentBean item = response.getContent();
                // A null content bean leaves every view with its layout text.
                if (null != item) {
                    nameView.setText(item.getUserName());
                    mobileView.setText(item.getMobileNumber());
                    emailView.setText(item.getEmail());
                    companyView.setText(item.getWorkCompany());
                    educationView.setText(item.getEducation());
                    ethnicGroupView.setText(item.getEthnicGroup());
                    nativePlaceView.setText(item.getNativePlace());

                    // Parsing and formatting with the same pattern normalises the server text: for
                    // example "2016-7-1" parses to 1 July 2016 and is shown as "2016-07-01". Both
                    // parses share one try, so a ParseException on the party date also skips the
                    // full-member date, and the printed stack trace is the only record of it. A
                    // null date string leaves that view unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateOfJoiningParty = null;
                    Date dateOfFullMembersParty = null;
                    try {
                        if (item.getPartyDate() != null) {
                            dateOfJoiningParty = sdf.parse(item.getPartyDate());
                        }

                        if (item.getToFullMembersDate() != null) {
                            dateOfFullMembersParty = sdf.parse(item.getToFullMembersDate());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (dateOfJoiningParty != null) {
                        partyDateView.setText(sdf.format(dateOfJoiningParty));
                    }


                    if (dateOfFullMembersParty != null) {
                        fullMemberDateView.setText(sdf.format(dateOfFullMembersParty));
                    }


                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the response callback from writing into views after the activity is
        // destroyed.
        if (partyInfoUseCase != null) {
            partyInfoUseCase.unsubscribe();
            partyInfoUseCase = null;
        }
        super.onDestroy();
    }

}
