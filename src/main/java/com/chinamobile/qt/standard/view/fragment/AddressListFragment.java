/*
 * Shows one level of the contact directory: either the departments under a node or, for a leaf
 * department, that department's members. Each instance takes the company id, department id and
 * show-members flag from its arguments. Tapping a department pushes a new instance of this
 * fragment for that node onto the back stack; tapping a member opens the contact detail screen.
 * loadData serves each list from the shared CacheManager when the static flags on
 * AddressListActivity allow it. Otherwise it fetches from the server and caches the result under
 * the department id (departments) or the id plus "user" (members). A successful cache write clears
 * the matching flag, so later levels read from the cache.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.AddressListEntity;
import com.chinamobile.qt.standard.view.activity.AddressListActivity;
import com.chinamobile.qt.standard.view.activity.ContactDetailActivity;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.DepartmentResponse;
import com.http.response.MemberInfoResponse;
import com.http.useCase.DepartmentUseCase;
import com.http.useCase.GetMemberInfoUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.DepartmentAdapter;
import unnamed.Logger;
import unnamed.MemberInfoAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.ToastUtil2;

/**
 * 通讯录 中的 部门结构(或成员列表) 展示与获取的页面
 */
public class AddressListFragment extends Fragment {

    private EasyRecyclerView departRecycler;
    private EasyRecyclerView memberRecycler;
    private DepartmentAdapter departAdapter;
    private MemberInfoAdapter memberAdapter;
    private DepartmentUseCase departmentUseCase;
    /**
     * Department node to list. It is also the cache key, and it is null only when the fragment has
     * no arguments.
     */
    private String departId;
    private String companyId;
    /**
     * True for a leaf department: the fragment then lists members instead of sub-departments. It
     * stays false when there are no arguments.
     */
    private boolean showMemberInfo;
    private ExceptionHandler exceptionHandler;
    private GetMemberInfoUseCase memberInfoUseCase;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            //接收从上个Fragment传过来的值
            departId = bundle.getString("key_depart_id");
            companyId = bundle.getString("key_company_id");

            // When arguments exist but lack an id, "0" is used, so the request and the cache key
            // are not null.
            if (departId == null) {
                departId = "0";
            }

