/*
 * Shows one contact's details, taken from the AddressListEntity in the launching intent, with SMS
 * and call buttons for the shown phone number. initViews finds the views and wires both buttons
 * and the title's right icon to onClick. initData fills the views once and loads the avatar with
 * Glide, using the contact drawable as placeholder. Both buttons read the number back from the
 * phone view, so they act on whatever text it holds.
 */
package com.chinamobile.qt.standard.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.entity.AddressListEntity;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.CircleImageView;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.standard.widget.MarqueeText;

import com.bumptech.glide.Glide;
import com.chinamobile.qt.R;

/**
 * 仅作View处理
 */

public class ContactDetailActivity extends AbsActivity {
    private TemplateTitle titleBar;
    private TextView nameView;
    private CircleImageView avatarView;
    private MarqueeText departmentView;
    private MarqueeText dutiesView;
    private TextView phoneView;
    private MarqueeText emailView;
    private TextView smsButton;
    private TextView callButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected void initViews() {
        titleBar = (TemplateTitle) findView(R.id.contact_detail_title);
        nameView = (TextView) findView(R.id.contact_detail_name);
        avatarView = (CircleImageView) findView(R.id.contact_detail_avatar);
        departmentView = (MarqueeText) findView(R.id.contact_detail_department);
        dutiesView = (MarqueeText) findView(R.id.contact_detail_duties);
        phoneView = (TextView) findView(R.id.contact_detail_phone);
        emailView = (MarqueeText) findView(R.id.contact_detail_email);
        smsButton = (TextView) findView(R.id.contact_detail_sms);
        callButton = (TextView) findView(R.id.contact_detail_call);

        titleBar.setMoreImgAction(this);
        smsButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        // Expects the key_contact_bundle extra holding key_contact_entity, as built by the member
        // search's row click. With no entity, the views keep their layout contents.
        Bundle bundle = i.getBundleExtra("key_contact_bundle");
        AddressListEntity addressEntity = (AddressListEntity) bundle.getSerializable("key_contact_entity");
        if (addressEntity != null) {
            nameView.setText(addressEntity.getUserName());
            departmentView.setText(addressEntity.getDepartment());
            dutiesView.setText(addressEntity.getDuties());
            phoneView.setText(addressEntity.getPhotoNum());
            emailView.setText(addressEntity.getEmail());
            //load avatar bitmap
            Glide.with(this).load(addressEntity.getUserIcon())
                    .placeholder(R.drawable.contact)
                    .into(avatarView);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_detail_sms:
                // An empty or blank number does nothing; otherwise the messaging app opens,
                // addressed to it through an smsto: URI.
                if (!TextUtils.isEmpty(phoneView.getText().toString().trim()))
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneView.getText().toString().trim())));
                break;
            case R.id.contact_detail_call:
                if (!TextUtils.isEmpty(phoneView.getText().toString().trim())) {
                    // ACTION_CALL dials at once and needs CALL_PHONE at runtime. Without the grant
                    // the method returns silently, neither calling nor asking for the permission.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneView.getText().toString().trim()));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
                break;
            case R.id.icon_right:
                // The title's right icon opens member search.
                startActivity(new Intent(this, AddressListSearchActivity.class));
                break;
        }
    }
}
