/*
 * Builds and drives the home screen: a banner carousel, a shortcut grid, a flipping bar of recent
 * messages and a news list grouped under sticky channel headers. onCreateView inflates or reuses
 * the root view, and initAdapters wires the grid, the list adapters and pull-to-refresh.
 * onActivityCreated then starts the first loads; each runs through a use case and updates the
 * views from its subscriber callbacks. A pull-to-refresh sets the shared refreshing flag and runs
 * the loads one after another (news list, then banner images, then messages), and the last step's
 * completion calls stopRefresh. The header decoration and its tap listener are swapped as a pair
 * on each news response, and onDestroy unsubscribes the use cases it holds.
 */
package com.chinamobile.qt.standard.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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

import com.chinamobile.qt.R;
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
import com.chinamobile.qt.standard.view.activity.OrderActivity;
import com.chinamobile.qt.standard.view.activity.OrgActivityListActivity;
import com.chinamobile.qt.standard.view.activity.OrganizationActivity;
import com.chinamobile.qt.standard.view.activity.PartyWorkListActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.standard.view.ui.ObservableScrollView;
import com.chinamobile.qt.standard.widget.CycleViewPager;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.CycleImgNewResponse;
import com.http.response.HomeMessageResponse;
import com.http.response.HomeNewsListResponse;
import com.http.response.HomeNewsResponse;
import com.http.response.HomeNewsZRResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CycleImgUseCase;
import com.http.useCase.GetHomeMessageUseCase;
import com.http.useCase.GetHomeNewsListUseCase;
import com.http.useCase.GetHomeNewsZRUseCase;
import com.http.useCase.GetNoticeUseCase;
import com.http.useCase.HomeNewsSzywUseCase;
import com.http.useCase.HomeNewsUseCase;
import com.http.useCase.HomeNewsWgdtUseCase;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.HomeNewsAdapter;
import unnamed.HomeNewsAdapter2;
import unnamed.HomeNewsHeaderAdapter;
import unnamed.ItemTouchListener;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;
import unnamed.CacheManager;
import unnamed.ActivityManager;
import unnamed.DividerItemDecoration;
import unnamed.Logger;
import unnamed.NewsHeaderAdapter;
import unnamed.NewsListAdapter2;
import unnamed.PackageHelper;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;
import unnamed.ToastUtil2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import com.http.ApiService;

/**
 * 当前类注释:首页界面
 */
public class HomeNewFragment extends AbsFragment implements AdapterView.OnItemClickListener {
    private CycleViewPager cycleViewPager;
    private RelativeLayout messageLayout;
    private RelativeLayout emptyLayout;
    private ViewFlipper msgFlipper;
    private ArrayList<MsgEntity> msgEntities;
    /**
     * Messages from the latest home-message response, rebuilt on each response and read by
     * showMessages to fill the flipper.
     */
    private ArrayList<HomeMsgEntity> homeMsgs;
    private GridView gridView;
    private SimpleAdapter gridAdapter;
    /**
     * Rows of the shortcut grid; each is a map with an "img" drawable id and a "text" label, and
     * gridAdapter binds them.
     */
    private List<Map<String, Object>> gridItems;
    /**
     * Adapter for the plain news rows filled by loadHomeNews, loadWgdtNews and loadSzywNews.
     */
    private HomeNewsAdapter2 newsAdapter;
    /**
     * Adapter for the channel-grouped list; its rows are the flattened items of every channel from
     * loadNewsList.
     */
    private NewsListAdapter2 newsListAdapter;
    private CycleImgUseCase cycleImgUseCase;
    private GetNoticeUseCase noticeUseCase;
    private GetHomeMessageUseCase homeMessageUseCase;
    private HomeNewsUseCase homeNewsUseCase;
    private GetHomeNewsListUseCase newsListUseCase;
    private HomeNewsWgdtUseCase wgdtNewsUseCase;
    /**
     * Organisation code sent with the news-list request; it is read again from the cache when the
     * role-change event arrives.
     */
    private String orgCode;
    /**
     * Adapter for the flattened items of every response from loadZrNews.
     */
    HomeNewsAdapter zrAdapter;
    private GetHomeNewsZRUseCase zrNewsUseCase;
    private HomeNewsSzywUseCase szywNewsUseCase;
    private UserInfoResponse userInfo;
    private String token;
    private String openId;
    private String companyId;
    private ObservableScrollView scrollView;
    /**
     * Banner image URLs and their link targets, kept as parallel lists: entry i of one belongs to
     * entry i of the other.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<String> linkUrls;
    /**
     * Read from the cache in initAdapters and passed to the banner, home-news and news-list
     * requests.
     */
    private String accessPath;
    /**
     * Stays -1 when prefs hold no stored value.
     */
    private int siteId;
    /**
     * True while a pull-to-refresh or role-change reload is running. While it is set, each load's
     * completion or error starts the next load of the chain, and only stopRefresh clears it.
     */
    private volatile boolean refreshing = false;
    /**
     * Half the banner height in pixels, set once after the banner's first layout; the status bar
     * turns red once the page has scrolled this far.
     */
    private int scrollThreshold = 0;
    /**
     * Kept across onCreateView calls, so later calls reuse the same view tree instead of inflating
     * it again.
     */
    private View rootView;
    /**
     * True when onCreateView reused rootView; initAdapters then skips adding the divider
     * decoration a second time.
     */
    private boolean viewRecreated;
    SwipeRefreshLayout swipeRefresh;

