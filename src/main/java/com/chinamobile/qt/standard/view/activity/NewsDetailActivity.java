/*
 * Shows one news article in a web view inside a scroll view, with a paged comment list underneath,
 * plus comment posting, comment likes, article collection and sharing a screenshot of the page.
 * initViews finds the views and attaches their listeners, and initData loads the URL passed in the
 * intent and reads the cached user. When the page finishes loading, the page is asked for its
 * height through JavaScript, and onResize then sizes the web view; that same first finish loads
 * page one of the comments. Comment paging shares pageIndex, totalComments and commentsLoaded
 * across the scroll listener, loadComments and refreshComments. The read-point request is gated by
 * three volatile flags (reachedBottom, animationFinished, readPointSubmitted) and is attempted on
 * leaving the screen.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.qt.R;
import com.chinamobile.qt.db.NewsCommentsDBUtil;
import com.chinamobile.qt.entity.NewsCommentsBean;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.standard.widget.LoadMoreScrollView;
import com.chinamobile.qt.standard.widget.OurTencentWebView;
import com.http.DefaultSubscriber;
import com.http.response.BaseResponse;
import com.http.response.HasCollectResponse;
import com.http.response.NewsComAgreeResponse;
import com.http.response.NewsCommentListResponse;
import com.http.response.NewsCommentsResponse;
import com.http.response.SetMessageReadResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.DoArticleCollectionUseCase;
import com.http.useCase.GetNewsCommentListUseCase;
import com.http.useCase.HasArticleCollectedUseCase;
import com.http.useCase.NewsComAgreeUseCase;
import com.http.useCase.NewsCommentsUseCase;
import com.http.useCase.SetNewsContentReadPointUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.utils.FlavorManager;
import com.utils.StatusBarUtil;
import com.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.media.UMImage;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import unnamed.LikeListener;
import unnamed.Logger;
import unnamed.NewsCommentAdapter;
import unnamed.OptionPopup;
import unnamed.OptionSelectListener;
import unnamed.CacheManager;
import unnamed.ToastUtil;
import unnamed.ToastUtil2;

/**
 * Views that register `this` as their click listener are routed to onClick below, which dispatches
 * on the view id.
 */
public class NewsDetailActivity extends AbsActivity {

    private NewsCommentsUseCase commentUseCase;
    /**
     * Set to 0 before each post and to 1 only when the server reports success; postComment's
     * onCompleted reads it to choose between the success and failure toasts.
     */
    private int commentPosted = 0;
    /**
     * Character cap enforced by CommentLengthWatcher after every edit of commentInput.
     */
    private static final int MAX_COMMENT_LENGTH = 100;
    private TemplateTitle titleBar;
    private NewsComAgreeUseCase agreeUseCase;
    /**
     * 应用内显示网页的view
     */
    private OurTencentWebView webView;
    private EditText commentInput;
    private TextView commentEntryView;
    private TextView cancelButton;
    private TextView sendButton;
    private LoadMoreScrollView scrollView;
    private ImageView scrollToggleButton;
    private TextView menuAnchor;
    private OptionPopup actionPopup;
    private InputMethodManager inputManager;

    private ViewGroup.LayoutParams savedLayoutParams;
    /**
     * Set to true at the end of initViews and to false once the web view reports a load error.
     */
    private boolean webLoadOk;
    private LinearLayout commentInputLayout;
    EasyRecyclerView commentList;
    NewsCommentAdapter commentAdapter;
    /**
     * The 1-based comment page last requested. refreshComments resets it to 1, the
     * scroll-to-bottom listener increments it, and a failed load steps it back by one.
     */
    private int pageIndex;
    // 评论排序方式
    private int commentSortOrder;
    /**
     * Starts at 1 so the first scroll-to-bottom check passes before any response arrives:
     * pageIndex becomes 1, and 0 * 10 < 1 lets page 1 load. After that, each comment-list response
     * overwrites it with the server's total.
     */
    int totalComments = 1;
    /**
     * Holds the same server total as totalComments and is used only to fill the comment-count
     * label.
     */
    int commentCount;

