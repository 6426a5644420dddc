/*
 * Builds one Retrofit ApiService over an OkHttp client and exposes each backend endpoint as an
 * RxJava Observable, turning request objects into the service's parameters. Every public method
 * goes through getApiServices, which creates the service lazily with the login token read at that
 * moment, and which also replaces the shared DataMapper that several methods use to turn responses
 * into entities. A few methods wrap the call in Observable.just(null).flatMap, so the service
 * lookup happens at subscription. The rest look it up as soon as they are called. Mapping steps
 * either convert responses directly or check isSucc and throw ApiErrorException, which RxJava
 * delivers to the subscriber's onError. clearObject drops the cached service, so the next call
 * rebuilds the client and reads the token again.
 */
package com.http;

import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.qt.entity.CommonTreeEntity;
import com.chinamobile.qt.entity.MeetingNoticeDetailsResponse;
import com.chinamobile.qt.entity.MeetingRecordDetailsResponse;
import com.chinamobile.qt.entity.OnLineTestEntity;
import com.chinamobile.qt.entity.OrgInfoEntity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.http.httpException.ApiErrorException;
import com.http.request.CourseReadSuccRequest;
import com.http.request.CourseTaskReadSuccRequest;
import com.http.request.CourseTreeReadStatusRequest;
import com.http.request.CoursesRequest;
import com.http.request.CycleImgNewRequest;
import com.http.request.DepartmentRequest;
import com.http.request.DoCollectRequest;
import com.http.request.FavouriteDeleteRequest;
import com.http.request.GetCLByChannelIdRequest;
import com.http.request.GetCourseListByCourseIdRequest;
import com.http.request.GetHcmsAccessPathRequest;
import com.http.request.GetHistoryPointRequest;
import com.http.request.GetHomeMessageListRequest;
import com.http.request.GetHomeMessageRequest;
import com.http.request.GetHomeNewsListRequest;
import com.http.request.GetNewsTitleRequest;
import com.http.request.GetOrgActivitiesRequest;
import com.http.request.GetOrgLeaderRequest;
import com.http.request.GetOrgPartRequest;
import com.http.request.GetOrgRoleListRequest;
import com.http.request.GetPartyWorkNewsListRequest;
import com.http.request.GetPointUseCompanyIdRequest;
import com.http.request.GetPointUseOrgCodeRequest;
import com.http.request.GetStudyListRequest;
import com.http.request.GetStudyTreeRequest;
import com.http.request.HasCollectedRequest;
import com.http.request.HomeNewsRequest;
import com.http.request.LoginPointRequest;
import com.http.request.MeetingNoticeDetailsRequest;
import com.http.request.MeetingNoticeRequest;
import com.http.request.MeetingRecordDetailsRequest;
import com.http.request.MeetingRecordRequest;
import com.http.request.MemberInfoRequest;
import com.http.request.MemberSearchRequest;
import com.http.request.MyFavouriteRequest;
import com.http.request.NewsComAgreeRequest;
import com.http.request.NewsCommentListRequest;
import com.http.request.NewsCommentsRequest;
import com.http.request.NewsListRequest;
import com.http.request.OnLineTestRequest;
import com.http.request.OrgInfoRequest;
import com.http.request.PPUserInfoRequest;
import com.http.request.QueSurRequest;
import com.http.request.ResetPasswordRequest;
import com.http.request.SetCourseViewRequest;
import com.http.request.SetMessageListReadRequest;
import com.http.request.SetNewsContentReadPointRequest;
import com.http.request.SetTaskCourseViewRequest;
import com.http.request.StudyLineRequest;
import com.http.request.StudyTaskRequest;
import com.http.request.TodayInHistoryRequest;
import com.http.request.UserPartyInfoRequest;
import com.http.response.Base64MemberInfoResponse;
import com.http.response.BaseResponse;
import com.http.response.CompanyOrgPointResponse;
import com.http.response.CourseReadSuccResponse;
import com.http.response.CourseStudyOrderResponse;
import com.http.response.CourseTreeReadStatusResponse;
import com.http.response.CoursesResponse;
import com.http.response.CycleImgNewResponse;
import com.http.response.DepartmentResponse;
import com.http.response.FavouriteDeleteResponse;
import com.http.response.GetCourseInfoResponse;
import com.http.response.GetCourseListByCourseIdResponse;
import com.http.response.GetHcmsAccessPathResponse;
import com.http.response.GetNewsTabTitleResponse;
import com.http.response.GetNewsTitleResponse;
import com.http.response.GetOrgPartyResponse;
import com.http.response.GetStudyListResponse;
import com.http.response.GetStudyTreeResponse;
import com.http.response.HasCollectResponse;
import com.http.response.HistoryPointListResponse;
import com.http.response.HomeMessageResponse;
import com.http.response.HomeNewsListResponse;
import com.http.response.HomeNewsResponse;
import com.http.response.HomeNewsZRResponse;
import com.http.response.MeetingNoticeResponse;
import com.http.response.MeetingRecordResponse;
import com.http.response.MemberInfoResponse;
import com.http.response.MyFavouriteResponse;
import com.http.response.NewsComAgreeResponse;
import com.http.response.NewsCommentListResponse;
import com.http.response.NewsCommentsResponse;
import com.http.response.NewsListResponse;
import com.http.response.NoticeListResponse;
import com.http.response.OnLineTestResponse;
import com.http.response.OrgActivitiesResponse;
import com.http.response.OrgInfoResponse;
import com.http.response.OrgLeaderResponse;
import com.http.response.OrgRoleListResponse;
import com.http.response.PPolicyResponse;
import com.http.response.PartyWorkListResponse;
import com.http.response.PersonPointResponse;
import com.http.response.PointRulesResponse;
import com.http.response.QueSurResponse;
import com.http.response.ResetPasswordResponse;
import com.http.response.RoleActivityDisplay;
import com.http.response.SetMessageReadResponse;
import com.http.response.StickNewsListResponse;
import com.http.response.StudyLineResponse;
import com.http.response.StudyTaskDetailResponse;
import com.http.response.StudyTaskResponse;
import com.http.response.TodayInHistoryResponse;
import com.http.response.TotalCourseListResponse;
import com.http.response.UserInfoResponse;
import com.http.response.UserPartyInfoResponse;
import com.utils.FlavorManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * 数据请求管理类
 */

