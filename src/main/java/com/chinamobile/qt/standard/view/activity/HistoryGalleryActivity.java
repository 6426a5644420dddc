/*
 * Shows one randomly picked "today in history" entry: its pictures in a seemingly endless
 * ViewPager, with its title and plain text below. onCreate registers the activity with
 * ActivityManager, sets the layout, then calls initViews and loadData. requestTodayInHistory
 * fetches today's items for a fixed channel. handleResponse picks one entry, collects its picture
 * URLs and stores its title and text, and onCompleted builds the pager and fills both text views.
 * Touches on the root layout are forwarded to the pager. onDestroy unsubscribes the request and
 * removes the activity from ActivityManager.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.TodayInHistoryResponse;
import com.http.useCase.TodayHistoryUseCase;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import unnamed.ActivityManager;
import unnamed.FadeScaleTransformer;
import unnamed.Logger;
import unnamed.RoundedCornerTransform;
import android.support.annotation.Nullable;
import org.jsoup.Jsoup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class HistoryGalleryActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout rootLayout;

    /**
     * Filled in handleResponse from a single entry; only the first title and content are ever
     * shown.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Spanned> contents = new ArrayList<>();


    private TodayHistoryUseCase useCase;

    /**
     * ViewPaper对象，用于实现轮播
     */
    private ViewPager viewPager;

    private TextView backButton;
    private TextView titleView;
    private AlignTextView contentView;

    private ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.addActivity(this);
        setContentView(R.layout.history_today_activity);
        exceptionHandler = new ExceptionHandler(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.text_color_black), 0);
        initViews();
        loadData();
    }

    protected void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.rl_today_root);
        viewPager = (ViewPager) findViewById(R.id.vp_history_on_today);
        backButton = (TextView) findViewById(R.id.tv_home_back);
        titleView = (TextView) findViewById(R.id.tv_history_title);
        contentView = (AlignTextView) findViewById(R.id.tv_today_history_content);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Forwarding touches lets swipes anywhere on the root layout turn pages;
                // setupPageListeners later replaces this listener.
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        backButton.setOnClickListener(this);

    }

    protected void loadData() {

        requestTodayInHistory();

    }


    private void setupViewPager() {
        // 最大初始化化缓存页面
        viewPager.setOffscreenPageLimit(3);
        // 设置页面间隙
        viewPager.setPageMargin(5);
        // Listeners and the current item are set before the adapter exists.
        setupPageListeners();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The huge count makes paging look endless; instantiateItem takes the image from
                // position modulo the list size, so with 3 images position 7 shows the second one.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {

                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                if (imageUrls == null || imageUrls.size() == 0) {

                    return null;
                }

                ImageView img;
                // Each page inflates a new item layout, and Glide loads into its ImageView with
                // rounded corners and no memory cache.
                String imgURl = imageUrls.get(position % imageUrls.size());

                View rootView = LayoutInflater.from(HistoryGalleryActivity.this).inflate(R.layout.history_today_item_page, null);
                img = (ImageView) rootView.findViewById(R.id.iv_history_today_item);
                Glide.with(HistoryGalleryActivity.this)
                        .load(imgURl)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_no_data)
                        .transform(new BitmapTransformation[]{new RoundedCornerTransform(HistoryGalleryActivity.this, 5)})
                        .into(img);

                // The ImageView still belongs to the inflated item layout, and a view with a
                // parent cannot be added elsewhere, so it is detached before being added to the
                // pager.
                ViewGroup parent = (ViewGroup) img.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(img);
                return img;
            }
        });
    }

    private void setupPageListeners() {

        FadeScaleTransformer fade = new FadeScaleTransformer();
        fade.setEffects(false, true);
        viewPager.setPageTransformer(true, fade);

        // Page 0 is chosen before the adapter is set.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (rootLayout != null) {
                    rootLayout.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {

                Logger.error("----------->选中", "" + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This replaces the touch listener from initViews and also calls performClick on each
        // touch.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.performClick();
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });

    }

    private void requestTodayInHistory() {

        useCase = new TodayHistoryUseCase();
        // Both arguments are fixed strings, so every visit asks for the same channel and for
        // today's items.
        useCase.setChannelIds("131");
        useCase.setToday("true");
        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object response) {

                handleResponse((TodayInHistoryResponse) response);
            }

            public void handleResponse(TodayInHistoryResponse response) {

                if (response == null || response.getBody() == null) {

                    return;
                }

                String title = "";
                String content = "";

                // An empty body leaves title and content empty, but they are still added to the
                // lists.
                if (response.getBody().size() > 0) {

                    int i = 0; // 随机生成一条数据的序标
                    if (response.getBody().size() == 1) {

                        collectPictures(response, 0);

                        title = response.getBody().get(0).getTitle();
                        content = response.getBody().get(0).getText();

                    } else {

                        int size = response.getBody().size();
                        // Math.random is in [0,1), so i stays in 0..size-1; for example, size 4
                        // and 0.6 give 2.
                        i = (int) (Math.random() * size);

                        // A null entry ends the method before anything is added, so both lists
                        // stay empty.
                        if (response.getBody().get(i) == null) {
                            return;
                        }

                        collectPictures(response, i);

                        title = response.getBody().get(i).getTitle();
                        content = response.getBody().get(i).getText();

                    }
                }

                titles.add(title);
                // Jsoup reduces the entry's HTML to plain text, and Html.fromHtml turns that text
                // into the Spanned that AlignTextView shows.
                Spanned contentText = Html.fromHtml(Jsoup.parse(content).text());
                contents.add(contentText);
            }

            @Override
            public void onCompleted() {

                // The pager is built even with no images; the text views fall back to empty
                // strings when nothing was stored.
                setupViewPager();
                if (titles.size() > 0) {
                    titleView.setText(titles.get(0));
                } else {
                    titleView.setText("");
                }
                if (contents.size() > 0) {
                    contentView.setText(contents.get(0));
                } else {
                    contentView.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                super.onError(e);
            }

        });
    }

    private void collectPictures(TodayInHistoryResponse response, int i) {

        for (TodayInHistoryResponse.BodyBean.PicturesBean picEntity : response.getBody().get(i).getPictures()) {

            String picUrl = picEntity.getPicPaths();

            if (!TextUtils.isEmpty(picUrl)) {
                // Relative picture paths are prefixed with the API base URL; empty paths are
                // skipped.
                imageUrls.add(ApiService.Base_URL + picUrl);
            }

        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_home_back:

                // Back always opens HomeActivity and closes this screen.
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {

        // The request is cancelled and the activity removed from ActivityManager before
        // super.onDestroy.
        if (useCase != null) {
            useCase.unsubscribe();
        }
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