    private TextView emptyText;
    /**
     * Copy of the last loadZrNews response list; header taps index into it.
     */
    List<HomeNewsZRResponse> zrResponses;
    /**
     * Channels from the last news-list response that had an item list, in response order; header
     * taps index into it.
     */
    private List<HomeNewsListResponse.ContentBean> channelBeans;

    private final String tag = "zhongri";
    /**
     * Sticky channel-header decoration now attached to the list. It is removed before a new one is
     * added, so headers never stack.
     */
    StickyHeaderDecoration headerDecoration;
    private ItemTouchListener touchListener; // the header tap listener of the last response, removed when the next one comes

    /**
     * Inflates the layout once and reuses it later, then binds and wires the views. initView and
     * initAdapters run on every call, so listeners and adapters are set again on a reused view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_home_new, null);
            viewRecreated = false;
        } else {
            viewRecreated = true;
        }
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white),0);
        // A reused view may still be attached to its former container, and Android refuses to add
        // a view that already has a parent, so the view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        initView(rootView);
        initAdapters();
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        cycleViewPager = (CycleViewPager) rootView.findViewById(R.id.cycle_viewPager);
        msgFlipper = (ViewFlipper) rootView.findViewById(R.id.msg_flipper);
        messageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_message);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_message_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_notify_message);
        // Both sides of each comparison are fixed literals and only the last one is equal, so the
        // message bar is always shown and opens the message list on tap.
        if ("qinghai".equals("app_test") || "qinghai".equals("shanxi") || "qinghai".equals("qinghai")) {
            messageLayout.setVisibility(View.VISIBLE);
            messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MessageListActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
        // The banner height is known only after layout, so the threshold is computed in a one-shot
        // layout listener that removes itself. The scroll listener is attached only then, so it
        // never runs before the threshold is set.
        cycleViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cycleViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollThreshold = cycleViewPager.getHeight() / 2;
                scrollView.setOnScrollChangedListener(scrollListener);
            }
        });
        return rootView;
    }

    /**
     * Picks the status bar colour from the scroll position. y is clamped to 0..2*threshold; below
     * the threshold the bar is white, otherwise red. With a 400 px banner the threshold is 200: y
     * = 150 gives white, y = 250 gives red, and y = 900 is clamped to 400 and stays red.
     */
    private ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public void onScrollStateChanged(ObservableScrollView observableScrollView, int state) {

        }

