/*
 * Shows one channel's study tree and opens content for a tapped leaf. onCreate reads the channel
 * and company ids from the arguments and the openId from the cached "userInfo". onActivityCreated
 * builds the adapter with a leaf listener and starts loadTree, and pull-to-refresh clears the list
 * and runs loadTree again. A leaf without a content id opens a course list, "-1" only shows a
 * toast, and any other id opens a web page. For that page a JavaScript call string is built from
 * escaped values. The use case's subscription is ended in onDestroy.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chinamobile.qt.R;
import com.chinamobile.qt.entity.CommonTreeEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.CourseTreeLeafActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.http.DefaultSubscriber;
import com.http.response.UserInfoResponse;
import com.http.useCase.GetStudyTreeUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import unnamed.CacheManager;
import unnamed.ChannelTreeAdapter;
import unnamed.Logger;
import android.support.annotation.Nullable;
import com.http.ApiService;

public class TreeFragment extends AbsFragment {

    private static final String TAG = "TreeFragment";
    private EasyRecyclerView recyclerView;
    private ChannelTreeAdapter adapter;
    private GetStudyTreeUseCase useCase;
    private String openId;
    private String companyId;
    private String childId;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // childId and companyId stay null when no arguments are given, and loadTree sends them
            // as they are.
            childId = bundle.getString("childId");
            companyId = bundle.getString("companyId");
        }
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).get("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            openId = userInfoResponse.getContent().getOpenId();
        } else {
            // openId then stays null and reaches escapeJsString, which turns it into the text
            // "null".
            Logger.error(TAG, "用户信息为空");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_tree, null);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.tree_recycler);
        useCase = new GetStudyTreeUseCase();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ChannelTreeAdapter(getActivity(), new ChannelTreeAdapter.OnLeafClickListener() {


            @Override
            public void onLeafClick(String leafName, String leafId, String contentId) {
                Logger.error(TAG, "onLeafClicked: ");

                // An empty or null contentId marks a branch leaf, which opens the course list with
                // its name and id.
                if(TextUtils.isEmpty(contentId)){
                    Intent intent = new Intent();
                        intent.putExtra("leafName", leafName);
                        intent.putExtra("leafId", leafId);
                        intent.setClass(getActivity(), CourseTreeLeafActivity.class);
                        getActivity().startActivity(intent);

                }else {
                    if ("-1".equals(contentId)) {

                        Toast.makeText(getActivity(),"暂无详细内容", Toast.LENGTH_SHORT).show();

                    } else{
                        String loginToken = MyApplication.getLoginToken();
                        String orgCode = CacheManager.getInstance(getActivity()).getString("orgCode");
                        // This builds a JavaScript call passed to the web view as its function
                        // extra, in the form
                        // getContent('token','contentId','openId','companyId','orgCode'). Each
                        // value is escaped so it cannot end its single-quoted string early.
                        StringBuilder stringBuilder = new StringBuilder("getContent");
                        stringBuilder.append("('");
                        stringBuilder.append(escapeJsString(loginToken));
                        stringBuilder.append("'");
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(escapeJsString(contentId));
                        stringBuilder.append("'");
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(escapeJsString(openId));
                        stringBuilder.append("'");
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(escapeJsString(companyId));
                        stringBuilder.append("'");
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(escapeJsString(orgCode));
                        stringBuilder.append("'");
                        stringBuilder.append(")");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebViewActivity.class);
                        // The page URL is the same for every leaf; the item is chosen only by the
                        // getContent arguments.
                        intent.putExtra("web_view_urls", ApiService.Base_URL + "content/");
                        intent.putExtra("template_title", getResources().getString(R.string.course_detail_title));
                        intent.putExtra("key_webView_function", stringBuilder.toString());
                        intent.putExtra("contentId",contentId);
                        startActivity(intent);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Progress shows before the first load, and onCompleted or onError replaces it.
        recyclerView.showProgress();
        loadTree();
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.showProgress();
                // The old rows are cleared before reloading so the new tree's data does not sit
                // beside them.
                adapter.clear();
                loadTree();
            }
        });
        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));
    }

    @Override
    public void onClick(View v) {

    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void loadTree() {
        // Every load, including a refresh, requests the tree for the same company and channel ids.
        useCase.setCompanyIdAndChannelID(companyId, childId);
        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onError(Throwable e) {
                recyclerView.showError();
                exceptionHandler.handleException(e);
            }

            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the result is cast to the entity list here.
                showTree((List<CommonTreeEntity>) o);
            }

            public void showTree(List<CommonTreeEntity> list) {
                adapter.setData(list);

            }

            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }
        });
    }


    @Override
    public void onDestroy() {
        // The use case's subscription is ended before the fragment is destroyed, so a pending
        // result no longer reaches its views.
        useCase.unsubscribe();
        super.onDestroy();
    }

}