public class DataManager {

    /**
     * Cached service built by createService and reused until clearObject sets it back to null; its
     * interceptors were given the token that was current when it was built.
     */
    private ApiService apiServices;

    /**
     * Assigned lazily by getInstance; once created it stays the same object for the rest of the
     * process.
     */
    public static DataManager dataManager;
    /**
     * Mapper used inside the map callbacks. It is assigned only by getApiServices, so a mapping
     * callback relies on getApiServices having run first; every mapping method here calls it in
     * its own body before returning the Observable.
     */
    private DataMapper dataMapper;

    /**
     * Holds the last login token read by getToken; it is rewritten on every service build.
     */
    private String token;

    /**
     * Private so that instances come only from getInstance.
     */
    private DataManager() {

    }

    /**
     * Starts from the shared base settings and adds this class's interceptors. It then binds
     * Retrofit to ApiService.Base_URL, using Gson for bodies and the RxJava 1 call adapter, so
     * every ApiService method can return an Observable.
     */
    private ApiService createService() {
        OkHttpClient.Builder builder = createClientBuilder();
        // Application interceptors see the outgoing request in the order they were added and the
        // response in reverse order. The logging interceptor from createClientBuilder is therefore
        // outermost, and the token interceptor, added last, sits innermost among them.
        builder.addInterceptor(new HttpStatusInterceptor());
        builder.addInterceptor(new JsonpIntercepter());
        // The token is read from MyApplication at this moment and passed in as a value. Within
        // this class, the path that reads it again is clearObject followed by the next
        // getApiServices call.
        builder.addInterceptor(TokenInterceptor.getTokenInterceptor(getToken()));
        OkHttpClient client = builder.build();
        // Without the RxJavaCallAdapterFactory, Retrofit could not create ApiService methods
        // declared to return Observable. Without the Gson converter, response bodies could not be
        // turned into the response classes.
        return new Retrofit.Builder().baseUrl(ApiService.Base_URL)
                .client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
                .create(ApiService.class);
    }

    /**
     * Shared base for the client: 45-second read and connect limits plus an HTTP logging
     * interceptor. It is static because it touches no instance state.
     */
    private static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(45, TimeUnit.SECONDS);
        builder.connectTimeout(45, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At Level.NONE the logging interceptor passes requests through and records nothing; this
        // one setting is the switch for traffic logs.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logging);
        return builder;
    }

    /**
     * Reads the current login token from MyApplication and also stores it in the token field
     * before returning it.
     */
    private String getToken() {
        token = MyApplication.getLoginToken();
        return token;
    }

    /**
     * Returns the cached service, creating it on first use or after clearObject. The DataMapper is
     * replaced on every call, even when the service is reused.
     */
    public ApiService getApiServices() {
        if (apiServices == null) {
            apiServices = createService();
        }
        // Map callbacks read dataMapper when they run, not when they were created. Each callback
        // therefore uses whichever mapper the most recent getApiServices call installed.
        dataMapper = new DataMapper();
        return apiServices;
    }

