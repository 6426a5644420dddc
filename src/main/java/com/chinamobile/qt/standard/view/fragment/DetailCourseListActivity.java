/*
 * Shows one course as a header (cover, title, description, class count and time) above a paged
 * list of its content items, and opens a tapped item in WebViewActivity through a JavaScript call
 * built from cached user data. Every refresh resets to page 1, clears the adapter, then runs two
 * independent requests: one fills the list, the other fills the header. pageNum and pageTotal are
 * shared by both list request paths, so load-more only asks for the next page while pageNum is
 * below the last reported pageTotal. Each refresh runs from onResume, and onDestroy unsubscribes
 * every use case.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.http.response.CourseReadSuccResponse;
import com.http.response.GetCourseInfoResponse;
import com.http.response.GetCourseListByCourseIdResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CourseReadSuccUseCase;
import com.http.useCase.CourseTaskReadSuccUseCase;
import com.http.useCase.GetCourseInfoUseCase;
import com.http.useCase.GetCourseListByCIDUseCase;
import com.http.useCase.GetTaskCourseListByCIDUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.utils.FlavorManager;

import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.CourseListAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import com.http.DefaultSubscriber;
import com.http.ApiService;

/**
 * 描述：课程列表页面.
 */
public class DetailCourseListActivity extends AbsActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnLoadMoreListener {

    EasyRecyclerView recyclerView;

    /**
     * Filled from the cached "userInfo" object in initData; both stay null when nothing is cached,
     * and are then sent as null to the use cases.
     */
    private String openId;
    private String companyId;

    /**
     * 1-based page counter shared by requestCourseList and requestTaskCourseList; refresh resets
     * it to 1 and a failed later page steps it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private GetCourseListByCIDUseCase courseListUseCase;
    private GetCourseInfoUseCase courseInfoUseCase;
    private CourseReadSuccUseCase courseReadUseCase;
    private GetTaskCourseListByCIDUseCase taskCourseListUseCase;
    private CourseTaskReadSuccUseCase courseTaskReadUseCase;

    CourseListAdapter adapter;

    private int clickedPosition;
    /**
     * Last page number reported by a list response; compared with pageNum in onLoadMore.
     */
    int pageTotal;

    TextView titleText;
    TextView timeText;
    TextView descText;
    ImageView coverImage;

    private String courseId;

    private View headerView;