        @Override
        public void onScrollChanged(ObservableScrollView scrollView, boolean down, int x, int y, int oldx, int oldy) {
            if (y > 2 * scrollThreshold) {
                y = 2 * scrollThreshold;
            }
            if (y < 0) {
                y = 0;
            }
            if (y < scrollThreshold) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.white), 0);
            } else if (y >= scrollThreshold && y <= 2 * scrollThreshold) {
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.theme_red), 0);
            }
        }
    };
    /**
     * News list whose adapter, decorations and touch listeners change with each loaded response.
     */
    EasyRecyclerView recyclerView;

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 初始化控件
     */
    public void initView(View rootView) {
        // Looks up only the grid, list and refresh views; onCreateView binds the rest after
        // initAdapters has run.
        gridView = (GridView) rootView.findViewById(R.id.grid_home_api);
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.home_recycle_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
    }

    /**
     * Reads the cached login data and wires the grid, the list's layout and divider, the taps of
     * the three news adapters, and the refresh listener. Without cached user info it logs out and
     * skips all wiring, which leaves those fields unset.
     */
    public void initAdapters() {
        userInfo = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");

        if (null == userInfo) {
            ActivityManager.logout(getActivity(),false);
        } else {
            accessPath = CacheManager.getInstance(getActivity()).getString("accessPath");
            siteId = PrefsHelper.getInt(getActivity(), "siteId", -1);
            orgCode = CacheManager.getInstance(getActivity()).getString("orgCode");
            ToastUtil.getInstance().init(getActivity().getApplication());

            // The token comes from MyApplication, and companyId from the cached user info;
            // companyId is also sent with the news-list request.
            token = MyApplication.getLoginToken();
            openId = userInfo.getContent().getOpenId();
            companyId = userInfo.getContent().getCompanyId();
            // Icons are matched by index to labels from R.array.home_list, so that array needs at
            // least eight entries.
            int[] gridIcons = new int[]{R.drawable.squared_channels, R.drawable.build_meetings,
                    R.drawable.build_information_technology, R.drawable.user_male,
                    R.drawable.charged_battery, R.drawable.music,
                    R.drawable.building, R.drawable.add};
            int[] to = {R.id.home_gv_item_image, R.id.text};
            String[] text = getResources().getStringArray(R.array.home_list);

            gridItems = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < gridIcons.length; i++) {
                Map<String, Object> map = new HashMap<>();
                // The two literals differ, so this condition is always true and all eight entries
                // are added. Grid positions therefore equal gridIcons indices, and the click
                // switch below relies on that.
                if (!("qinghai".equals("ningxia") && (i == 4 || i == 5 || i == 7))) {
                    map.put("img", gridIcons[i]);
                    map.put("text", text[i]);
                    gridItems.add(map);
                }
            }

            String[] from = {"img", "text"};
            // Binds map key "img" to the item image view and "text" to the label view.
            gridAdapter = new SimpleAdapter(getActivity(), gridItems, R.layout.item_grid_main, from, to);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    switch (position) {
                        case 0:
                            // 组织架构
                            intent.setClass(getActivity(), OrganizationActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 1:
                            // 会议
                            intent.setClass(getActivity(), MeetingActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 2:
                            // Opens the web page and hands it a getToken(token, companyName,
                            // companyId) call. Each value is escaped so it can't break out of its
                            // single-quoted literal.
                            String companyName = userInfo.getContent().getCompanyName();
                            String jsFunction = "getToken('" + escapeJs(token) + "','" + escapeJs(companyName) + "','" + escapeJs(companyId) + "')";
                            intent.setClass(getActivity(), WebViewActivity.class);
                            intent.putExtra("web_view_urls", ApiService.Base_URL + "app/");
                            intent.putExtra("template_title", getResources().getString(R.string.grid_name_highest));
                            intent.putExtra("key_webView_function", jsFunction);
                            getActivity().startActivity(intent);
                            break;
                        case 3:
                            //通讯录
                            intent.setClass(getActivity(), ContactUserInfoActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 4:
                            // 订单系统入口
                            intent.setClass(getActivity(), OrderActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 5:
                            // 在线测试
                            intent.setClass(getActivity(), OnlineTestActivity.class);
                            getActivity().startActivity(intent);
                            break;
                        case 6:
                            //支付系统入口
                            openPayApp();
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

            // Turns off vertical scrolling of the list itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 0,
                    40, getResources().getColor(R.color.divider));

            // Decorations accumulate on a RecyclerView, so the divider is added only when the view
            // was first inflated; a reused view already has it.
            if (!viewRecreated) {
                recyclerView.addItemDecoration(itemDecoration);
            }


            newsAdapter = new HomeNewsAdapter2(getContext());
            // Opens a news detail page for the tapped row. A row with no URL only shows a toast,
            // and a missing content id is sent as "-1".
            newsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    HomeNewsResponse.ListBean listBean = (HomeNewsResponse.ListBean) newsAdapter.getItem(position);
                    String url = listBean.getUrl();
                    if (url != null) {
                        Intent intent = new Intent();
                        String contentId = listBean.getContentId() == null ? "-1" : listBean.getContentId();
                        intent.putExtra("news_content_id", contentId);
                        intent.putExtra("news_url", url);
                        intent.setClass(getActivity(),NewsDetailActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil2.show(getContext(), getString(R.string.invalidate_data));
                    }
                }
            });
            zrAdapter = new HomeNewsAdapter(getContext());
            // Same handling for the rows from loadZrNews.
            zrAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    HomeNewsZRResponse.ListBean listBean = (HomeNewsZRResponse.ListBean) zrAdapter.getItem(position);
                    String url = listBean.getUrl();
                    if (url != null) {
                        Intent intent = new Intent();
                        String contentId = listBean.getContentId() == null ? "-1" : listBean.getContentId();
                        intent.putExtra("news_content_id", contentId);
                        intent.putExtra("news_url", url);
                        intent.setClass(getActivity(), NewsDetailActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil2.show(getContext(), getString(R.string.invalidate_data));
                    }
                }
            });
            newsListAdapter = new NewsListAdapter2(getContext());

            // Routes a tapped row by the channel type that loadNewsList copied into it. Type 1
            // opens the news-detail web page and type 3 the activity web page, both with
            // getToken(token, id) and a reading-points flag. Type 2 opens the native detail page
            // when the row has a URL. Any other type only shows a toast.
            newsListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    HomeNewsListResponse.ContentBean.ContentIndexDtosBean newsItem =
                            (HomeNewsListResponse.ContentBean.ContentIndexDtosBean) newsListAdapter.getItem(position);
                    String url = newsItem.getUrl();
                    int channelType = newsItem.getFromChannelType();
                    String channelName = newsItem.getChannelName();
                    if (channelType == 1) {
                        //党建工作
                        Intent intent = new Intent();
                        String newsId = newsItem.getId();
                        String jsFunction = "getToken('" + escapeJs(MyApplication.getLoginToken()) + "','" + escapeJs(newsId) + "')";
                        intent.setClass(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_view_urls", ApiService.Base_URL + "newsdetail/");
                        intent.putExtra("template_title", getResources().getString(R.string.read_news));
                        intent.putExtra("key_webView_function", jsFunction);
                        intent.putExtra("read_news_id", newsId);
                        intent.putExtra("read_news_type", "content");
                        intent.putExtra("is_to_request_point", true);
                        startActivity(intent);
                    } else if (channelType == 2) {
                        //新闻
                        if (url != null) {
                            Intent intent = new Intent();
                            String contentId = newsItem.getId() == null ? "-1" : newsItem.getId();
                            intent.putExtra("news_content_id", contentId);
                            intent.putExtra("news_url", url);
                            intent.setClass(getActivity(), NewsDetailActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil2.show(getContext(), getString(R.string.invalidate_data));
                        }
                    } else if (channelType == 3) {
                        //组织活动
                        Intent intent = new Intent();
                        String newsId = newsItem.getId();
                        String jsFunction = "getToken('" + escapeJs(MyApplication.getLoginToken()) + "','" + escapeJs(newsId) + "')";
                        intent.setClass(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_view_urls", ApiService.Base_URL + "act");
                        intent.putExtra("template_title", getResources().getString(R.string.news_activity));
                        intent.putExtra("key_webView_function", jsFunction);
                        intent.putExtra("read_news_id", newsId);
                        intent.putExtra("read_news_type", "activity");
                        intent.putExtra("is_to_request_point", true);
                        startActivity(intent);
                    } else {
                        ToastUtil2.show(getContext(), getString(R.string.invalidate_data));
                    }
                }
            });

            swipeRefresh.setColorSchemeColors(Color.RED);
            // These literals differ, so the second listener is the one installed. It marks the
            // refresh, so that loadNewsList's completion chains on to the banner and message
            // loads.
            if ("qinghai".equals("zhongri")) {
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
                        refreshing = true;
                        loadNewsList();
                    }
                });
            }

        }
    }

    /**
     * 打开支付应用
     */
    public void openPayApp() {
        // Reads user info again from the cache rather than using the field, and stops with a toast
        // when it or its content is missing.
        UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(getActivity()).getObject("userInfo");
        if(null == userInfoResponse || null == userInfoResponse.getContent()) {
            ToastUtil.getInstance().show(getString(R.string.get_userInfo_failed));
            return;
        }

        String mobileNumber = userInfoResponse.getContent().getMobileNumber();
        // A mobile number is required; without one only a permission toast is shown.
        if (!TextUtils.isEmpty(mobileNumber)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Targets the wallet activity explicitly, inside the package that
            // PackageHelper.getWalletPackage returns.
            intent.setComponent(new ComponentName(PackageHelper.getWalletPackage(getActivity()),
                    "com.cmcc.wallet.LoadingActivity"));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("external_app", "jiaodangfei");
            intent.putExtra("mobileno", mobileNumber);
            // startActivity throws ActivityNotFoundException when no such activity is installed;
            // in that case the download page opens instead.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent downloadIntent = new Intent(getActivity(), HePayDownloadActivity.class);
                startActivity(downloadIntent);
            }
        } else {
            ToastUtil.getInstance().show(getString(R.string.envelope_permissions));
        }
    }

    /**
     * Starts the first loads once the activity exists. refreshing is false here, so the news,
     * banner and message loads run side by side and none of them chains to another.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before any load starts, because the banner and message callbacks report their
        // errors through it.
        exceptionHandler = new ExceptionHandler(getActivity());
        // Both checks compare unequal literals, so loadNewsList is the branch taken.
        if ("wugong".equals("qinghai")) {
            loadSzywNews();
            loadWgdtNews();
        } else if ("qinghai".equals("zhongri")) {
            loadZrNews();
        } else {
            loadNewsList();
        }
        loadCycleImages();
        loadHomeMessages();
    }

    /**
     * 加载首页最新消息
     */
    private void loadHomeMessages() {
        // Asks for page 1 with a page size of 100; the flipper shows whatever that page holds.
        homeMessageUseCase = new GetHomeMessageUseCase();
        homeMessageUseCase.setPageNum(1);
        homeMessageUseCase.setPageSize(100);
        homeMessageUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((HomeMessageResponse) o);
            }

            // Rebuilds homeMsgs on each response, keeping the type name, title, read flag and
            // update time of every entry in order.
            public void handleResponse(HomeMessageResponse messageResponse) {
                homeMsgs = new ArrayList<HomeMsgEntity>();
                for (int i = 0; i < messageResponse.getContent().getData().size(); i++) {
                    HomeMessageResponse.ContentBean.DataBean dataBean = messageResponse.getContent().getData().get(i);
                    homeMsgs.add(new HomeMsgEntity(dataBean.getTypeName(), dataBean.getMessageTitle(), dataBean.isRead(), dataBean.getUpdateTime()));
                }
            }

            @Override
            public void onCompleted() {
                stopRefresh();
                if (homeMsgs == null || homeMsgs.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.notice_message);
                    msgFlipper.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    msgFlipper.setVisibility(View.VISIBLE);
                    showMessages(msgFlipper);
                }
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.notice_message);
                msgFlipper.setVisibility(View.GONE);
                stopRefresh();
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void loadCycleImages() {
        // Loads the banner images for the current access path. During a refresh it is the middle
        // link: its completion or error passes control to the message load.
        cycleImgUseCase = new CycleImgUseCase();
        cycleImgUseCase.setAccessPath(accessPath);
        cycleImgUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((CycleImgNewResponse) o);
            }

            // Builds the two parallel URL lists. Image paths are trimmed, lose one leading slash
            // and get ApiService.Base_URL prefixed; links lose a leading slash but get no prefix.
            // For example, an image "/upload/a.jpg" becomes Base_URL + "upload/a.jpg".
            public void handleResponse(CycleImgNewResponse response) {
                imageUrls = new ArrayList<String>();
                linkUrls = new ArrayList<String>();
                for (int i = 0; i < response.getList().size(); i++) {
                    String imageUrl = response.getList().get(i).getTitleImg().trim();
                    String linkUrl = response.getList().get(i).getHref();
                    if (imageUrl.startsWith("/")) {
                        imageUrl = imageUrl.substring(1);
                    }
                    if (linkUrl.startsWith("/")) {
                        linkUrl = linkUrl.substring(1);
                    }
                    imageUrls.add(ApiService.Base_URL + imageUrl);
                    linkUrls.add(linkUrl);
                }
            }

            @Override
            public void onCompleted() {
                cycleViewPager.setImageData(imageUrls, linkUrls);
                cycleViewPager.startAutoScroll();
                if (refreshing) {
                    if ("qinghai".equals("app_test") || "qinghai".equals("shanxi") || "qinghai".equals("qinghai")) {
                        loadHomeMessages();
                    } else {
                        stopRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
                if (refreshing) {
                    if ("qinghai".equals("app_test") || "qinghai".equals("shanxi") || "qinghai".equals("qinghai")) {
                        loadHomeMessages();
                    } else {
                        stopRefresh();
                    }
                }
            }
        });
    }

    /**
     * Ends a refresh. Clearing the flag stops later completions from chaining further loads, and
     * the spinner is hidden only if it is showing.
     */
    private void stopRefresh() {
        refreshing = false;
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    // Other control characters, U+2028 and U+2029 (which end a line in JavaScript
                    // source) and angle brackets become four-digit hex escapes, so a value can't
                    // split the line or be read as markup.
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Handles EventBus events on the main thread. "skip to newsFragment" switches the host
     * HomeActivity to tab 1, "backToHomeActivity" reloads the messages, and "updateSelectrole"
     * reads orgCode again and reloads the news list.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent txNativeEvent) {
        Logger.error("onRecvNativeMessage", txNativeEvent.toString());
        if ("skip to newsFragment".equals(txNativeEvent.eventType)) {
            ((HomeActivity) getActivity()).selectTab(1);
        } else if ("backToHomeActivity".equals(txNativeEvent.eventType)) {
            loadHomeMessages();
        } else if ("updateSelectrole".equals(txNativeEvent.eventType)) {
            orgCode = CacheManager.getInstance(getActivity()).getString("orgCode");
            // Marked as a refresh so the banner and message loads follow. The adapter is cleared
            // here because the swipe spinner isn't showing, so handleResponse won't clear it.
            refreshing = true;
            newsListAdapter.clear();
            loadNewsList();
        }
    }

    /**
     * 加载首页新闻
     */
    private void loadHomeNews() {
        // Loads the plain news list into newsAdapter. During a refresh, both completion and error
        // chain on to the banner load.
        homeNewsUseCase = new HomeNewsUseCase();
        homeNewsUseCase.setAccessPath(accessPath);
        homeNewsUseCase.execute(new DefaultSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((HomeNewsResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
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

            // Clears old rows only while a pull-to-refresh spinner is showing, then keeps at most
            // the first four entries.
            public void handleResponse(HomeNewsResponse response) {
                super.onNext(response);
                if (swipeRefresh.isRefreshing()) {
                    newsAdapter.clear();
                }
                if (response.getList() != null) {
                    int size = response.getList().size();
                    if (size > 4) {
                        // Removing from the end backwards keeps the remaining indices stable; with
                        // seven entries, indices 6, 5 and 4 go and four remain.
                        for (int i = size - 1; i >= 4; i--) {
                            response.getList().remove(i);
                        }
                    }
                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    /**
     * 加载wgdt类新闻
     */
    private void loadWgdtNews() {
        // Appends at most two entries, each tagged with type "wgdt", to newsAdapter without
        // clearing it. They add to whatever loadSzywNews put there, and the order depends on which
        // response arrives first.
        wgdtNewsUseCase = new HomeNewsWgdtUseCase();
        wgdtNewsUseCase.execute(new DefaultSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((HomeNewsResponse) o);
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

            public void handleResponse(HomeNewsResponse response) {
                super.onNext(response);
                if (response.getList() != null) {
                    int size = response.getList().size();
                    if (size > 2) {
                        // Same backwards trim, down to two; five entries lose indices 4, 3 and 2.
                        for (int i = size - 1; i >= 2; i--) {
                            response.getList().remove(i);
                        }
                    }
                    List<HomeNewsResponse.ListBean> list = response.getList();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setType("wgdt");
                    }
                    newsAdapter.addAll(response.getList());
                }
            }
        });
    }

    /**
     * 加载szyw类新闻
     */
    private void loadSzywNews() {
        // Mirrors loadWgdtNews with the "szyw" tag; both share newsAdapter, and both set it on the
        // list when they finish.
        szywNewsUseCase = new HomeNewsSzywUseCase();
        szywNewsUseCase.execute(new DefaultSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResponse((HomeNewsResponse) o);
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

            public void handleResponse(HomeNewsResponse response) {
                super.onNext(response);
                if (response.getList() != null) {
                    int size = response.getList().size();
                    if (size > 2) {
                        for (int i = size - 1; i >= 2; i--) {
                            response.getList().remove(i);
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

    /**
     * 加载中日新闻
     */
    private void loadZrNews() {
        // Loads grouped news as a list of responses, flattens all their items into zrAdapter and
        // attaches sticky headers with tap handling. It never touches the refreshing flag;
        // completion and error only hide the spinner.
        zrNewsUseCase = new GetHomeNewsZRUseCase();
        zrNewsUseCase.execute(new AbsFragment.BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((List<HomeNewsZRResponse>) o);
            }

            @Override
            public void onCompleted() {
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

            public void handleResponse(List<HomeNewsZRResponse> responses) {
                // Clears old rows only during a pull-to-refresh, so the new rows don't get
                // appended to them.
                if (swipeRefresh.isRefreshing()) {
                    zrAdapter.clear();
                }
                if (responses != null) {
                    // Concatenates the items of every response in response order; a response with
                    // no list adds nothing.
                    List<HomeNewsZRResponse.ListBean> list = new ArrayList<HomeNewsZRResponse.ListBean>();
                    for (HomeNewsZRResponse zrResponse : responses) {
                        if (zrResponse.getList() != null) {
                            list.addAll(zrResponse.getList());
                        }
                    }
                    zrAdapter.addAll(list);
                    if(headerDecoration != null) {
                        recyclerView.removeItemDecoration(headerDecoration);
                    }
                    // Replaces any earlier header decoration; the new header adapter receives the
                    // responses and the total item count.
                    headerDecoration = new StickyHeaderDecoration(new HomeNewsHeaderAdapter(getActivity(), responses, list.size()));
                    ItemTouchListener itemTouchListener = new ItemTouchListener(recyclerView, headerDecoration);
                    zrResponses = new ArrayList<>();
                    zrResponses.addAll(responses);
                    itemTouchListener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The tapped header's position indexes zrResponses. Its full list
                            // opens only when totalCount exceeds the show_more_news_limit integer
                            // resource; otherwise the tap does nothing.
                            int totalCount = zrResponses.get(position).getTotalCount();
                            if (totalCount > getActivity().getResources().getInteger(R.integer.show_more_news_limit)) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ItemNewsListActivity.class);
                                intent.putExtra("news_list_url", zrResponses.get(position).getUrl());
                                intent.putExtra("news_list_name", zrResponses.get(position).getName());
                                startActivity(intent);
                            }
                        }
                    });
                    headerDecoration.setIncludeHeader(false);
                    // Removes the previous response's tap listener before adding this one, so only
                    // the current headers react to taps.
                    recyclerView.removeOnItemTouchListener(touchListener);
                    touchListener = itemTouchListener;
                    recyclerView.addOnItemTouchListener(itemTouchListener);
                    recyclerView.addItemDecoration(headerDecoration);
                    recyclerView.setAdapter(zrAdapter);
                }
            }
        });
    }

    /**
     * 加载新闻列表
     */
    private void loadNewsList() {
        // Requests channel-grouped news for the current company, org code, access path and site
        // id. When a refresh is running, its completion or error starts the banner load, which
        // makes it the first link of the refresh chain.
        newsListUseCase = new GetHomeNewsListUseCase();
        newsListUseCase.setCompanyId(companyId);
        newsListUseCase.setOrgCode(orgCode);
        newsListUseCase.setAccessPath(accessPath);
        newsListUseCase.setSiteId(siteId);
        newsListUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((HomeNewsListResponse) o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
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

            public void handleResponse(HomeNewsListResponse response) {
                super.onNext(response);
                // Old rows are cleared only when the pull-to-refresh spinner shows; the
                // role-change event clears the adapter itself beforehand.
                if (swipeRefresh.isRefreshing()) {
                    newsListAdapter.clear();
                }
                if (response != null && response.getContent() != null) {
                    // Flattens the channels into one item list. Each item gets its channel's name
                    // and type copied in, and the row tap handler reads them. Channels with a null
                    // item list are skipped both here and in channelBeans. For example, channel A
                    // with three items and channel C with two give five rows and channelBeans [A,
                    // C].
                    List<HomeNewsListResponse.ContentBean.ContentIndexDtosBean> items = new ArrayList<>();
                    channelBeans = new ArrayList<>();
                    for (HomeNewsListResponse.ContentBean content : response.getContent()) {
                        List<HomeNewsListResponse.ContentBean.ContentIndexDtosBean> channelDtos = content.getContentIndexDtos();
                        if(channelDtos != null) {
                            for(HomeNewsListResponse.ContentBean.ContentIndexDtosBean contentIndex : channelDtos) {
                                contentIndex.setChannelName(content.getChannelName());
                                contentIndex.setFromChannelType(content.getFromChannelType());
                            }
                            items.addAll(content.getContentIndexDtos());
                            channelBeans.add(content);
                        }
                    }
                    newsListAdapter.addAll(items);
                    if (headerDecoration != null) {
                        recyclerView.removeItemDecoration(headerDecoration);
                    }
                    // Replaces any earlier header decoration; the new header adapter gets the full
                    // channel list and the row count.
                    headerDecoration = new StickyHeaderDecoration(new NewsHeaderAdapter(getActivity(), response.getContent(), items.size()));
                    ItemTouchListener listener = new ItemTouchListener(recyclerView, headerDecoration);
                    listener.setOnItemClickListener(new ItemTouchListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The tapped header's position is used as an index into channelBeans.
                            // Type 1 opens the party-work list for the channel, or shows a toast
                            // when the channel has no id. Type 2 switches the host HomeActivity to
                            // tab 1, type 3 opens the activity list, and other types do nothing.
                            HomeNewsListResponse.ContentBean channelBean = channelBeans.get(position);
                            String channelName = channelBean.getChannelName();
                            int channelType = channelBean.getFromChannelType();
                            String channelId = channelBean.getChannelId();
                            //跳转
                            if (channelType == 1) {
                                if (TextUtils.isEmpty(channelId)) {
                                    ToastUtil.getInstance().show(getString(R.string.party_work_toast));
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PartyWorkListActivity.class);
                                    intent.putExtra("channelId", channelId);
                                    intent.putExtra("template_title", channelName);
                                    startActivity(intent);
                                }
                            } else if (channelType == 2) {
                                ((HomeActivity) getActivity()).selectTab(1);
                            } else if (channelType == 3) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), OrgActivityListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    headerDecoration.setIncludeHeader(false);
                    // Only the listener of the latest response stays registered; the previous one
                    // is removed first.
                    recyclerView.removeOnItemTouchListener(touchListener);
                    touchListener = listener;
                    recyclerView.addOnItemTouchListener(listener);
                    recyclerView.addItemDecoration(headerDecoration);
                    // The adapter is set last, so the list switches to newsListAdapter only after
                    // its rows, listener and decoration are in place.
                    recyclerView.setAdapter(newsListAdapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 显示信息于消息标签
     */
    private void showMessages(ViewFlipper msgFlipper) {
        // Old views are removed first, since this runs on every successful message load and would
        // otherwise stack duplicates.
        msgFlipper.removeAllViews();
        for (int i = 0; i < homeMsgs.size(); i++) {
            View msgView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_msg, null);
            TextView title = (TextView) msgView.findViewById(R.id.tv_title);
            TextView msg = (TextView) msgView.findViewById(R.id.tv_msg);
            title.setText(homeMsgs.get(i).getType());
            msg.setText(homeMsgs.get(i).getMsg());
            msgFlipper.addView(msgView);
        }
        // A single message stays still, while two or more make the flipper cycle through them. The
        // caller only calls this for a non-empty list.
        if (homeMsgs.size() == 1) {
            msgFlipper.stopFlipping();
        } else {
            msgFlipper.startFlipping();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the banner's auto-scroll and unsubscribes each use case it holds, clearing the
        // reference, so pending results stop reaching this fragment's views. A running spinner is
        // hidden before the superclass teardown.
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
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        super.onDestroy();
    }
}
