/*
 * Shows the name, phone number and address of the cached organisation. After the activity is
 * created, it requests info for the cached orgCode and copies each non-null field into its
 * TextView. No request is made when orgCode is null or empty, which leaves the layout's own text.
 * onDestroy unsubscribes and drops the use case.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.http.DefaultSubscriber;
import com.http.response.OrgInfoResponse;
import com.http.useCase.OrgInfoUseCase;

import unnamed.CacheManager;
import android.support.annotation.Nullable;

public class OrgInfoFragment extends AbsFragment {

    private TextView nameText;
    private TextView telText;
    private TextView addressText;

    private OrgInfoUseCase orgInfoUseCase;

    /**
     * Inflated once and reused on later onCreateView calls, while bindViews looks the TextViews up
     * again each time.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.org_info_fragment, null);
        }
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        nameText = (TextView) view.findViewById(R.id.org_full_name);
        nameText.setSelected(true);
        telText = (TextView) view.findViewById(R.id.org_tel);
        addressText = (TextView) view.findViewById(R.id.org_address);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orgInfoUseCase = new OrgInfoUseCase();
        String orgCode = CacheManager.getInstance(getActivity()).getString("orgCode");
        if (orgCode != null && !"".equals(orgCode)) {
            orgInfoUseCase.setOrgCode(orgCode);
            orgInfoUseCase.execute(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    showOrgInfo((OrgInfoResponse) o);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                // A missing content block or a null field leaves the current text in place, so a
                // partial response updates only what it carries.
                public void showOrgInfo(OrgInfoResponse orgInfo) {
                    super.onNext(orgInfo);
                    OrgInfoResponse.ContentBean content = orgInfo.getContent();
                    if (content != null) {
                        String name = content.getOrgName();
                        String address = content.getAddress();
                        String tel = content.getTel();
                        if (name != null) {
                            nameText.setText(name);
                        }
                        if (address != null) {
                            addressText.setText(address);
                        }
                        if (tel != null) {
                            telText.setText(tel);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated created the use
        // case.
        if (orgInfoUseCase != null) {
            orgInfoUseCase.unsubscribe();
            orgInfoUseCase = null;
        }
        super.onDestroy();
    }

}