    RelativeLayout commentSection;
    TextView commentCountView;
    private GetNewsCommentListUseCase commentListUseCase;

    ImageView collectIcon;
    /**
     * Flipped locally as soon as the collect icon is clicked, before the server call, and
     * overwritten by the server's answer in checkCollected.
     */
    boolean collected = false;
    private DoArticleCollectionUseCase collectionUseCase;
    private HasArticleCollectedUseCase hasCollectedUseCase;

    /**
     * The content id comes from the intent. openId, companyId, tranType, userName and avatar are
     * only filled when the cached user has a non-empty openId, and stay null otherwise.
     */
    private String contentId;
    private String openId;
    private String companyId;
    private String tranType;
    private String userName;
    private String avatar;

    //是否滚动到底部。
    private volatile boolean reachedBottom;
    //是否已提交阅读积分。
    private volatile boolean readPointSubmitted;
    //是否阅读时长动画结束。
    private volatile boolean animationFinished;
    private LinearLayout scoreBanner;
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    /**
     * Visible height in pixels below the title bar and status bar, compared with webHeight to
     * decide whether the article end is on screen.
     */
    private int windowHeight;
    /**
     * Page height converted from the CSS height the page reports into physical pixels (height ×
     * density).
     */
    private int webHeight;
    private SetNewsContentReadPointUseCase readPointUseCase;