            showMemberInfo = bundle.getBoolean("key_show_member_info");
        }

        exceptionHandler = new ExceptionHandler(getActivity());
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depart_list, container, false);

        departRecycler = (EasyRecyclerView) view.findViewById(R.id.depart_list_recycler);
        memberRecycler = (EasyRecyclerView) view.findViewById(R.id.member_list_recycler);
        departAdapter = new DepartmentAdapter(getActivity());
        memberAdapter = new MemberInfoAdapter(getActivity());

        // The host activity's manager, which swaps the next directory level into
        // R.id.fragment_container.
        fragmentManager = getActivity().getSupportFragmentManager();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds the child level: same company, the tapped node as department, and member mode
        // when the node is a leaf. The breadcrumb title is the node text, and addToBackStack(null)
        // makes Back return to this level. commitAllowingStateLoss lets the commit proceed even
        // after the activity has saved its state.
        departAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DepartmentResponse.ContentBean bean = (DepartmentResponse.ContentBean) departAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("key_company_id", companyId);
                //点击后 跳到下一个fragment并且把departId 也给传递到下一个fragment里面
                bundle.putString("key_depart_id", bean.getNodeId());
                bundle.putBoolean("key_show_member_info", bean.isIsLeaf());

                AddressListFragment fragment = new AddressListFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setBreadCrumbTitle(bean.getText());
                transaction.replace(R.id.fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });
        departRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        departRecycler.setAdapter(departAdapter);

        memberAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Copies the member's fields into a serializable AddressListEntity. It is placed
                // in a bundle under key_contact_bundle for ContactDetailActivity.
                MemberInfoResponse.ContentBean.DataBean bean = (MemberInfoResponse.ContentBean.DataBean) memberAdapter.getItem(position);
                AddressListEntity entity = new AddressListEntity(bean.getUserName(), bean.getMobileNumber(), bean.getEmail(), bean.getUserType(), bean.getAvatar());
                entity.setDepartment(bean.getDepartName());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_contact_entity", entity);
                intent.putExtra("key_contact_bundle", bundle);
                intent.setClass(getActivity(), ContactDetailActivity.class);
                startActivity(intent);
            }
        });
        memberRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberRecycler.setAdapter(memberAdapter);
        // Runs last because loading fills the adapters wired up above.
        loadData();
    }

    /*加载数据 判断加载那个recyclerView 人员还是部门*/
    private void loadData() {
        // Members come from the cache only when isNeedRefresh is false and the cached list is
        // non-empty. Departments come from the cache only when isFirstEnter is false and the
        // cached list is non-empty. An empty cached list therefore always triggers a fresh fetch.
        if (showMemberInfo) {
            showMemberList();
            // 判断是否能获取到缓存
            boolean useCache = !AddressListActivity.isNeedRefresh
                    && getCachedMembers(departId) != null
                    && getCachedMembers(departId).getContent().getData().size() > 0; // 不需要重新加载 并且 有缓存的用户列表

            if (useCache) {
                memberAdapter.setData(getCachedMembers(departId).getContent().getData());
            } else {
                fetchMembers();
            }
        } else {
            showDepartList();
            //判断是否能获取到缓存
            if (!AddressListActivity.isFirstEnter && getCachedDepartments(departId) != null
                    && getCachedDepartments(departId).getContent().size() > 0) {
                departAdapter.setData(getCachedDepartments(departId).getContent());
            } else {
                fetchDepartments();
            }
        }
    }

    /**
     * 显示用户recycler
     */
    private void showMemberList() {
        memberRecycler.setVisibility(View.VISIBLE);
        departRecycler.setVisibility(View.GONE);
    }

    /**
     * 显示部门recycler
     */
    private void showDepartList() {
        memberRecycler.setVisibility(View.GONE);
        departRecycler.setVisibility(View.VISIBLE);
    }

    /*获取用户数据*/
    private void fetchMembers() {
        showMemberList();
        // The recycler stays in its loading state until the callback switches it to the empty or
        // error view, or fills the adapter.
        memberRecycler.showProgress();
        memberInfoUseCase = new GetMemberInfoUseCase();
        memberInfoUseCase.setCompanyIdAndDepartId(companyId, departId);
        memberInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                MemberInfoResponse response = (MemberInfoResponse) o;
                handleResponse(response);
            }

            public void handleResponse(MemberInfoResponse response) {
                // On success the response is cached (cacheMembers skips empty lists) and shown,
                // and an empty list switches to the empty view. A server-side failure shows the
                // empty view plus the server's message.
                if (response.isSucc()) {
                    cacheMembers(departId, response);
                    memberAdapter.setData(response.getContent().getData());

                    if (response.getContent().getData().size() == 0) {
                        memberRecycler.showEmpty();
                    }
                } else {
                    memberRecycler.showEmpty();
                    ToastUtil2.showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors go to the shared handler first, then the recycler shows its error
                // view.
                exceptionHandler.handleException(e);
                memberRecycler.showError();
            }
        });
    }

    /**
     * 获取部门list
     */
    private void fetchDepartments() {
        showDepartList();
        departRecycler.showProgress();
        departmentUseCase = new DepartmentUseCase();
        departmentUseCase.setCompanyId(companyId);
        departmentUseCase.setDepartId(departId);
        Logger.error("okok", "initData: " + departId + "   " + companyId);
        departmentUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                DepartmentResponse response = (DepartmentResponse) o;
                handleResponse(response);
            }

            public void handleResponse(DepartmentResponse response) {
                // Unlike members, departments are cached even when the list is empty, which also
                // clears isFirstEnter. showRecycler runs before the emptiness check, so an empty
                // list ends on the empty view; a server failure shows a toast and the error view.
                if (response.isSucc()) {
                    cacheDepartments(departId, response);
                    departAdapter.setData(response.getContent());
                    departRecycler.showRecycler();
                    if (response.getContent().isEmpty()) departRecycler.showEmpty();
                } else {
                    ToastUtil2.showToast(getActivity(), response.getMsg());
                    departRecycler.showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                departRecycler.showError();
            }
        });
    }

    /**
     * 缓存部门信息
     */
    public void cacheDepartments(String depId, DepartmentResponse response) {
        // Keyed by the bare department id, while member lists use the same id plus "user", so a
        // department's two entries stay apart.
        CacheManager.getInstance(getActivity()).put(depId, response);
        // Clearing this flag lets later levels read departments from the cache instead of fetching
        // them.
        AddressListActivity.isFirstEnter = false;
    }

    /**
     * 获取缓存的部门信息
     */
    public DepartmentResponse getCachedDepartments(String depId) {
        // Returns null when nothing is stored under the id. The cast expects the entry to be a
        // DepartmentResponse.
        return (DepartmentResponse) CacheManager.getInstance(getActivity()).get(depId);
    }

    /**
     * 缓存用户信息
     */
    public void cacheMembers(String depId, MemberInfoResponse response) {
        // Only non-empty member lists are stored, and only then is isNeedRefresh cleared. An empty
        // result leaves the next visit to fetch again.
        if (response != null && response.getContent().getData().size() > 0) {
            CacheManager.getInstance(getActivity()).put(depId + "user", response);
            AddressListActivity.isNeedRefresh = false;
        }
    }

    /**
     * 获取缓存用户信息
     */
    public MemberInfoResponse getCachedMembers(String depId) {
        // Same cache, with "user" appended to the department id. For example, department "12" is
        // read from key "12user".
        return (MemberInfoResponse) CacheManager.getInstance(getActivity()).get(depId + "user");
    }

    /*销毁点*/
    @Override
    public void onDestroy() {
        // A use case stays null when its list came from the cache or was never shown, so only
        // requests that were actually started get unsubscribed.
        if (departmentUseCase != null) {
            departmentUseCase.unsubscribe();
        }
        if (memberInfoUseCase != null) {
            memberInfoUseCase.unsubscribe();
        }
        super.onDestroy();
    }
}
