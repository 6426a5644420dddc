/*
 * Builds the home tab: a rotating image banner, an optional flipping message strip, an eight-entry
 * menu grid and a short news list, all filled from cached login data and asynchronous use cases.
 * onCreateView reuses or inflates the root view, and initContent then wires the grid, adapters and
 * pull-to-refresh. onActivityCreated starts the first loads. A pull-to-refresh sets the shared
 * refreshing flag, which makes each loader's completion start the next one: news, then banner
 * images, then messages, until stopRefreshing clears the flag and the spinner. Scroll position
 * over the banner also switches the status bar colour, and onDestroy unsubscribes the use cases.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import com.chinamobile.qt.R;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chinamobile.qt.entity.HomeMsgEntity;
import com.chinamobile.qt.entity.MsgEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.base.fragment.AbsFragment;
import com.chinamobile.qt.standard.view.activity.ContactUserInfoActivity;
import com.chinamobile.qt.standard.view.activity.HePayDownloadActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.ItemNewsListActivity;
import com.chinamobile.qt.standard.view.activity.MeetingActivity;
import com.chinamobile.qt.standard.view.activity.MessageListActivity;
import com.chinamobile.qt.standard.view.activity.MoreActivity;
import com.chinamobile.qt.standard.view.activity.NewsDetailActivity;
import com.chinamobile.qt.standard.view.activity.OnlineTestActivity;
import com.chinamobile.qt.standard.view.activity.OrganizationActivity;
import com.chinamobile.qt.standard.view.activity.QueSurActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.standard.view.ui.ObservableScrollView;
import com.chinamobile.qt.standard.widget.CycleViewPager;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.CycleImgNewResponse;
import com.http.response.HomeMessageResponse;
import com.http.response.HomeNewsResponse;
import com.http.response.HomeNewsZRResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CycleImgUseCase;
import com.http.useCase.GetHomeMessageUseCase;
import com.http.useCase.GetHomeNewsZRUseCase;
import com.http.useCase.GetNoticeUseCase;
import com.http.useCase.HomeNewsSzywUseCase;
import com.http.useCase.HomeNewsUseCase;
import com.http.useCase.HomeNewsWgdtUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.utils.FlavorManager;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityManager;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.DividerItemDecoration;
import unnamed.HomeNewsAdapter;
import unnamed.HomeNewsAdapter2;
import unnamed.HomeNewsHeaderAdapter;
import unnamed.ItemTouchListener;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.PackageHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.ToastUtil;
import unnamed.ToastUtil2;
import com.http.ApiService;

/**
 * The AdapterView.OnItemClickListener interface is implemented with an empty body. Menu taps are
 * handled by the anonymous listener set on menuGrid in initContent.
 */
