/*
 * Hosts the address-book list. initData turns the launching intent's company, department and
 * member-flag extras into the first AddressListFragment, pushed onto the back stack with the
 * company name as its bread-crumb title. The title bar's back button and the system back key both
 * close the activity when that first entry is the only one left, and pop one level otherwise. The
 * title's right icon opens member search.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.fragment.AddressListFragment;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.standard.widget.CrumbView;

import android.support.annotation.Nullable;
import com.chinamobile.qt.R;

public class AddressListActivity extends AbsActivity {
    /**
     * Static flags that outlive any one instance; onDestroy sets both back to true, so the next
     * visit starts with both set.
     */
    public static Boolean isFirstEnter = true,isNeedRefresh = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initViews() {
        final CrumbView crumbView = (CrumbView) findView(R.id.address_crumb);
        TemplateTitle templateTitle = (TemplateTitle) findView(R.id.addlist_templtetitle);
        templateTitle.setMoreImgAction(this);
        templateTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果回退栈中只有一个Fragment，则退回到主页面
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    // Popping the only entry would undo the replace and leave the container empty,
                    // so the activity is closed instead.
                    finish();
                }
                else {
                    onBackPressed();
                }
            }
        });
        crumbView.setActivity(this);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        String companyId = i.getStringExtra("key_company_id");
        String companyName = i.getStringExtra("key_company_name");
        String departId = i.getStringExtra("key_depart_id");
        // A missing flag reads as false. The company name is not put in the arguments; it is used
        // as the transaction's bread-crumb title instead.
        boolean showMember = i.getBooleanExtra("key_show_member_info", false);
        Bundle bundle = new Bundle();
        bundle.putString("key_company_id", companyId);
        bundle.putBoolean("key_show_member_info", showMember);
        bundle.putString("key_depart_id", departId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setBreadCrumbTitle(companyName);
        AddressListFragment fragment = new AddressListFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.addlist_fragment_root, fragment);
        // The first fragment is also added to the back stack, which gives the root level the count
        // of 1 that both back handlers test for.
        transaction.addToBackStack(null);
        // Allows the commit even after state has been saved, at the cost of this transaction not
        // being restored with it.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_right:
                Intent intent = new Intent();
                intent.setClass(this,AddressListSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //如果回退栈中只有一个Fragment，则退回到主页面
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        isFirstEnter = true;
        isNeedRefresh = true;
        super.onDestroy();
    }

}