    /**
     * Sent to the task list endpoint indirectly through the web call, and cleared to "" in
     * onItemClick when the screen is not opened from a study task.
     */
    private String studyTaskId;
    /**
     * Chooses both the task list endpoint (together with FlavorManager) and the "1" course tag
     * plus studyTaskId in the web call.
     */
    private boolean fromStudyTask = false;
    private String learningTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_course_list;
    }

    @Override
    protected void initView() {
        // The header views are looked up once here and written to directly by requestCourseInfo,
        // so the adapter header never needs to bind them.
        headerView = LayoutInflater.from(this).inflate(R.layout.course_list_header, null, false);

        coverImage = headerView.findViewById(R.id.cover_img_cou_list);
        titleText = headerView.findViewById(R.id.title_on_header);
        timeText = headerView.findViewById(R.id.time_course_header);
        descText = headerView.findViewById(R.id.text_description_header);

        recyclerView = (EasyRecyclerView) findView(R.id.course_list_recycler);

        // All three extras are read once; courseId keys every list and info request, and a missing
        // flag defaults to the plain course list.
        courseId = getIntent().getStringExtra("course_id");

        studyTaskId = getIntent().getStringExtra("studyTaskId");
        fromStudyTask = getIntent().getBooleanExtra("is_from_study_task", false);

        courseListUseCase = new GetCourseListByCIDUseCase();
        courseInfoUseCase = new GetCourseInfoUseCase();
        courseReadUseCase = new CourseReadSuccUseCase();
        taskCourseListUseCase = new GetTaskCourseListByCIDUseCase();
        courseTaskReadUseCase = new CourseTaskReadSuccUseCase();

        adapter = new CourseListAdapter(this);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.footer_view, this);
        adapter.setOnItemClickListener(this);
        adapter.setNoMore(R.layout.no_more_data_view);
    }

    @Override
    protected void initData() {


        // A missing cache entry or content leaves openId and companyId null rather than failing
        // here.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getObject("userInfo");
        if (userInfoResponse != null && userInfoResponse.getContent() != null) {
            openId = userInfoResponse.getContent().getOpenId();
            companyId = userInfoResponse.getContent().getCompanyId();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshListener(this);
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.change_line), 2));
        recyclerView.setAdapter(adapter);


        // Returns the same pre-inflated headerView every time; onBindView is empty because the
        // header text is set straight onto its child views.
        adapter.addHeader(new BaseRecyclerAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });


    }



    /**
     * Fills the header from the course info response; on error it only delegates to the default
     * subscriber, so the header keeps whatever it showed before.
     */
    private void requestCourseInfo() {

        courseInfoUseCase.setCourseId(courseId);

        courseInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                showCourseInfo((GetCourseInfoResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void showCourseInfo(GetCourseInfoResponse courseInfoResponse) {

                // A response without content leaves the header unchanged.
                if (courseInfoResponse.getContent() != null) {
                    Glide.with(DetailCourseListActivity.this)
                            .load(courseInfoResponse.getContent().getCoverImg())
                            .centerCrop()
                            .placeholder(R.drawable.default_cover_course)
                            .into(coverImage);

                    GetCourseInfoResponse.Content content = courseInfoResponse.getContent();
                    titleText.setText(nullToEmpty(content.getTitle()));
                    // Description is the label string followed by the trimmed text, with a null
                    // description treated as "".
                    descText.setText(getResources().getString(R.string.course_description) + nullToEmpty(content.getDec()).trim());
                    // For example, a response with 12 classes and time " 3h " formats with 12 and
                    // "3h".
                    timeText.setText(String.format(getResources().getString(R.string.course_time_format), content.getTotalClass(), nullToEmpty(content.getTime()).trim()));
                }
            }
        });
    }

    /**
     * The task list endpoint is used only when the screen came from a study task and
     * FlavorManager.loadTaskCourse() returns true; every other case uses the plain course list.
     */
    private void loadCourseList() {

        if (fromStudyTask) {

            if (FlavorManager.loadTaskCourse()) {
                requestTaskCourseList();
            } else {
                requestCourseList();
            }

        } else {
            requestCourseList();
        }

    }

    private void requestCourseList() {

        // The full progress view is shown only for the first page; later pages load behind the
        // adapter's footer.
        if (pageNum == 1) {

            recyclerView.showProgress();
        }

        courseListUseCase.setPageNum(pageNum);
        courseListUseCase.setPageSize(pageSize);
        courseListUseCase.setCourseId(courseId);
        courseListUseCase.setOpenId(openId);

        courseListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                showCourseList((GetCourseListByCourseIdResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Steps back a failed later page so the next load-more asks for it again; for
                // example, pageNum 3 failing returns it to 2.
                if (pageNum > 1) {
                    pageNum--;
                }
                DetailCourseListActivity.this.recyclerView.showError();
            }

            // Appends the page to the adapter and stores the new pageTotal; the casts and
            // getContent() calls expect the response to always carry content.
            public void showCourseList(GetCourseListByCourseIdResponse response) {
                adapter.addAll(response.getContent().getInfos());
                pageTotal = response.getContent().getPageTotal();
            }

            // Switches from the progress view back to the list once the request finishes.
            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }
        });
    }

    /**
     * Same paging and view handling as requestCourseList, but sent through the task course use
     * case.
     */
    private void requestTaskCourseList() {

        if (pageNum == 1) {

            recyclerView.showProgress();
        }

        taskCourseListUseCase.setPageNum(pageNum);
        taskCourseListUseCase.setPageSize(pageSize);
        taskCourseListUseCase.setCourseId(courseId);
        taskCourseListUseCase.setOpenId(openId);

        taskCourseListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                showCourseList((GetCourseListByCourseIdResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pageNum > 1) {
                    pageNum--;
                }
                DetailCourseListActivity.this.recyclerView.showError();
            }

            public void showCourseList(GetCourseListByCourseIdResponse response) {
                adapter.addAll(response.getContent().getInfos());
                pageTotal = response.getContent().getPageTotal();
            }

            @Override
            public void onCompleted() {
                recyclerView.showRecycler();
            }
        });
    }

    /**
     * Reports the item at index i as read; i is looked up in the adapter's data both when the
     * request is built and again on completion, where the item is flagged hasRead and the list
     * redrawn.
     */
    private void requestCourseRead(final int i) {

        courseReadUseCase.setContentId(adapter.getAllData().get(i).getContentId());
        courseReadUseCase.setOpenId(openId);
        courseReadUseCase.setCompanyId(companyId);

        courseReadUseCase.execute(new DefaultSubscriber<CourseReadSuccResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error("DetailCourseListActivity", e.getMessage());
            }

            @Override
            public void onCompleted() {
                adapter.getAllData().get(i).setHasRead(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Task version of requestCourseRead, with the same index handling and completion step.
     */
    private void requestCourseTaskRead(final int i) {

        courseTaskReadUseCase.setContentId(adapter.getAllData().get(i).getContentId());
        courseTaskReadUseCase.setOpenId(openId);
        courseTaskReadUseCase.setCompanyId(companyId);

        courseTaskReadUseCase.execute(new DefaultSubscriber<CourseReadSuccResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Logger.error("DetailCourseListActivity", e.getMessage());
            }

            @Override
            public void onCompleted() {
                adapter.getAllData().get(i).setHasRead(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }




    @Override
    public void onRefresh() {
        refreshCourseList();
    }

    /**
     * Order matters: pageNum and the adapter are reset before the first page is requested, so the
     * new page is not appended to old rows.
     */
    private void refreshCourseList() {
        pageNum = 1;
        adapter.clear();
        recyclerView.showProgress();
        loadCourseList();
        requestCourseInfo();
    }

    @Override
    public void onLoadMore() {
        // Only the next page is fetched while pages remain; for example, with pageTotal 3, pageNum
        // 2 moves to 3 and loads, and pageNum 3 takes the else branch.
        if (pageNum < pageTotal) {
            pageNum++;
            loadCourseList();
        } else {
            // Past the last page no request is sent; the adapter is handed a single null item
            // instead.
            adapter.add((GetCourseListByCourseIdResponse.CourseInfo) null);
        }
    }

    @Override
    public void onItemClick(int position) {

        clickedPosition = position;
        Intent intent = new Intent();

        String loginToken = MyApplication.getLoginToken();

        String contentId = adapter.getAllData().get(position).getContentId();

        String orgCode = CacheManager.get(this).getString("orgCode");

        // Kept in a field and sent to the web view as "courseDuration".
        learningTime = adapter.getAllData().get(position).getLearningTime();

        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.get(this).getObject("userInfo");

        // Nothing opens when no user info is cached.
        if (userInfoResponse != null) {

            String companyId = userInfoResponse.getContent().getCompanyId();
            String functionCall;
            String courseTag;

            if (fromStudyTask) {
                courseTag = "1";
                // Seven quoted arguments, each escaped by jsString so a quote or control character
                // in a value cannot end the JavaScript string early.
                functionCall = "getContent('" + jsString(loginToken) + "','" + jsString(contentId) + "','" + jsString(openId) + "','" + jsString(companyId) + "','" + jsString(orgCode) + "','1','" + jsString(studyTaskId) + "')";
            } else {
                courseTag = "0";
                // A plain course sends "0" as its tag and an empty studyTaskId, both in the call
                // and in the extras.
                studyTaskId = "";
                functionCall = "getContent('" + jsString(loginToken) + "','" + jsString(contentId) + "','" + jsString(openId) + "','" + jsString(companyId) + "','" + jsString(orgCode) + "','0','')";
            }

            intent.setClass(this, WebViewActivity.class);
            // The web view loads ApiService.Base_URL plus "content/" and runs functionCall there;
            // the remaining extras carry the ids and duration to that activity.
            intent.putExtra("web_view_urls", ApiService.Base_URL + "content/");
            intent.putExtra("template_title", getResources().getString(R.string.course));
            intent.putExtra("key_webView_function", functionCall);

            intent.putExtra("contentId", contentId);
            intent.putExtra("course_tag", courseTag);
            intent.putExtra("course_id", courseId);
            intent.putExtra("courseDuration", learningTime);
            intent.putExtra("is_to_request_point", true);

            intent.putExtra("studyTaskId", studyTaskId);

            // The item position doubles as the request code.
            startActivityForResult(intent, position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String nullToEmpty(String str) {
        return str == null? "" : str;
    }

    private static String jsString(String value) {
        // String.valueOf on a null String returns "null", so the loop below always has a string to
        // read.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {

        // Each use case is unsubscribed, so no callback reaches this activity's views after it is
        // destroyed.
        if (courseListUseCase != null) {
            courseListUseCase.unsubscribe();
        }
        if (courseInfoUseCase != null) {
            courseInfoUseCase.unsubscribe();
        }
        if (courseReadUseCase != null) {
            courseReadUseCase.unsubscribe();
        }
        if (taskCourseListUseCase != null) {
            taskCourseListUseCase.unsubscribe();
        }
        if (courseTaskReadUseCase != null) {
            courseTaskReadUseCase.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the list and header from page 1 every time the screen is shown, including when
        // it returns from the web view.
        refreshCourseList();
    }
}