public class HomeFragment extends AbsFragment implements AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipeRefresh;
    /**
     * This flag is set to true only by the non-"qinghai" pull-to-refresh listener. While it is
     * true, loadHomeNews, loadCycleImages and loadHomeMessages each start the next step from
     * onCompleted or onError. stopRefreshing resets it. It is volatile because the subscriber
     * callbacks read it.
     */
    private volatile boolean refreshing = false;// 是否正在刷新
    private View rootView;
    /**
     * This stays 0 until the banner's first global layout sets it to half the banner height. The
     * scroll listener is attached only at that point, so it never sees the 0 value.
     */
    private int scrollThreshold = 0;
    private ObservableScrollView scrollView;
    private CycleViewPager cycleViewPager;
    private RelativeLayout messageLayout;
    private RelativeLayout emptyMessageLayout;
    private ViewFlipper messageFlipper;
    private ArrayList<MsgEntity> msgEntities;
    private ArrayList<HomeMsgEntity> homeMessages;//主页消息

    private ArrayList<String> imageUrls;
    private ArrayList<String> imageLinks;
    private GridView menuGrid;
    private List<Map<String, Object>> menuItems;
    private SimpleAdapter menuAdapter;
    private CycleImgUseCase cycleImgUseCase;
    private GetNoticeUseCase noticeUseCase;
    private GetHomeMessageUseCase homeMessageUseCase;
    private TextView emptyMessageText;
    private UserInfoResponse userInfo;
    private String token;
    private String openId;
    private String companyId;
    private String orgCode;

    private HomeNewsUseCase homeNewsUseCase;
    private HomeNewsWgdtUseCase wgdtNewsUseCase;
    private HomeNewsSzywUseCase szywNewsUseCase;

    private GetHomeNewsZRUseCase zrNewsUseCase;

    private HomeNewsAdapter2 newsAdapter;

    HomeNewsAdapter zrNewsAdapter;
    StickyHeaderDecoration headerDecoration;
    private ItemTouchListener lastTouchListener; // the header tap listener of the last response, removed when the next one comes
    List<HomeNewsZRResponse> zrResponses;

    /**
     * True when onCreateView finds rootView already inflated. initContent uses it so the same
     * RecyclerView instance does not collect a second divider decoration.
     */
    private boolean viewRestored;
    private String accessPath;
    EasyRecyclerView recyclerView;
    /**
     * This value is compared against "qinghai" in initContent and onActivityCreated to choose
     * between loadZrNews and loadHomeNews.
     */
    private final String flavor = "zhongri";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field and survives view destruction, so a later onCreateView
        // returns the same tree with its adapters and decorations still attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_home, null);
            viewRestored = false;
        } else {
            viewRestored = true;
        }

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.status_bar_color), 0);

        // A reused rootView may still be attached to the container of the previous view. A View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView must run before initContent, because initContent dereferences menuGrid,
        // recyclerView and swipeRefresh.
        initView(rootView);
        initContent();

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.home_scroll_view);
        cycleViewPager = (CycleViewPager) rootView.findViewById(R.id.home_cycle_view_pager);
        messageFlipper = (ViewFlipper) rootView.findViewById(R.id.home_msg_flipper);
        messageLayout = (RelativeLayout) rootView.findViewById(R.id.home_msg_layout);
        emptyMessageLayout = (RelativeLayout) rootView.findViewById(R.id.home_msg_empty_layout);
        emptyMessageText = (TextView) rootView.findViewById(R.id.home_msg_empty_text);
        // The message strip is shown and made clickable only when FlavorManager allows it.
        // Otherwise it keeps its layout-defined visibility.
        if (FlavorManager.showViewFlipper()) {
            messageLayout.setVisibility(View.VISIBLE);
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MessageListActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }


        // The banner height is unknown until layout, so the threshold is computed on the first
        // global layout pass.
        cycleViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not recompute the
                // threshold or re-register the scroll listener.
                cycleViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 轮播图高度的一半作为状态栏变色的阈值
                scrollThreshold = cycleViewPager.getHeight() / 2;
                scrollView.setOnScrollChangedListener(scrollListener);
            }
        });

        return rootView;
    }

    public void initView(View view) {
        menuGrid = (GridView) view.findViewById(R.id.home_menu_grid);
        recyclerView =(EasyRecyclerView)view.findViewById(R.id.home_news_recycler);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_refresh);

    }

    public void initContent() {
        // Everything in initContent depends on the cached "userInfo" object. When it is missing,
        // the user is logged out and none of the grid, adapter or refresh wiring happens.
        userInfo = (UserInfoResponse) CacheManager.get(getActivity()).getAsObject("userInfo");
        if (userInfo == null) {
            ActivityManager.logout(getActivity(), false);
        } else {
            accessPath = CacheManager.get(getActivity()).getAsString("accessPath");
            orgCode = CacheManager.get(getActivity()).getAsString("orgCode");
            ToastUtil.getInstance().init(getActivity().getApplication());
            token = MyApplication.getLoginToken();
            openId = userInfo.getContent().getOpenId();
            companyId = userInfo.getContent().getCompanyId();
            // The order of images must match the home_menu_list string array and the case numbers
            // in the click switch. Entry i uses images[i], menus[i] and case i.
            int[] images = {R.drawable.home_menu_org, R.drawable.home_menu_meeting, R.drawable.home_menu_portal, R.drawable.home_menu_contacts, R.drawable.home_menu_survey, R.drawable.home_menu_test, R.drawable.home_menu_pay, R.drawable.home_menu_more};
            String[] menus = getResources().getStringArray(R.array.home_menu_list);
            menuItems = new ArrayList<Map<String, Object>>();

            for (int i = 0; i < images.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                // ningxia 下隐藏第4、5、7项菜单
                if (!("qinghai".equals("ningxia") && (i == 4 || i == 5 || i == 7))) {
                    map.put("img", images[i]);
                    map.put("text", menus[i]);
                    menuItems.add(map);
                }
            }
            String[] from = new String[]{"img", "text"};
            menuAdapter = new SimpleAdapter(getActivity(), menuItems, R.layout.item_home_menu, from, new int[]{R.id.home_menu_item_image, R.id.text});
            menuGrid.setAdapter(menuAdapter);
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes menuItems. It matches the drawable order only while all
                    // eight entries are added, so removing an entry shifts the meaning of every
                    // later case.
                    switch (position) {
                        case 0:
                            intent.setClass(getActivity(), OrganizationActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(getActivity(), MeetingActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 2:
                            String companyName = userInfo.getContent().getCompanyName();
                            String webFunction = "getToken('" + escapeJsString(token) + "','" + escapeJsString(companyName) + "','" + escapeJsString(companyId) + "')";
                            intent.setClass(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_view_urls", ApiService.Base_URL + "app/");
                            intent.putExtra("template_title", getResources().getString(R.string.grid_name_highest));
                            intent.putExtra("key_webView_function", webFunction);
                            getActivity().startActivity(intent);
                            break;
                        case 3:
                            intent.setClass(getActivity(), ContactUserInfoActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 4:
                            intent.setClass(getActivity(), QueSurActivity.class);
                            // This case calls the fragment's startActivity, while the others go
                            // through getActivity(). Both launch the same explicit intent.
                            startActivity(intent);
                            break;
                        case 5:
                            intent.setClass(getActivity(), OnlineTestActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 6:
                            launchHePay();
                            break;
                        case 7:
                            intent.setClass(getActivity(), MoreActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Vertical scrolling is disabled because the list sits inside the
            // ObservableScrollView. The outer view does the scrolling, and its offset drives the
            // status bar colour.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), 0, 40, getResources().getColor(R.color.divider));
            // Decorations live on the RecyclerView, which is kept with rootView. Adding the
            // divider again on a restored view would draw it twice.
            if (!viewRestored) {
                recyclerView.addItemDecoration(dividerDecoration);
            }

            newsAdapter = new HomeNewsAdapter2(getContext());
            newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The item is cast to HomeNewsResponse.ListBean, so newsAdapter is expected to
                    // hold only beans from the HomeNewsResponse loaders.
                    HomeNewsResponse.ListBean bean = (HomeNewsResponse.ListBean) newsAdapter.getItem(position);
                    String url = bean.getUrl();
                    // Without a URL there is nothing to open, so a toast is shown instead of
                    // starting NewsDetailActivity.
                    if (url != null) {
                        Intent intent = new Intent();
                        // A missing content id is sent as the string "-1". The detail screen
                        // always receives a non-null extra.
                        intent.putExtra("news_content_id", bean.getContentId() == null ? "-1" : bean.getContentId());
                        intent.putExtra("news_url", url);
                        intent.setClass(getActivity(), NewsDetailActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil2.showToast(getContext(), "新闻详情获取失败");
                    }
                }
            });

            zrNewsAdapter = new HomeNewsAdapter(getContext());
            zrNewsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    HomeNewsZRResponse.ListBean bean = (HomeNewsZRResponse.ListBean) zrNewsAdapter.getItem(position);
                    String url = bean.getUrl();
                    if (url != null) {
                        Intent intent = new Intent();
                        intent.putExtra("news_content_id", bean.getContentId() == null ? "-1" : bean.getContentId());
                        intent.putExtra("news_url", url);
                        intent.setClass(getActivity(), NewsDetailActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil2.showToast(getContext(), "新闻详情获取失败");
                    }
                }
            });

            swipeRefresh.setColorSchemeColors(Color.RED);
            // The refresh source follows flavor. The "qinghai" branch reloads only the grouped
            // news and never sets refreshing. The other branch starts the chained news, banner and
            // message reload.
            if ("qinghai".equals(flavor)) {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadZrNews();
                    }
                });
            } else {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The flag must be set before loadHomeNews starts. Its completion handlers
                        // read the flag to decide whether to continue the chain to
                        // loadCycleImages.
                        refreshing = true;
                        loadHomeNews();
                    }
                });
            }
        }
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the four characters "null", so the loop never
        // dereferences null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void launchHePay() {
        // The user info is read again from the cache rather than from the field. Missing content
        // is reported with a toast instead of throwing.
        UserInfoResponse userInfo = (UserInfoResponse) CacheManager.get(getActivity()).getAsObject("userInfo");
        if (userInfo == null || userInfo.getContent() == null) {
            ToastUtil.getInstance().showToast("未获取到用户信息");
        } else {
            String mobileNumber = userInfo.getContent().getMobileNumber();
            // An empty or null mobile number stops the launch, because the wallet intent needs it
            // as the "mobileno" extra.
            if (TextUtils.isEmpty(mobileNumber)) {
                ToastUtil.getInstance().showToast("未获取到用户电话号码");
                return;
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // An explicit component is used. Its package comes from PackageHelper, so
            // startActivity fails with ActivityNotFoundException when that package or activity is
            // absent.
            intent.setComponent(new ComponentName(PackageHelper.getWalletPackage(getActivity()), "com.cmcc.wallet.LoadingActivity"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("external_app", "jiaodangfei");
            intent.putExtra("mobileno", mobileNumber);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // 未安装时跳转到下载页
                Intent download = new Intent(getActivity(), HePayDownloadActivity.class);
                startActivity(download);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every loader's onError calls exceptionHandler, so it must exist before the first load
        // starts below.
        exceptionHandler = new ExceptionHandler(getActivity());
        if ("qinghai".equals(flavor)) {
            loadZrNews();
        } else {
            loadHomeNews();
        }
        // On the first load refreshing is false. The banner and message loads therefore run in
        // parallel with the news load and do not chain.
        loadCycleImages();
        loadHomeMessages();
    }

    private void loadHomeMessages() {
        // A new use case is created on every call and replaces the field. onDestroy can only
        // unsubscribe the most recent one.
        homeMessageUseCase = new GetHomeMessageUseCase();
        homeMessageUseCase.setPageNum(1);
        // Page 1 with size 100 fetches up to 100 messages in one request. There is no further
        // paging.
        homeMessageUseCase.setPageSize(100);
        homeMessageUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleHomeMessages((HomeMessageResponse) o);
            }

            public void handleHomeMessages(HomeMessageResponse response) {
                // The list is rebuilt from scratch on each onNext, so a reload replaces the old
                // messages rather than appending to them.
                homeMessages = new ArrayList<HomeMsgEntity>();
                for (int i = 0; i < response.getContent().getData().size(); i++) {
                    HomeMessageResponse.ContentBean.DataBean dataBean = response.getContent().getData().get(i);
                    homeMessages.add(new HomeMsgEntity(dataBean.getTypeName(), dataBean.getMessageTitle(), dataBean.isRead(), dataBean.getUpdateTime()));
                }
            }

            @Override
            public void onCompleted() {
                // Fetching messages is the last step of the refresh chain. It stops the spinner
                // whether the result is empty or not.
                stopRefreshing();

                // A null list means onNext never ran, for example when the response had no items.
                // Null and empty both show the placeholder text and hide the flipper.
                if (homeMessages == null || homeMessages.size() == 0) {
                    emptyMessageLayout.setVisibility(View.VISIBLE);
                    emptyMessageText.setText(" 暂时还没有消息哦~");
                    messageFlipper.setVisibility(View.GONE);
                } else {
                    emptyMessageLayout.setVisibility(View.GONE);
                    messageFlipper.setVisibility(View.VISIBLE);
                    showMessages(messageFlipper);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the placeholder text is shown and the refresh is ended, so the
                // spinner cannot stay visible.
                exceptionHandler.handleException(e);
                emptyMessageLayout.setVisibility(View.VISIBLE);
                emptyMessageText.setText(" 暂时还没有消息哦~");
                messageFlipper.setVisibility(View.GONE);
                stopRefreshing();
            }
        });
    }

    private void loadCycleImages() {

        cycleImgUseCase = new CycleImgUseCase();
        cycleImgUseCase.setAccessPath(accessPath);
        cycleImgUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleCycleImages((CycleImgNewResponse) o);
            }

            public void handleCycleImages(CycleImgNewResponse response) {
                // Both lists are rebuilt together, so index i of imageUrls and index i of
                // imageLinks always describe the same banner item.
                imageUrls = new ArrayList<String>();
                imageLinks = new ArrayList<String>();
                for (int i = 0; i < response.getList().size(); i++) {
                    String imgUrl = response.getList().get(i).getTitleImg().trim();
                    String imgLink = response.getList().get(i).getHref();
                    // A single leading slash is dropped before concatenation. For example,
                    // "/img/a.png" becomes Base_URL + "img/a.png". The link keeps its relative
                    // form and is not prefixed.
                    if (imgUrl.startsWith("/")) {
                        imgUrl = imgUrl.substring(1);
                    }
                    if (imgLink.startsWith("/")) {
                        imgLink = imgLink.substring(1);
                    }
                    imageUrls.add(ApiService.Base_URL + imgUrl);
                    imageLinks.add(imgLink);
                }
            }

            @Override
            public void onCompleted() {
                // The banner gets new data and restarts auto scroll on every completion, including
                // on refresh.
                cycleViewPager.setImageData(imageUrls, imageLinks);
                cycleViewPager.startAutoScroll();
                // In the refresh chain, images come after news. The chain continues to messages
                // only when the message strip is enabled. Otherwise the refresh ends here.
                if (refreshing) {
                    if (FlavorManager.showViewFlipper()) {
                        loadHomeMessages();
                    } else {
                        stopRefreshing();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                // A failed image load still moves the chain on, so one failing request does not
                // leave the spinner running.
                if (refreshing) {
                    if (FlavorManager.showViewFlipper()) {
                        loadHomeMessages();
                    } else {
                        stopRefreshing();
                    }
                }
            }
        });
    }

    /**
     * The flag is cleared before the spinner is hidden, so later loader callbacks do not chain
     * again.
     */
    private void stopRefreshing() {
        // 刷新结束
        refreshing = false;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 监听通知事件，并对事件进行处理
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        // 处理通知
        Logger.error("onRecvNativeMessage", event.toString());
        // The event arrives on the main thread through EventBus. "skip to newsFragment" casts the
        // host to HomeActivity and selects tab 1.
        if ("skip to newsFragment".equals(event.eventType)) {
            ((HomeActivity) getActivity()).selectTab(1);

        } else if ("backToHomeActivity".equals(event.eventType)) {
            // Returning to the home activity reloads the messages. refreshing is normally false
            // here, which leaves the chain inactive.
            loadHomeMessages();
        }
    }

    private void loadHomeNews() {
        // Loads the main news list and keeps at most four items. On refresh, this is the first
        // step of the chain and starts loadCycleImages on either outcome.
        homeNewsUseCase = new HomeNewsUseCase();
        homeNewsUseCase.setAccessPath(accessPath);
        homeNewsUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleHomeNews((HomeNewsResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The adapter is set on completion rather than in initContent, so the recycler
                // switches from its empty or error state only after data has arrived.
                recyclerView.setAdapter(newsAdapter);
                recyclerView.showRecycler();
                if (refreshing) {
                    loadCycleImages();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
                if (refreshing) {
                    loadCycleImages();
                }
            }

            public void handleHomeNews(HomeNewsResponse response) {
                super.onNext(response);
                // The adapter is cleared only during a pull-to-refresh. A first load appends to
                // the empty adapter, and a refresh replaces its contents.
                if (swipeRefresh.isRefreshing()) {
                    newsAdapter.clear();
                }
                if (response.getList() != null) {
                    // 只保留前4条新闻
                    int size = response.getList().size();
                    // Items are removed from the end back to index 4, so the indexes still to be
                    // removed do not shift. For example, size 7 removes indexes 6, 5 and 4 and
                    // leaves 4 items. The response's own list is changed in place.
                    if (size > 4) {
                        for (int n = size - 1; n >= 4; n--) {
                            response.getList().remove(n);
                        }
                    }
                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    private void loadWgdtNews() {
        // Takes at most two items, tags each with type "wgdt" and appends them to newsAdapter
        // without clearing it, so they add to any items already there.
        wgdtNewsUseCase = new HomeNewsWgdtUseCase();
        wgdtNewsUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleWgdtNews((HomeNewsResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.setAdapter(newsAdapter);
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
            }

            public void handleWgdtNews(HomeNewsResponse response) {
                super.onNext(response);
                if (response.getList() != null) {
                    // 只保留前2条新闻
                    int size = response.getList().size();
                    // The same reverse trim as in the main news list applies, with a limit of 2.
                    // For example, size 5 removes indexes 4, 3 and 2.
                    if (size > 2) {
                        for (int n = size - 1; n >= 2; n--) {
                            response.getList().remove(n);
                        }
                    }
                    List<HomeNewsResponse.ListBean> list = response.getList();
                    for (int i = 0; i < list.size(); i++) {
                        // The type tag is set on each bean before it is added, so the adapter can
                        // tell these items apart from untagged main news.
                        list.get(i).setType("wgdt");
                    }
                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    private void loadSzywNews() {
        // Works like loadWgdtNews, but tags its at most two appended items with type "szyw".
        szywNewsUseCase = new HomeNewsSzywUseCase();
        szywNewsUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSzywNews((HomeNewsResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                recyclerView.setAdapter(newsAdapter);
                recyclerView.showRecycler();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.showError();
            }

            public void handleSzywNews(HomeNewsResponse response) {
                super.onNext(response);
                if (response.getList() != null) {
                    // 只保留前2条新闻
                    int size = response.getList().size();
                    if (size > 2) {
                        for (int n = size - 1; n >= 2; n--) {
                            response.getList().remove(n);
                        }
                    }
                    List<HomeNewsResponse.ListBean> list = response.getList();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setType("szyw");
                    }
                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    private void loadZrNews() {
        // Loads the grouped news, where each HomeNewsZRResponse is one section. The items are
        // flattened into zrNewsAdapter, and a sticky header decoration draws one header per
        // section.
        zrNewsUseCase = new GetHomeNewsZRUseCase();
        zrNewsUseCase.execute(new FragmentSubscriber() {
            @Override
            public void onNext(Object o) {
                handleZrNews((List<HomeNewsZRResponse>) o);
            }

            @Override
            public void onCompleted() {
                // The spinner is stopped directly here. This path never sets refreshing, so
                // stopRefreshing is not needed.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                super.onError(e);
                recyclerView.showError();
            }

            public void handleZrNews(List<HomeNewsZRResponse> response) {
                // As with the main news, the adapter is cleared only during a pull-to-refresh, so
                // a refresh replaces the items.
                if (swipeRefresh.isRefreshing()) {
                    zrNewsAdapter.clear();
                }
                if (response != null) {
                    List<HomeNewsZRResponse.ListBean> list = new ArrayList<HomeNewsZRResponse.ListBean>();
                    // Every section's items are concatenated in response order. A section with a
                    // null list contributes nothing but still keeps its header.
                    for (HomeNewsZRResponse r : response) {
                        if (r.getList() != null) {
                            list.addAll(r.getList());
                        }
                    }
                    zrNewsAdapter.addAll(list);
                    // The previous decoration is removed before a new one is built. Otherwise
                    // headers from every past load would stack on the same RecyclerView.
                    if (headerDecoration != null) {
                        recyclerView.removeItemDecoration(headerDecoration);
                    }
                    // The header adapter gets the section list and the total flattened item count,
                    // and uses them to place headers over the merged list.
                    headerDecoration = new StickyHeaderDecoration(new HomeNewsHeaderAdapter(getActivity(), response, list.size()));
                    ItemTouchListener touchListener = new ItemTouchListener(recyclerView, headerDecoration);
                    // A copy of the sections is kept for header taps. position in the tap callback
                    // is used directly as an index into zrResponses.
                    zrResponses = new ArrayList<HomeNewsZRResponse>();
                    zrResponses.addAll(response);
                    touchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            HomeNewsZRResponse bean = zrResponses.get(position);
                            // 新闻数超过首页显示数量时跳转至新闻所在列表
                            if (getActivity().getResources().getInteger(R.integer.show_more_news_limit) < bean.getTotalCount()) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ItemNewsListActivity.class);
                                intent.putExtra("news_list_url", bean.getUrl());
                                intent.putExtra("news_list_name", bean.getName());
                                startActivity(intent);
                            }

                        }
                    });
                    headerDecoration.setIncludeHeader(false);
                    // The previous tap listener is swapped for the new one. lastTouchListener then
                    // tracks the current listener, so there is never more than one active
                    // listener.
                    recyclerView.removeOnItemTouchListener(lastTouchListener);
                    lastTouchListener = touchListener;
                    recyclerView.addOnItemTouchListener(touchListener);
                    recyclerView.addItemDecoration(headerDecoration);
                    recyclerView.setAdapter(zrNewsAdapter);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    private ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, boolean down, int x, int y, int oldx, int oldy) {
            // y is clamped to the range 0 to twice the threshold, which covers overscroll and
            // negative values. For example, with a 400 px banner the threshold is 200, so y=1000
            // becomes 400.
            if (y > scrollThreshold * 2) {
                y = scrollThreshold * 2;
            }
            if (y < 0) {
                y = 0;
            }
            // Below half the banner height the default colour is used, and at or above it the
            // theme red. With a threshold of 200, y=150 gives status_bar_color and y=250 gives
            // theme_red.
            if (y < scrollThreshold) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.status_bar_color), 0);
            } else if (y >= scrollThreshold && y <= scrollThreshold * 2) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.theme_red), 0);
            }
        }

        @Override
        public void onScrollStateChanged(ObservableScrollView scrollView, int newState) {

        }
    };

    private void showMessages(ViewFlipper messageFlipper) {
        // Old message views are removed first, so a reload shows only the current messages and no
        // duplicates.
        messageFlipper.removeAllViews();
        for (int i = 0; i < homeMessages.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_flip_msg, null);
            TextView typeText = (TextView) view.findViewById(R.id.home_flip_msg_type);
            TextView msgText = (TextView) view.findViewById(R.id.home_flip_msg_text);
            typeText.setText(homeMessages.get(i).getType());
            msgText.setText(homeMessages.get(i).getMsg());
            messageFlipper.addView(view);
        }

        // A single message is shown without flipping. This method is only called with a non-empty
        // list, so the else branch always has at least two views to rotate.
        if (homeMessages.size() == 1) {
            messageFlipper.stopFlipping();
        } else {
            messageFlipper.startFlipping();
        }
    }

    @Override
    public void onDestroy() {
        // Auto scroll is stopped and every stored use case is unsubscribed and set to null, so no
        // callback touches the views after the fragment is destroyed.
        if (cycleViewPager != null) {
            cycleViewPager.stopAutoScroll();
        }
        if (cycleImgUseCase != null) {
            cycleImgUseCase.unsubscribe();
            cycleImgUseCase = null;
        }
        if (noticeUseCase != null) {
            noticeUseCase.unsubscribe();
            noticeUseCase = null;
        }
        if (homeMessageUseCase != null) {
            homeMessageUseCase.unsubscribe();
            homeMessageUseCase = null;
        }
        if (homeNewsUseCase != null) {
            homeNewsUseCase.unsubscribe();
            homeNewsUseCase = null;
        }
        if (wgdtNewsUseCase != null) {
            wgdtNewsUseCase.unsubscribe();
            wgdtNewsUseCase = null;
        }
        if (szywNewsUseCase != null) {
            szywNewsUseCase.unsubscribe();
            szywNewsUseCase = null;
        }
        // The spinner is hidden if a refresh was still running when the fragment was destroyed.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        super.onDestroy();
    }
}