    /**
     * Forgets the cached service, so the next getApiServices builds a new OkHttp client and reads
     * the login token again. The dataMapper and the singleton itself are left in place, and
     * Observables already obtained keep using the old service.
     */
    public void clearObject() {
        if (apiServices != null) {
            apiServices = null;
        }
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * 获取轮播图
     */
    public Observable<CycleImgNewResponse> getCycleImg(final CycleImgNewRequest request) {
        // Observable.just(null).flatMap defers the body until subscription. The access path is
        // read and getApiServices is called only when someone subscribes, and this happens again
        // for each new subscription.
        return Observable.just(null).flatMap(new Func1<Object, Observable<CycleImgNewResponse>>() {
            @Override
            public Observable<CycleImgNewResponse> call(Object o) {
                // TextUtils.isEmpty treats null and "" alike, so a request with no access path
                // uses the service overload without one. Any other value is passed through as the
                // path.
                return TextUtils.isEmpty(request.getAccessPath()) ?
                        getApiServices().getCycleImg() :
                        getApiServices().getCycleImg(request.getAccessPath());
            }
        });
    }


    /**
     * 获取通知列表
     */
    public Observable<NoticeListResponse> getNotice() {
        // Deferred the same way as getCycleImg, so the service lookup and the call happen once per
        // subscription.
        return Observable.just(null).flatMap(new Func1<Object, Observable<NoticeListResponse>>() {
            @Override
            public Observable<NoticeListResponse> call(Object o) {
                return getApiServices().getMessageNotices();
            }
        });
    }


    /**
     * 历史今天列表
     */
    public Observable<TodayInHistoryResponse> getTodayHisTory(final TodayInHistoryRequest request) {
        // Also deferred, so the channel ids and the date are read from the request at subscription
        // time. Changes made to the request between this call and subscribe are what get sent.
        return Observable.just(null).flatMap(new Func1<Object, Observable<TodayInHistoryResponse>>() {
            @Override
            public Observable<TodayInHistoryResponse> call(Object o) {
                return getApiServices().getTodayHistories(request.getChannelIds(), request.getToday());
            }
        });

    }


    /**
     * 获取新闻标题
     */
    public Observable<List<GetNewsTitleResponse>> getNewsTitle(final GetNewsTitleRequest request) {
        // Unlike getCycleImg, this is not deferred. getApiServices runs and the access path is
        // read when the method is called; Retrofit's Observable then performs the network call on
        // subscription.
        return TextUtils.isEmpty(request.getAccessPath()) ?
                getApiServices().getNewsTitle() :
                getApiServices().getNewsTitle(request.getAccessPath());
    }

    /**
     * 获取新闻栏目标题
     */
    public Observable<List<GetNewsTabTitleResponse>> getNewsTabTitle(final GetNewsTitleRequest request) {
        // Same empty-path choice as getNewsTitle, reading the same request type, but it targets
        // the tab-title endpoints.
        return TextUtils.isEmpty(request.getAccessPath()) ?
                getApiServices().getNewsTabTitle() :
                getApiServices().getNewsTabTitle(request.getAccessPath());
    }


    /**
     * 获取部门数据
     */
    public Observable<DepartmentResponse> getDepart(final DepartmentRequest request) {
        // Passes the company and department ids straight through and returns the response
        // unmapped.
        return getApiServices().getDepart(request.getCompanyId(), request.getDepartmentId());
    }


    /**
     * 获取党员信息（返回内容为Base64编码，解码后再转换）
     */
    public Observable<MemberInfoResponse> getMemberInfo(final MemberInfoRequest request) {
        // The member data arrives as a Base64 string inside Base64MemberInfoResponse; the map
        // below turns it into MemberInfoResponse.
        Observable<Base64MemberInfoResponse> base64MemberInfoCall = getApiServices().getMemberInfo(request.getCompanyId(),
                request.getDepartmentId());
        return base64MemberInfoCall.map(new Func1<Base64MemberInfoResponse, MemberInfoResponse>() {
            @Override
            public MemberInfoResponse call(Base64MemberInfoResponse base64MemberInfoResponse) {
                // A null content bean makes getBytes throw NullPointerException inside map. RxJava
                // passes that to onError rather than throwing to the caller.
                String contentBean = base64MemberInfoResponse.getContentBean();
                // Base64.DEFAULT tolerates line breaks in the input. Malformed input makes decode
                // throw IllegalArgumentException, which also reaches onError. The decoded bytes
                // become a String using the platform default charset, which is UTF-8 on Android.
                String decodedContent = new String(Base64.decode(contentBean.getBytes(), Base64.DEFAULT));
                base64MemberInfoResponse.setContentBean(decodedContent);
                // The decoded text is written back into the same response object before mapping,
                // so the mapper receives plain content rather than Base64.
                return dataMapper.transformBase64ToMemberInfo(base64MemberInfoResponse);
            }
        });
    }


    /**
     * 搜索组织里的人员
     */
    public Observable<MemberInfoResponse> getSearchMember(final MemberSearchRequest request) {
        // The search keywords, state and paging go through unchanged. Results come back as
        // MemberInfoResponse without the Base64 step used by getMemberInfo.
        return getApiServices().getMember(request.getCompanyId(),
                request.getKeywords(),
                request.getState(),
                request.getPageNum(),
                request.getPageSize());

    }

    /**
     * 会议通知
     */

    public Observable<MeetingNoticeResponse> getMeetingNotice(final MeetingNoticeRequest request) {
        // Paged by open id, with the same parameter order as getMeetingRecord below: open id, page
        // number, page size.
        return getApiServices().getMeetingNotice(request.getOpenId(), request.getPageNum(), request.getPageSize());
    }

    /**
     * 会议记录
     */

    public Observable<MeetingRecordResponse> getMeetingRecord(final MeetingRecordRequest request) {
        return getApiServices().getMeetingRecord(request.getOpenId(), request.getPageNum(), request.getPageSize());
    }

    /**
     * 获取用户信息
     */

    public Observable<UserInfoResponse> getUserInfo() {
        return getApiServices().getUserInfo();
    }


    /**
     * 获取新闻列表信息
     */

    public Observable<NewsListResponse> getNewsList(final NewsListRequest request) {
        // Both news list methods take the list URI and the current page from the same
        // NewsListRequest; only the endpoint and the response type differ.
        return getApiServices().getNewsList(request.getNewsListUri(), request.getCurrentPage());
    }

    /**
     * 获取新闻列表(置顶)
     */

    public Observable<StickNewsListResponse> getStickNewsList(final NewsListRequest request) {
        return getApiServices().getStickNewsList(request.getNewsListUri(), request.getCurrentPage());
    }


    /**
     * 新闻评论
     */

    public Observable<NewsCommentsResponse> getNewsComments(final NewsCommentsRequest request) {
        // Sends the comment text together with the ip, content id, user id and company id, in the
        // order the ApiService method declares.
        return getApiServices().getNewsComments(request.getIp(), request.getContentId(), request.getText(), request.getUserId(),
                request.getCompanyId());
    }

    /**
     * 新闻评论点赞
     */

    public Observable<NewsComAgreeResponse> getNewsComAgree(final NewsComAgreeRequest request) {
        return getApiServices().getNewsComAgree(request.getId());
    }

    /**
     * 获取文章评论
     */

    public Observable<NewsCommentListResponse> getNewsCommentList(final NewsCommentListRequest request) {
        // Passes the content id, order flag, site id, page number, page size and company id
        // through in ApiService's parameter order, with no mapping of the result.
        return getApiServices().getNewsCommentList(request.getContentId(), request.getOrderDesc(),
                request.getSiteId(), request.getPageNo(), request.getPageSize(), request.getCompanyId());
    }


    /**
     * 获取首页新闻信息
     */

    public Observable<HomeNewsResponse> getHomeNewsUsecase(final HomeNewsRequest request) {
        // An empty or null access path selects the overload without a path; otherwise the path is
        // sent. This is the same rule as getNewsTitle.
        return TextUtils.isEmpty(request.getAccessPath()) ?
                getApiServices().getHomeNewsUsecase() :
                getApiServices().getHomeNewsUsecase(request.getAccessPath());
    }

    /**
     * 获取首页时政要闻
     */


    public Observable<HomeNewsResponse> getHomeNewsSzywUsecase(final HomeNewsRequest request) {
        return getApiServices().getHomeNewsSzywUsecase();
    }


    /**
     * 获取首页文广动态
     */


    public Observable<HomeNewsResponse> getHomeNewsWgdtUsecase(final HomeNewsRequest request) {
        return getApiServices().getHomeNewsWgdtUsecase();
    }

    /**
     * 获取首页ZR新闻
     */
    public Observable<List<HomeNewsZRResponse>> getHomeNewsZR() {
        // Returns the raw list from the service, with no success check or mapping.
        return getApiServices().getHomeNewsZR();
    }

    /**
     * 获取用户党员信息
     */
    public Observable<UserPartyInfoResponse> getUserPartyInfo(final UserPartyInfoRequest request) {

        // Looks up party information by open id alone.
        return getApiServices().getUserPartyInfo(request.getOpenId());

    }

    /**
     * 判断文章是否被收藏
     */
    public Observable<HasCollectResponse> hasArticleCollected(final HasCollectedRequest request) {

        // Sends the content id first, then the open id. doArticleCollection below takes the same
        // two values in the opposite order, after the operate value.
        return getApiServices().hasArticleCollected(request.getcId(), request.getOpenId());

    }

    /**
     * 文章收藏和取消收藏
     */
    public Observable<BaseResponse> doArticleCollection(final DoCollectRequest request) {

        // The operate value from the request selects between collecting and uncollecting in the
        // same call; the result is returned as a plain BaseResponse.
        return getApiServices().doArticleCollection(request.getOperate(), request.getOpenId(), request.getcId());

    }

    /**
     * 获取课程中心一级课程列表
     */
    public Observable<CoursesResponse> getCoursesFirstTitle(final CoursesRequest request) {
        // The display flag from isDisplay is sent as the third argument, after the company and
        // parent ids.
        return getApiServices().getCoursesFirstTitle(request.getCompanyId(), request.getParentId(), request.isDisplay());
    }

    /**
     * 获取课本顺序栏目
     */

    public Observable<GetStudyListResponse> getStudyList(GetStudyListRequest request) {
        // The open id is sent with the company and channel ids, so the result can carry per-user
        // state.
        return getApiServices().getStudyList(request.getCompanyId(), request.getChannelId(), request.getOpenId());
    }

    /**
     * 获取课程树
     */

    public Observable<List<CommonTreeEntity>> getStudyTree(GetStudyTreeRequest request) {
        // Fetches the raw tree, then the map converts it to a CommonTreeEntity list only when the
        // response reports success.
        Observable<GetStudyTreeResponse> studyTreeObservable = getApiServices()
                .getStudyTree(request.getCompanyId(), request.getChannelId());
        return studyTreeObservable.map(new Func1<GetStudyTreeResponse, List<CommonTreeEntity>>() {
            @Override
            public List<CommonTreeEntity> call(GetStudyTreeResponse getStudyTreeResponse) {
                // When isSucc is false, the error code and message go into ApiErrorException.
                // Throwing from map delivers it to onError, so subscribers never receive a partial
                // list.
                if (getStudyTreeResponse.isSucc()) {
                    return dataMapper.transformToCommonTreeList(getStudyTreeResponse);
                }
                throw new ApiErrorException(getStudyTreeResponse.getCode(), getStudyTreeResponse.getMsg());
            }
        });
    }


    /**
     * 获取领导风采
     */
    public Observable<List<OrgInfoEntity>> getOrgLeader(GetOrgLeaderRequest request) {
        // The flavor switch picks the ApiService overload. When only current leaders should be
        // shown, an extra true argument is sent; otherwise the three-argument overload is used.
        // Both branches map the response the same way.
        if (FlavorManager.showOnlyCurrentLeader()) {
            Observable<OrgLeaderResponse> leaderObservable = getApiServices().getOrgLeader(request.getOrgCode(), request.getPageNum(), request.getPageSize(), true);
            return leaderObservable.map(new Func1<OrgLeaderResponse, List<OrgInfoEntity>>() {
                @Override
                public List<OrgInfoEntity> call(OrgLeaderResponse orgLeaderResponse) {
                    // A failed response becomes ApiErrorException carrying the server's code and
                    // message, just as in the else branch.
                    if (orgLeaderResponse.isSucc()) {
                        return dataMapper.transformLeaderToOrgInfo(orgLeaderResponse);
                    }
                    throw new ApiErrorException(orgLeaderResponse.getCode(), orgLeaderResponse.getMsg());
                }
            });
        } else {
            Observable<OrgLeaderResponse> leaderObservable = getApiServices().getOrgLeader(request.getOrgCode(), request.getPageNum(), request.getPageSize());
            return leaderObservable.map(new Func1<OrgLeaderResponse, List<OrgInfoEntity>>() {
                @Override
                public List<OrgInfoEntity> call(OrgLeaderResponse orgLeaderResponse) {
                    if (orgLeaderResponse.isSucc()) {
                        return dataMapper.transformLeaderToOrgInfo(orgLeaderResponse);
                    }

                    throw new ApiErrorException(orgLeaderResponse.getCode(), orgLeaderResponse.getMsg());

                }
            });
        }

    }

    /**
     * 获取组织动态活动
     */
    public Observable<List<OrgInfoEntity>> getOrgActivities(GetOrgActivitiesRequest request) {
        // The display rule is passed alongside the org code and paging. On success the activities
        // are mapped to OrgInfoEntity items; otherwise ApiErrorException goes to onError.
        return getApiServices().getOrgActivities(request.getOrgCode(), request.getDisplayRule(),
                request.getPageNum(), request.getPageSize())
                .map(new Func1<OrgActivitiesResponse, List<OrgInfoEntity>>() {
                    @Override
                    public List<OrgInfoEntity> call(OrgActivitiesResponse orgActivitiesResponse) {
                        if (orgActivitiesResponse.isSucc()) {
                            return dataMapper.transformActivitiesToOrgInfoEntity(orgActivitiesResponse);
                        }
                        throw new ApiErrorException(orgActivitiesResponse.getCode(), orgActivitiesResponse.getMsg());
                    }
                });
    }


    /**
     * 获取组织党员信息
     */
    public Observable<List<OrgInfoEntity>> getOrgPartyInfo(GetOrgPartRequest request) {
        // Uses the same success-or-throw pattern as getOrgActivities. Org party data is mapped to
        // OrgInfoEntity, so both results have the same list type.
        return getApiServices().getOrgPart(request.getOrgCode(),
                request.getPageNum(), request.getPageSize())
                .map(new Func1<GetOrgPartyResponse, List<OrgInfoEntity>>() {
                    @Override
                    public List<OrgInfoEntity> call(GetOrgPartyResponse orgPartyResponse) {
                        if (orgPartyResponse.isSucc()) {
                            return dataMapper.transformOrgPartInfoToOrgInfoEntity(orgPartyResponse);
                        }
                        throw new ApiErrorException(orgPartyResponse.getCode(), orgPartyResponse.getMsg());
                    }
                });
    }


    /**
     * 根据组织id查询组织
     */
    public Observable<OrgInfoResponse> getOrgInfo(OrgInfoRequest request) {
        // Looks up an organization by org code and returns the response as-is.
        return getApiServices().getOrgInfo(request.getOrgCode());
    }

    /**
     * 获取考试
     */
    public Observable<List<OnLineTestEntity>> getTestList(final OnLineTestRequest request) {
        // The integer type becomes a boolean: 0 gives false, and any other value, for example 1 or
        // -1, gives true. There is no isSucc check here; the mapper receives the response whatever
        // its status.
        return getApiServices().getOnLineTestList(request.getOpenId(), request.getType() == 0 ? false : true,
                request.getPageNum(), request.getPageSize())
                .map(new Func1<OnLineTestResponse, List<OnLineTestEntity>>() {
                    @Override
                    public List<OnLineTestEntity> call(OnLineTestResponse onLineTestResponse) {
                        return dataMapper.transformOnlineTestToOnLineTestEntity(onLineTestResponse);
                    }
                });
    }


    /**
     * 问卷调查获取
     */
    public Observable<List<OnLineTestEntity>> getQueSurList(final QueSurRequest request) {
        // Same type-to-boolean rule as getTestList. Survey results are mapped into the same
        // OnLineTestEntity type, so both lists have one element type.
        return getApiServices().getQueSurList(request.getOpenId(),
                request.getType() == 0 ? false : true, request.getPageNum(), request.getPageSize())
                .map(new Func1<QueSurResponse, List<OnLineTestEntity>>() {
                    @Override
                    public List<OnLineTestEntity> call(QueSurResponse queSurResponse) {
                        return dataMapper.transformQueSurToOnLineTestEntity(queSurResponse);
                    }
                });
    }


    /**
     * 获取已阅读成功情况
     */
    public Observable<CourseReadSuccResponse> getCourseReadSucc(final CourseReadSuccRequest request) {
        // The whole request object is handed to ApiService, and that method's declaration decides
        // how its fields are encoded. The same applies to deleteFavouriteSucc,
        // getTaskCourseReadSucc, setCourseView, setTaskCourseView and uploadPPUserInfo.
        return getApiServices().getCourseReadSucc(request);
    }


    /**
     * 播放课程记录阅读情况
     */
    public Observable<CourseTreeReadStatusResponse> getCourseTreeReadStatus(final CourseTreeReadStatusRequest request) {
        // Sends the id and the open id in that order.
        return getApiServices().getCourseTreeReadStatus(request.getId(), request.getOpenId());
    }

    /**
     * 学习线
     */

    public Observable<StudyLineResponse> getStudyLine(StudyLineRequest request) {
        return getApiServices().getStudyLine(request.getOpenId());
    }

    /**
     * 会议通知详情
     */

    public Observable<MeetingNoticeDetailsResponse> getMeetingNoticeDetails(MeetingNoticeDetailsRequest request) {
        // Only the notice id is read from the request.
        return getApiServices().getMeetingNoticeDetails(request.getNoticeId());
    }

    /**
     * 会议记录详情
     */

    public Observable<MeetingRecordDetailsResponse> getMeetingRecordDetails(MeetingRecordDetailsRequest request) {
        // Only the meeting id is read from the request.
        return getApiServices().getMeetingRecordDetails(request.getMeetingId());
    }


    /**
     * 我的收藏
     */

    public Observable<MyFavouriteResponse> getMyFavourite(MyFavouriteRequest request) {
        // The favourites list is keyed by open id alone.
        return getApiServices().getMyFavourite(request.getOpenId());
    }


    /**
     * 删除收藏
     */

    public Observable<FavouriteDeleteResponse> deleteFavouriteSucc(FavouriteDeleteRequest request) {
        return getApiServices().deleteFavouriteSucc(request);
    }


    /**
     * 获取集团学习时间列表
     */
    public Observable<CourseStudyOrderResponse> getCompanyOrgStudyTimeList(GetPointUseCompanyIdRequest request) {
        // The three study-time lists share paging parameters. The company-wide ones key on company
        // id, and the org one keys on org code.
        return getApiServices().getCompanyOrgStudyTimeList(request.getCompanyId(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取集团学习时间排名列表
     */
    public Observable<CourseStudyOrderResponse> getCompanyPersonStudyTimeList(GetPointUseCompanyIdRequest request) {
        return getApiServices().getCompanyPersonStudyTimeList(request.getCompanyId(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取组织时间排名列表
     */
    public Observable<CourseStudyOrderResponse> getOrgPersonStudyTimeList(GetPointUseOrgCodeRequest request) {
        return getApiServices().getOrgPersonStudyTimeList(request.getOrgCode(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取集团组织积分排序列表
     */
    public Observable<CompanyOrgPointResponse> getCompanyOrgPlatformPointList(GetPointUseCompanyIdRequest request) {
        // The point lists follow the same split: company-wide lists take the company id and the
        // org list takes the org code, each with page number and size.
        return getApiServices().getCompanyOrgPlatformPointList(request.getCompanyId(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取集团组织积分列表（个人积分）
     */
    public Observable<PersonPointResponse> getCompanyPersonPlatformPointList(GetPointUseCompanyIdRequest request) {
        return getApiServices().getCompanyPersonPlatformPointList(request.getCompanyId(),
                request.getPageNum(),
                request.getPageSize());
    }


    /**
     * 获取组织内个人积分列表（个人积分）
     */
    public Observable<PersonPointResponse> getOrgPersonPlatformPointList(GetPointUseOrgCodeRequest request) {
        return getApiServices().getOrgPersonPlatformPointList(request.getOrgCode(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取hcms前缀
     */
    public Observable<GetHcmsAccessPathResponse> getHcmsAccessPath(GetHcmsAccessPathRequest request) {
        // Looks up the access path for a company id and returns the response unchanged.
        return getApiServices().getAccessPath(request.getCompanyId());
    }

    /**
     * 重置密码
     */
    public Observable<ResetPasswordResponse> resetPassword(ResetPasswordRequest request) {
        // Only the prepared request body leaves the request object; ResetPasswordRequest builds
        // its content.
        return getApiServices().resetPassword(request.getRequestBody());
    }

    /**
     * 获取历史积分
     */
    public Observable<HistoryPointListResponse> getHistoryPointList(GetHistoryPointRequest request) {
        // Point history is paged by open id.
        return getApiServices().getHistoryPointList(request.getOpenId(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 通过课程栏目id列出下面所有课程
     */
    public Observable<TotalCourseListResponse> getCourseListByChannelId(GetCLByChannelIdRequest request) {
        // The effect value is sent last, after the company id, channel id and paging.
        return getApiServices().getCourseListByChannelId(request.getCompanyId(),
                request.getChannelId(),
                request.getPageNum(),
                request.getPageSize(),
                request.getEffect());
    }


    /**
     * 获取课程子集
     */
    public Observable<GetCourseListByCourseIdResponse> getCourseListByCourseId(GetCourseListByCourseIdRequest request) {
        // The open id is sent last, after the course id and paging, so the listing can reflect the
        // user's progress.
        return getApiServices().getCourseListByCourseId(request.getCourseId(),
                request.getPageNum(),
                request.getPageSize(),
                request.getOpenId());
    }


    /**
     * 获取课程详情
     */

    public Observable<GetCourseInfoResponse> getCourseInfoByCourseId(String id) {
        // Takes the course id directly rather than a request object.
        return getApiServices().getCourseInfoByCourseId(id);
    }

    /**
     * 获取学习任务
     */
    public Observable<StudyTaskResponse> getStudyTask(StudyTaskRequest request) {
        return getApiServices().getStudyTask(request.getOpenId(),
                request.getOrgCode(),
                request.getPageNum(),
                request.getPageSize());
    }

    /**
     * 获取学习任务详情
     */
    public Observable<StudyTaskDetailResponse> getStudyTaskDetail(String taskId) {
        // Takes the task id directly and returns the detail unmapped.
        return getApiServices().getStudyTaskDetail(taskId);
    }

    /**
     * 获取课程子集（学习任务详情）
     */
    public Observable<GetCourseListByCourseIdResponse> getTaskCourseListByCourseId(GetCourseListByCourseIdRequest request) {
        // Same parameters as getCourseListByCourseId, but it targets the task-specific endpoint.
        return getApiServices().getTaskCourseListByCourseId(request.getCourseId(),
                request.getPageNum(),
                request.getPageSize(),
                request.getOpenId());
    }


    /**
     * 获取课程已阅读记录（学习任务详情）
     */
    public Observable<CourseReadSuccResponse> getTaskCourseReadSucc(CourseTaskReadSuccRequest request) {
        return getApiServices().getTaskCourseReadSucc(request);
    }

    /**
     * 获取首页消息列表
     */
    public Observable<HomeMessageResponse> getHomeMeassge(GetHomeMessageRequest request) {
        // The third argument is fixed at false for this paged home message list, whereas
        // getHomeMeassgeList sends only page number and size.
        return getApiServices().getHomeMessage(request.getPageNum(), request.getPageSize(), false);
    }

    /**
     * 获取所有消息列表
     */
    public Observable<HomeMessageResponse> getHomeMeassgeList(GetHomeMessageListRequest request) {
        return getApiServices().getHomeMessageList(request.getPageNum(), request.getPageSize());
    }


    /**
     * 确认已读消息
     */
    public Observable<SetMessageReadResponse> setMessageRead(SetMessageListReadRequest request) {
        // Marks one message by id. The return type, SetMessageReadResponse, is also used by
        // setLoginPoint, setCourseView, setTaskCourseView, setNewsContentReadPoint and
        // checkPassword.
        return getApiServices().setMessageRead(request.getMessageId());
    }

    /**
     * 获取积分规则设置
     */
    public Observable<PointRulesResponse> getPointRules(String ruleType) {
        // The rule type string is passed unchanged.
        return getApiServices().getPointRules(ruleType);
    }

    /**
     * 登录增加积分
     */

    public Observable<SetMessageReadResponse> setLoginPoint(LoginPointRequest request) {
        // Sends the company id and the open id in that order.
        return getApiServices().setLoginPoint(request.getCompanyId(), request.getOpenId());
    }


    /**
     * 设置课程阅读
     */
    public Observable<SetMessageReadResponse> setCourseView(SetCourseViewRequest request) {
        return getApiServices().setCourseView(request);
    }


    /**
     * 设置任务课程阅读
     */
    public Observable<SetMessageReadResponse> setTaskCourseView(SetTaskCourseViewRequest request) {
        return getApiServices().setTaskCourseView(request);
    }

    /**
     * 设置新闻阅读积分
     */
    public Observable<SetMessageReadResponse> setNewsContentReadPoint(SetNewsContentReadPointRequest request) {
        // Sends the content id, the open id and the transaction type, in that order.
        return getApiServices().setNewsContentReadPoint(request.getId(),
                request.getOpenId(), request.getTranType());
    }


    /**
     * 获取组织角色列表
     */
    public Observable<OrgRoleListResponse> getOrgRoleList(GetOrgRoleListRequest request) {
        return getApiServices().getOrgRoleList(request.getOpenId());
    }

    /**
     * 获取隐私政策
     */
    public Observable<PPolicyResponse> getPrivatePolicy() {
        // Unlike most calls here, the policy response is passed on only when isSucc is true, so
        // subscribers can use it without checking status. A failure becomes ApiErrorException with
        // the server's code and message.
        Observable<PPolicyResponse> policyObservable = getApiServices().getPrivatePolicy();
        return policyObservable.map(new Func1<PPolicyResponse, PPolicyResponse>() {
            @Override
            public PPolicyResponse call(PPolicyResponse ppolicyResponse) {
                if (ppolicyResponse.isSucc()) {
                    return ppolicyResponse;
                }

                throw new ApiErrorException(ppolicyResponse.getCode(), ppolicyResponse.getMsg());

            }
        });
    }

    /**
     * 上传用户隐私政策信息
     */
    public Observable<BaseResponse> uploadPPUserInfo(PPUserInfoRequest request) {
        // Applies the same success filter as getPrivatePolicy to the upload result.
        Observable<BaseResponse> uploadObservable = getApiServices().upLoadUserPPInfo(request);
        return uploadObservable.map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                if (baseResponse.isSucc()) {
                    return baseResponse;
                }

                throw new ApiErrorException(baseResponse.getCode(), baseResponse.getMsg());
            }
        });
    }


    /**
     * 获取首页新闻列表
     */
    public Observable<HomeNewsListResponse> getHomeNewsList(GetHomeNewsListRequest request) {
        // A four-way choice. The org code decides whether it is sent. The access path only decides
        // whether the site id is sent; the path itself is never passed. For example, an empty org
        // code with a non-empty path calls getHomeNewsList(companyId, siteId). A non-empty org
        // code with a null path calls getHomeNewsList(companyId, orgCode).
        return TextUtils.isEmpty(request.getOrgCode()) ?
                (TextUtils.isEmpty(request.getAccessPath()) ? getApiServices().getHomeNewsList(request.getCompanyId()) :
                        getApiServices().getHomeNewsList(request.getCompanyId(), request.getSiteId())) :
                (TextUtils.isEmpty(request.getAccessPath()) ? getApiServices().getHomeNewsList(request.getCompanyId(), request.getOrgCode()) :
                        getApiServices().getHomeNewsList(request.getCompanyId(), request.getOrgCode(), request.getSiteId()));
    }


    /**
     * 获取党务工作新闻列表
     */
    public Observable<PartyWorkListResponse> getPartyWorkNewsList(GetPartyWorkNewsListRequest request) {
        // Party work news is paged by channel id.
        return getApiServices().getPartyWorkNewsList(request.getChannelId(),
                request.getPageNum(),
                request.getPageSize());
    }


    /**
     * 根据公司id获取新闻显示权限
     */
    public Observable<RoleActivityDisplay> getRoleDisplay(String companyId) {
        // Takes the company id directly and returns the display settings unmapped.
        return getApiServices().getRoleDisplay(companyId);
    }

    /**
     * 密码复杂要求查询
     * */
    public Observable<SetMessageReadResponse> checkPassword(){
        // Takes no parameters and returns the shared SetMessageReadResponse type.
        return getApiServices().checkPassword();
    }

}