    //是否滚动到top
    private boolean atTopOfPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newsdetail;
    }

    @Override
    protected void initViews() {
        // The banner must be found before startScoreAnimation, which animates it. The 10-second
        // timer only runs in flavors that award reading points.
        scoreBanner = (LinearLayout) findViewById(R.id.score_banner2);
        if (FlavorManager.hasScore()) {
            startScoreAnimation();
        }
        titleBar = (TemplateTitle) findViewById(R.id.title);
        commentListUseCase = new GetNewsCommentListUseCase();
        commentInputLayout = (LinearLayout) findViewById(R.id.tb_comment_input);
        commentEntryView = (TextView) findViewById(R.id.tv_comment);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        sendButton = (TextView) findViewById(R.id.tv_send);
        commentList = (EasyRecyclerView) findViewById(R.id.comment_list2);
        webView = (OurTencentWebView) findViewById(R.id.webview);
        commentInput = (EditText) findViewById(R.id.et_comment_input);
        scrollView = (LoadMoreScrollView) findViewById(R.id.scrollView);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        commentSection = (RelativeLayout) findView(R.id.rl_comment_section);
        // Enforces MAX_COMMENT_LENGTH on every change of the input text.
        commentInput.addTextChangedListener(new CommentLengthWatcher());
        // 添加一个回到顶,回到底的按钮
        scrollToggleButton = (ImageView) findViewById(R.id.iv_scroll);
        scrollToggleButton.setOnClickListener(this);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        menuAnchor = (TextView) findViewById(R.id.sort_button);

        commentEntryView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        menuAnchor.setOnClickListener(this);
        collectIcon.setOnClickListener(this);

        webView.showProgress();
        webView.setVideoParams(Configuration.ORIENTATION_PORTRAIT, false);
        // Depends on titleBar having been found above, because the title bar's height is
        // subtracted.
        windowHeight = computeWindowHeight();

        // 网页高度变化时,按新高度重设webView的大小
        webView.setOnResize(new OurTencentWebView.ResizeListener() {
            @Override
            public void onResize(final float height) {

                Logger.error("OK", "resize: " + height);
                if (height < 300) {
                    reachedBottom = true;
                    Logger.error("onScrollToBottom=== ", "滑动到新闻底部了");
                } else {
                    webHeight = (int) (height * getResources().getDisplayMetrics().density);
                    if (webHeight < windowHeight) {
                        reachedBottom = true;
                        Logger.error("onScrollToBottom=== ", "滑动到新闻底部了");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // update layout with parameter changes
                            webView.setLayoutParams(new LinearLayout.LayoutParams(
                                    getResources().getDisplayMetrics().widthPixels,
                                    (int) (height * getResources()
                                            .getDisplayMetrics().density)));
                        }
                    });
                }
            }
        });
        // 标题栏右侧的按钮这里不需要显示
        titleBar.findViewById(R.id.tt_rightBtn)
                .setVisibility(View.GONE);
        // 截取网页图片并分享
        titleBar.setMoreImgAction(new View.OnClickListener() {
            // Captures the web view as a bitmap on an IO thread, then opens the share panel with
            // it on the main thread. Any error in the chain is logged and shown as a toast.
            @Override
            public void onClick(View v) {
                Observable
                        .create(new Observable.OnSubscribe() {
                            @Override
                            public void call(final Object o) {
                                emitBitmap((rx.Subscriber<? super Bitmap>) o);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber() {
                            private void shareBitmap(Bitmap bitmap) {
                                UMImage shareImage = new UMImage(NewsDetailActivity.this, bitmap);
                                new ShareAction(NewsDetailActivity.this).withMedia(shareImage).open();
                            }

                            @Override
                            public void onNext(Object bitmap) {
                                shareBitmap((Bitmap) bitmap);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error("ShareError", e.getMessage());
                                ToastUtil2.show(NewsDetailActivity.this, "Some error happen during share");
                            }
                        });
            }

            // Emits exactly one bitmap and then completes, so onNext runs once per click.
            private void emitBitmap(rx.Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(webView.captureWebView(""));
                subscriber.onCompleted();
            }
        });
        // The read point is attempted before finishing because this button bypasses onKeyDown,
        // where the hardware back key makes the same attempt.
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReadPoint();
                NewsDetailActivity.this.finish();
            }
        });
        commentAdapter = new NewsCommentAdapter(this);
        // Like taps on a comment row are forwarded to likeComment with the comment id.
        commentAdapter.setListener(new LikeListener() {
            @Override
            public void onLike(String commentId) {
                likeComment(commentId);
            }
        });
        scrollView.setOnScrollToBottomListener(new LoadMoreScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                pageIndex++;
                // Pages are 1-based and 10 comments long, matching setPageNumAndPageSize. A page
                // loads while comments lie past the pages before it: with 25 comments, page 3 loads
                // (20 < 25), page 4 does not (30 >= 25).
                if ((pageIndex - 1) * 10 < totalComments) {
                    loadComments();
                } else {
                    commentAdapter.addAll(null);
                }
            }
        });

        // The bottom counts as reached only on a downward scroll of at least 2 px whose visible
        // lower edge (windowHeight + t) reaches webHeight. For example, with windowHeight 1700 and
        // webHeight 2400, t = 700 gives 2400 >= 2400. Upward scrolls never set the flag, and the
        // flag is never cleared.
        scrollView.setOnScrollChanged(new LoadMoreScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Logger.error("windowHeight=== " ,String.valueOf(windowHeight));
                Logger.error("webH=== " ,String.valueOf(webHeight));
                Logger.error("oldt=== " ,String.valueOf(oldt));
                Logger.error("t=== " ,String.valueOf(t));
                if((t - oldt)>=2 && (windowHeight + t) >= webHeight) {
                    reachedBottom = true;
                    Logger.error("onScrollToBottom=== ", "滑动到新闻底部了");
                }
            }
        });
        commentList.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.line_color_grey), 2));
        // Vertical scrolling is disabled in the list so comments move only with the outer scroll
        // view, which also fires the load-more callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically(){
                return false;
            }
        };
        commentList.setLayoutManager(layoutManager);

        // Cleared so that the first onPageFinished triggers the initial comment load.
        commentsLoaded = false;
        webLoadOk = true;
    }

    /**
     * Screen height in pixels minus the title bar and status bar heights. For example, 1920 - 150
     * - 70 = 1700.
     */
    private int computeWindowHeight() {
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        //窗口高度
        float titleBarHeight = titleBar.getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        return (int) (outMetrics.heightPixels - titleBarHeight - statusBarHeight);
    }

    private void startScoreAnimation() {
        // An alpha animation from 1 to 1 changes nothing on screen. It serves as a 10-second timer
        // whose end sets animationFinished, one of the conditions in submitReadPoint.
        AlphaAnimation anim = new AlphaAnimation(1.0f,1.0f);
        anim.setDuration(10000);
        scoreBanner.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Sends the read point only when the flavor awards points, the user reached the bottom, the
     * 10-second timer ended and no request is pending or done. The flag is set before the request,
     * so repeated back presses send at most one request. An error or an unsuccessful response
     * clears the flag so a later exit can try again.
     */
    private void submitReadPoint() {
        if(FlavorManager.hasScore()&&!readPointSubmitted&&reachedBottom&&animationFinished) {
            readPointSubmitted = true;
            readPointUseCase = new SetNewsContentReadPointUseCase();
            readPointUseCase.setOpenId(openId);
            readPointUseCase.setId(contentId);
            readPointUseCase.setTranType(tranType);
            readPointUseCase.execute(new DefaultSubscriber() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    readPointSubmitted = false;
                }

                @Override
                public void onNext(Object o) {
                    handleReadPoint((SetMessageReadResponse) o);
                }

                public void handleReadPoint(SetMessageReadResponse response) {
                    super.onNext(response);
                    if (!response.isSucc()){
                        readPointSubmitted = false;
                    }
                }


            });
        }

    }

    /**
     * Runs after initViews has created commentList, webView and commentAdapter, which it uses at
     * once.
     */
    @Override
    protected void initData() {
        commentList.showRecycler();
        // 根据上一个界面跳转的URL地址获取html
        String newsUrl = getIntent().getStringExtra("news_url");
        if (newsUrl != null) {
            // When loading finishes, the page's JavaScript bridge object "hello" is asked to
            // report the body height, which arrives in the onResize listener. Comments are fetched
            // only on the first finish; loadComments clears commentsLoaded on failure so the next
            // finish retries.
            webView.setOnPageFinished(new OurTencentWebView.PageListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 当页面加载完全的时候,进行网页的大小重设
                    // 大小改变的实作交给上面的resize回调
                    view.loadUrl("javascript:hello.resize(document.body.getBoundingClientRect().height)");
                    //如果没有获取过评论,现在获取一下
                    if (!commentsLoaded&& !"ningxia".equals("qinghai")) {
                        refreshComments();
                        commentsLoaded = true;
                    }
                }

                // On a load error the view is reduced to full width and 280 dp; at density 2 that
                // is 560 px.
                @Override
                public void onReceivedError(WebView view,
                                             WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    // handle network error here
                    //当webView加载失败时,设置其展示的大小
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    savedLayoutParams = lp;
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    lp.height = (int) (280 * getResources().getDisplayMetrics().density);
                    webView.setLayoutParams(lp);
                    webLoadOk = false;
                }

            });
            // 加载网页
            webView.loadUrl(newsUrl);
        } else {
            // 显示错误
            ToastUtil2.show(this, "文章获取失败");
        }
        // 文章内容id
        contentId = getIntent() != null ? getIntent()
                .getStringExtra("news_content_id") : "-1";
        // The logged-in user, if any, is read from the cache under the key "userInfo".
        UserInfoResponse response = (UserInfoResponse) CacheManager.getInstance(NewsDetailActivity.this).get("userInfo");

        // Position 0 sorts by likes and position 1 by time. Picking the order already shown
        // returns before any reload, while any other position, or a real change, reloads comments
        // from page 1.
        actionPopup = new OptionPopup(this, menuAnchor, new OptionSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    case 0:
                        if (menuAnchor.getText().toString().equals(getString(R.string.sort_by_hot))) {
                            return;
                        } else {
                            menuAnchor.setText(getString(R.string.sort_by_hot));
                            commentSortOrder = 0;
                        }
                        break;
                    case 1:
                        if (menuAnchor.getText().toString().equals(getString(R.string.sort_by_time))) {
                            return;
                        } else {
                            menuAnchor.setText(getString(R.string.sort_by_time));
                            commentSortOrder = 1;
                        }
                        break;
                    default:
                        break;
                }
                refreshComments();
            }
        });


        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


        // 尝试获取openId,这样来验证用户是否登录
        if (response != null && response.getContent() != null && response.getContent().getOpenId() != null && !response.getContent().getOpenId().isEmpty()) {
            avatar = response.getContent().getAvatar();
            userName = response.getContent().getUserName();
            openId = response.getContent().getOpenId();
            companyId = response.getContent().getCompanyId();
            tranType = "content";

            checkCollected();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false tells the caller that no message is handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and the flag change before the request, and toggleCollection then reads the
            // new value to choose between collecting and cancelling.
            case R.id.iv_collect:
                collected = !collected;
                collectIcon.setBackground(getResources().getDrawable(collected ? R.drawable.collect_enabled : R.drawable.collect_disabled));
                toggleCollection();
                break;
            case R.id.tv_cancel:
                commentInput.setText("");
                hideCommentInput();
                break;
            case R.id.tv_comment:
                showCommentInput();
                break;
            case R.id.sort_button:
                if (actionPopup.isShowing()) {
                    actionPopup.dismiss();
                } else {
                    actionPopup.show();
                }
                break;
            // Blank or whitespace-only text is rejected with a toast. Posting is limited to one
            // comment per 60 seconds per article, using the last locally stored record for this
            // content id. For example, if the last comment was at 1000 s and it is now 1045 s, the
            // toast asks to retry in 15 seconds. If contentId is empty, nothing is posted and the
            // input stays open.
            case R.id.tv_send:
                String content = commentInput.getText().toString().trim();
                if (StringUtil.isEmpty(content) || StringUtil.isSpace(content)) {
                    ToastUtil2.show(NewsDetailActivity.this, getString(R.string.comment_should_not_be_empty));
                    break;
                }
                if(!TextUtils.isEmpty(contentId)) {
                    List<NewsCommentsBean> newsCommentsBeans = new NewsCommentsDBUtil(NewsDetailActivity.this).queryNewsCommentByContentId(contentId);
                    NewsCommentsBean newsCommentsBean = null;
                    if (newsCommentsBeans!= null && newsCommentsBeans.size()>0) {
                        if (newsCommentsBeans.size()>1)
                            newsCommentsBean = newsCommentsBeans.get(newsCommentsBeans.size()-1);
                        else if (newsCommentsBeans.size()==1) {
                            newsCommentsBean = newsCommentsBeans.get(0);
                        }
                    }
                    if(newsCommentsBean!=null){
                        // Both timestamps are in seconds, because postComment stores
                        // currentTimeMillis / 1000.
                        Long secondsSinceLastComment = System.currentTimeMillis() / 1000 - newsCommentsBean.getLastCommentsTime();
                        if (secondsSinceLastComment < 60) {
                            ToastUtil.getInstance().show("请" + (60 - secondsSinceLastComment) + "秒后重试");
                            break;
                        }
                        postComment(commentInput.getText().toString().trim());
                        commentInput.setText("");
                        hideCommentInput();
                    }else{
                        postComment(commentInput.getText().toString().trim());
                        commentInput.setText("");
                        hideCommentInput();
                    }
                }
                break;

            case R.id.iv_scroll:
                // 页面还未加载完成的时候就点了按钮
                if (!webView.isPageLoaded()) {
                    ToastUtil2.show(this, "网页还未加载完成，请稍后...");
                    // 不做任何操作
                } else if (atTopOfPage) {
                    // 滚到底部
                    scrollView.scrollTo(0, webView.getWebHeight());
                    atTopOfPage = false;
                } else {
                    // 滚到顶部
                    scrollView.scrollTo(0, 0);
                    atTopOfPage = true;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 处理点赞接口
     */
    private void likeComment(final String commentId) {
        agreeUseCase = new NewsComAgreeUseCase();
        agreeUseCase.setId(commentId);
        agreeUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleAgree((NewsComAgreeResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleAgree(NewsComAgreeResponse response) {
                super.onNext(response);
                ToastUtil2.show(NewsDetailActivity.this, response.isSucc() ? R.string.up_success : R.string.faliure_to_up);
            }
        });
    }

    /**
     * True once the first comment load has been started from onPageFinished; loadComments resets
     * it on error.
     */
    boolean commentsLoaded;

    /**
     * 发表一个评论
     *
     * @param comment 精炼后的所要发表的内容
     */
    private void postComment(String comment) {
        commentPosted = 0;
        commentUseCase = new NewsCommentsUseCase();
        commentUseCase.setCompanyId(companyId);
        commentUseCase.setUserId(openId);
        commentUseCase.setContentId(contentId);
        commentUseCase.setIp("127.0.0.1");
        commentUseCase.setText(comment);
        commentUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                if(commentPosted == 1){
                    Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "发布失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                handlePostResponse((NewsCommentsResponse) o);
            }

            public void handlePostResponse(NewsCommentsResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    commentPosted = 1;
                    List<NewsCommentsBean> newsCommentsBeanList = new ArrayList<>();
                    NewsCommentsBean newsCommentsBean = new NewsCommentsBean();
                    if(!TextUtils.isEmpty(contentId)){
                        newsCommentsBean.setContentId(contentId);
                    }
                    newsCommentsBean.setLastCommentsTime(System.currentTimeMillis()/1000);
                    newsCommentsBeanList.add(newsCommentsBean);
                    new NewsCommentsDBUtil(NewsDetailActivity.this).insertListNewsComment(newsCommentsBeanList);

                    // 发表完成需要再一次加载评论内容
                    refreshComments();
                }
            }
        });
    }

    /**
     * Requests the page in pageIndex, with 10 comments per page to match the scroll check.
     * Integer.parseInt throws NumberFormatException when contentId is null or not a decimal
     * integer, such as an empty string.
     */
    public void loadComments() {
        commentList.showProgress();
        commentListUseCase.setCompanyId(companyId);
        commentListUseCase.setContentId(Integer.parseInt(contentId));
        commentListUseCase.setOrderByUps();
        if (commentSortOrder == 1) {
            commentListUseCase.setOrderByCreateTimes();
        } else {
            commentListUseCase.setOrderByUps();
        }

        // The page size must stay in step with the 10 used in the scroll-to-bottom check.
        commentListUseCase.setPageNumAndPageSize(pageIndex, 10);
        commentListUseCase.execute(new ActivitySubscriber() {
            @Override
            public void onNext(Object o) {
                handleCommentList((NewsCommentListResponse) o);
            }

            // Each response replaces both totals with the server count and appends its rows, so
            // refreshComments must clear the adapter first to avoid duplicates.
            public void handleCommentList(NewsCommentListResponse response) {
                if (response.getBody() != null) {
                    totalComments = response.getBody().getTotalCount();
                    commentCount = response.getBody().getTotalCount();
                    commentCountView.setText(getString(R.string.comment_count, commentCount + ""));
                    if (response.getBody().getList() != null) {
                        commentAdapter.addAll(response.getBody().getList());
                    }
                }
            }

            // The adapter is attached here rather than in initViews, so the comment section stays
            // hidden until the first page completes.
            @Override
            public void onCompleted() {
                // 显示评论列表
                commentSection.setVisibility(View.VISIBLE);
                commentList.setVisibility(View.VISIBLE);
                commentList.setAdapter(commentAdapter);
                commentList.showRecycler();
            }

            // The page number steps back so the next scroll asks for the same page again. For
            // example, if page 3 fails, pageIndex returns to 2 and the next scroll requests 3.
            // Page 1 is never stepped below 1.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // 重置flag,重新获取数据
                commentsLoaded = false;
                commentList.showError();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Starts over at page 1 with an empty adapter. It is used on the first page load, after a sort
     * change and after a successful post.
     */
    public void refreshComments() {
        pageIndex = 1;
        commentAdapter.clear();
        loadComments();
        Logger.error("okok", "refreshComment: refresh");
    }

    /**
     * 检查本篇文章是否被收藏。
     */
    public void checkCollected() {
        hasCollectedUseCase = new HasArticleCollectedUseCase();
        hasCollectedUseCase.setCId(contentId);
        hasCollectedUseCase.setOpenId(openId);
        hasCollectedUseCase.execute(new ActivitySubscriber() {
            @Override
            public void onNext(Object o) {
                handleCollectState((HasCollectResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleCollectState(HasCollectResponse response) {
                collectIcon.setBackground(getResources().getDrawable(response.isBody() ? R.drawable.collect_enabled : R.drawable.collect_disabled));
                collected = response.isBody();
            }
        });

    }

    /**
     * Expects collected to already hold the new state, as set in onClick: true sends a collect
     * request, false a cancel request. Errors are passed to the base subscriber, and the icon is
     * not reverted.
     */
    public void toggleCollection() {
        collectionUseCase = new DoArticleCollectionUseCase();
        collectionUseCase.setCId(contentId);
        collectionUseCase.setOpenId(openId);
        if (collected) {
            collectionUseCase.doCollection();
        } else {
            collectionUseCase.cancelCollection();
        }
        collectionUseCase.execute(new ActivitySubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Swaps the entry label for the input row and brings up the keyboard on it.
     */
    public void showCommentInput() {
        commentInputLayout.setVisibility(View.VISIBLE);
        commentEntryView.setVisibility(View.GONE);
        showKeyboard(commentInput);
    }

    public void hideCommentInput() {
        commentInputLayout.setVisibility(View.GONE);
        commentEntryView.setVisibility(View.VISIBLE);
        hideKeyboard(commentInput);
    }

    /**
     * Focusability is restored first, because hideKeyboard turns it off and requestFocus would
     * fail otherwise.
     */
    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    // 取消正在执行的请求
    @Override
    protected void onDestroy() {
        if (commentListUseCase != null) {
            commentListUseCase.unsubscribe();
            commentListUseCase = null;
        }
        if (agreeUseCase != null) {
            agreeUseCase.unsubscribe();
            agreeUseCase = null;
        }
        if (commentUseCase != null) {
            commentUseCase.unsubscribe();
            commentUseCase = null;
        }
        if (readPointUseCase != null) {
            readPointUseCase.unsubscribe();
            readPointUseCase = null;
        }
        readPointSubmitted = true;
        super.onDestroy();
    }

    /* ======================== 横竖屏切换设置 =========================================== */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (titleBar != null)
                    titleBar.setVisibility(View.GONE);
                if (webView != null)
                    webView.setVideoParams(Configuration.ORIENTATION_LANDSCAPE, true);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (titleBar != null)
                    titleBar.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.setVideoParams(Configuration.ORIENTATION_PORTRAIT, false);
                    webView.hideCustomView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            if (webView.getCustomView() != null) {
                webView.hideCustomView();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        submitReadPoint();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.getWebView().pauseTimers();
            webView.getWebView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.getWebView().resumeTimers();
            webView.getWebView().onResume();
        }
    }



    /**
     * 评论框输入字符限制
     */
    class CommentLengthWatcher implements TextWatcher {

        /**
         * The text captured in onTextChanged, read in afterTextChanged to measure the overflow.
         */
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        private CommentLengthWatcher() {
        }

        /**
         * Called before the text is changed.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Called to notify you that somewhere within
         * <code>s</code> the text has been changed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 得到文本变化之后的结果
            lastText = s;
        }

        /**
         * This method is called to notify you that, within
         * <code>s</code>, the text has been changed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = commentInput.getSelectionStart();
            selectionEnd = commentInput.getSelectionEnd();
            // One pass deletes the characters past MAX_COMMENT_LENGTH (100) that were just typed or
            // pasted before the cursor, up to the selection end, so the text keeps 100 characters.
            if (lastText.length() > MAX_COMMENT_LENGTH) {
                ToastUtil.getInstance().show(getString(R.string.user_info_error));
                // For example, pasting 5 characters at the end of 98 gives 103 with the cursor at
                // 103, so characters 100 to 103 are deleted. setText then runs the watcher again
                // with 100 characters, which does not exceed the limit.
                s.delete(selectionStart - (lastText.length() - MAX_COMMENT_LENGTH), selectionEnd);
                commentInput.setText(s);
                commentInput.setSelection(selectionEnd);
            }
        }
    }

}
