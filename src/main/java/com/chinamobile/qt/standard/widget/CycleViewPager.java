/*
 * An image carousel: a ViewPager opens at page 1000, so it can be swiped both ways, and each page
 * index maps to an image by taking it modulo the list size. A row of dots marks the current image
 * and is updated by the page-change listener. While auto-scroll is on, a Handler advances one page
 * every 3000 ms. Tapping a page opens WebViewActivity with that image's link unless the link is
 * "#". setImageData must run before startAutoScroll, which reads imageUrls.
 */
package com.chinamobile.qt.standard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;

import java.util.ArrayList;

import unnamed.ImagePagerAdapter;
import unnamed.Logger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.OnPageClickListener;

public class CycleViewPager extends FrameLayout {
    private static final String LOG_TAG = "CycleView";

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Context context;
    /**
     * Holds the pager item index, not the image index; the handler adds 1 to it to move forward.
     */
    private int currentPosition = START_POSITION;// 当前图片指示点，默认应该在中间某个位置
    private boolean isAutoScrolling;
    /**
     * Taken modulo the list size, this picks the first image shown. Example: with 3 images, 1000 %
     * 3 = 1, so the second image opens first.
     */
    private static final int START_POSITION = 1000;
    private ArrayList<String> imageUrls;
    private static final int MSG_SCROLL = 1;
    private static final int SCROLL_DELAY = 3000;
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    // 切换到下一个图片
                    viewPager.setCurrentItem(currentPosition + 1);
                    // 循环调用自己
                    scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
                    break;
            }
        }
    };

    public CycleViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View root = inflate(context, R.layout.view_cycle_view_pager, this);
        viewPager = (ViewPager) root.findViewById(R.id.cycle_pager);
        indicatorLayout = (LinearLayout) root.findViewById(R.id.cycle_indicator_layout);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    private void addIndicators() {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Marks the dot for the image at START_POSITION, so the dot matches the page set in
            // setImageData. Example: with 4 images, dot 0 is selected.
            imageView.setBackgroundResource(i == START_POSITION % imageUrls.size() ? R.drawable.dot_selected : R.drawable.dot_normal);
            // 创建一个布局参数对象
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置每个点的左边距
            layoutParams.leftMargin = 2;
            // 将指示点视图添加到容器中
            indicatorLayout.addView(imageView, layoutParams);
        }
    }

    public void setImageData(final ArrayList<String> imageUrls, final ArrayList<String> imageContent) {
        // Both lists must be non-empty; otherwise an error is logged and no adapter, dots or
        // listener are set.
        this.imageUrls = imageUrls;
        if (imageUrls == null || imageUrls.size() == 0) {
            Logger.error(LOG_TAG, "imgUrls == null");
            return;
        }
        if (imageContent == null || imageContent.size() == 0) {
            Logger.error(LOG_TAG, "imageContent == null");
            return;
        }
        if (imageUrls.size() == 1){
        }
        addIndicators();
        // 设置适配器
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context, imageUrls,imageContent,viewPager, new OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                Intent intent=new Intent();
                intent.setClass(context, WebViewActivity.class);
                // position is a pager index; the modulo by imageUrls.size() gives the image index,
                // so imageContent must have at least as many entries as imageUrls.
                String link = imageContent.get(position % imageUrls.size());
                if (!TextUtils.equals(link,"#")) {
                    intent.putExtra("web_view_urls", link);
                    context.startActivity(intent);
                }
            }
        });
        // The listener of an earlier call holds that call's image list; it goes before the pager
        // moves, and the new list starts at START_POSITION like its dots.
        viewPager.clearOnPageChangeListeners();
        currentPosition = START_POSITION;
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(START_POSITION);

        // One page-change listener, for this call's image list.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // 在滑动完毕后设置被选中部分图片的原点为选中状态，当初原来选中的部分由选中状态变为未选中状态
            @Override
            public void onPageSelected(int position) {
                // Converts the pager index to a dot index. Example: with 3 images, page 1002
                // becomes dot 0.
                position = position % imageUrls.size();

                // 原来选中的原点设置为非选中状态
                indicatorLayout.getChildAt(currentPosition % imageUrls.size())
                        .setBackgroundResource(R.drawable.dot_normal);
                // 选中的原点设置为选中状态
                indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.dot_selected);
                // 更新当前选中的位置
                currentPosition = viewPager.getCurrentItem();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /*
     * 启动图片自动滚动
     */
    public void startAutoScroll() {
        // Does nothing with zero or one image, and does nothing if the chain is already running,
        // so two message chains never double the scroll speed.
        if (imageUrls.isEmpty() || imageUrls.size() == 1 || isAutoScrolling) {
            return;
        }
        // 延迟自动切换
        scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY);
        isAutoScrolling = true;
    }

    /**
     * 停止图片滚动
     */
    public void stopAutoScroll() {
        // Drops every pending message, ending the chain, so a later startAutoScroll starts a new one.
        scrollHandler.removeCallbacksAndMessages(null);
        isAutoScrolling = false;
    }
}
