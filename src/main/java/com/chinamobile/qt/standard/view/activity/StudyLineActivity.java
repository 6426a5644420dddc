/*
 * Shows the user's study records in a pull-to-refresh list, above a total study time whose numbers
 * are drawn larger. initViews wires the list, the adapter and the refresh listener. loadData reads
 * the cached user info to get the openId and runs StudyLineUseCase. Its subscriber fills the
 * adapter and the total text in onNext, then shows either the list or the empty state in
 * onCompleted. Every refresh empties the adapter before reloading, so items never pile up across
 * reloads. onDestroy unsubscribes the most recent use case.
 */
package com.chinamobile.qt.standard.view.activity;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.http.DefaultSubscriber;
import com.http.response.StudyLineResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.StudyLineUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;

import unnamed.CacheManager;
import unnamed.DensityUtil;
import unnamed.StudyLineAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.chinamobile.qt.R;

public class StudyLineActivity extends AbsActivity {

    private EasyRecyclerView recyclerView;
    private StudyLineAdapter adapter;
    private TextView totalTimeView;

    /**
     * The total time text is searched for these two characters: the part before the hour marker
     * and the part between the hour and minute markers are drawn larger.
     */
    private char hourMarker = '小';
    private char minuteMarker = '分';

    /**
     * Replaced by a new instance on every load, so it holds only the latest request.
     */
    private StudyLineUseCase useCase;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_line;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);

        findViewById(R.id.title_back).setOnClickListener(this);
        totalTimeView = (TextView) findViewById(R.id.tv_time);
        adapter = new StudyLineAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(R.color.divider_line, 1));
        recyclerView.setAdapter(adapter);
        // Shows the progress state and clears the adapter before reloading, so the size check in
        // onCompleted sees only the new result.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.showProgress();
                adapter.removeAll();
                loadData();
            }
        });
        recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(R.color.theme_red));

    }

    @Override
    protected void loadData() {
        // The openId comes from the user info cached under "userInfo", not from the intent.
        UserInfoResponse response = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        String openId = response.getContent().getOpenId();

        useCase = new StudyLineUseCase();
        useCase.setOpenId(openId);

        useCase.execute(new DefaultSubscriber() {

            @Override
            public void onNext(Object t) {
                renderResponse((StudyLineResponse) t);
            }

            @Override
            public void onCompleted() {
                // onCompleted runs after onNext, so the adapter already holds this response's
                // items. A null content adds nothing and leads to the empty view.
                if(adapter.getAllData().size() > 0) {
                    recyclerView.showRecycler();
                } else {
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                // The error state replaces the list; the throwable is also passed to the inherited
                // exception handler.
                recyclerView.showError();
                exceptionHandler.handleException(throwable);
            }

            void renderResponse(StudyLineResponse response) {
                super.onNext(response);

                if (response.getContent() != null) {
                    adapter.addAll(response.getContent().getList());
                    String totalTime = response.getContent().getTotalTime();
                    SpannableStringBuilder builder = new SpannableStringBuilder(totalTime);

                    // 28dp converted to pixels, because the AbsoluteSizeSpan constructor used here
                    // takes pixels.
                    int textSize = DensityUtil.dip2px(getApplicationContext(), 28.0F);

                    // For a total such as "12小时30分钟", firstSpan is 2 and lastSpan is 6. The first
                    // span covers [0,2), which is "12", and the second covers [4,6), which is
                    // "30", skipping the two-character hour unit.
                    int firstSpan = totalTime.indexOf(hourMarker);
                    int lastSpan = totalTime.indexOf(minuteMarker);

                    builder.setSpan(new AbsoluteSizeSpan(textSize), 0, firstSpan, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(textSize), firstSpan + 2, lastSpan, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    totalTimeView.setText(totalTime);
                    totalTimeView.setText(builder);
                }
            }
        });

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        /**
         * 取消订阅
         */
        if(useCase != null) {
            // The null check covers a destroy that happens before loadData has run.
            useCase.unsubscribe();
            useCase = null;

        }
        super.onDestroy();
    }
}
