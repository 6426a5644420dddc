/*
 * Declares every HTTP endpoint the app calls as a Retrofit service interface. Retrofit generates
 * the implementation, and each method returns an RxJava Observable that makes its request when
 * subscribed. Paths fall under two prefixes: hecms/... for the content site (news columns,
 * carousel images, article comments and collections) and api/<service>/... for the oauth,
 * management, point, message, party-affairs, evaluation and app-service backends. Several hecms
 * calls come in pairs, one taking an accessPath segment, so a caller can target the per-company
 * site path that getAccessPath looks up. The only shared state is the Base_URL constant, and the
 * interface imposes no call order.
 */
package com.http;

import com.chinamobile.qt.entity.MeetingNoticeDetailsResponse;
import com.chinamobile.qt.entity.MeetingRecordDetailsResponse;
import com.http.request.CourseReadSuccRequest;
import com.http.request.CourseTaskReadSuccRequest;
import com.http.request.FavouriteDeleteRequest;
import com.http.request.PPUserInfoRequest;
import com.http.request.SetCourseViewRequest;
import com.http.request.SetTaskCourseViewRequest;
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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface ApiService {
    /**
     * An interface constant is read once, when the interface is first initialised, so setting the
     * qt.server system property after that has no effect; it must be set before this type is first
     * touched. Every endpoint path here lacks a leading slash, so each path resolves under this
     * URL's own path. Retrofit's baseUrl also rejects a value that does not end in "/", so an
     * override needs the trailing slash, as the default has. Example: with a base whose path is
     * /app/, getPointRules("c1") requests /app/api/point-service/rules/c1 on that host.
     */
    String Base_URL = System.getProperty("qt.server", "http://203.0.113.10:80/");//请求的基地址，请求前都须添加此前缀

    /**
     * 获取首页资讯列表
     */
    @GET("hecms/appsyxw/index.jhtml")
    Observable<HomeNewsResponse> getHomeNewsUsecase();

    /**
     * @param accessPath 地址前缀
     * @return 返回新闻数据
     */
    @GET("hecms/{accessPath}/appsyxw/index.jhtml")
    Observable<HomeNewsResponse> getHomeNewsUsecase(@Path(value = "accessPath", encoded = true) String accessPath);

    /**
     * 获取资讯列表四个列表数据 每个都只返回5条
     */
    @GET("hecms/wugongdjy/wgdt/index.jhtml")
    Observable<HomeNewsResponse> getHomeNewsWgdtUsecase();

    /**
     * 获取资讯列表四个列表数据 每个都只返回5条
     */
    @GET("hecms/wugongdjy/szyw/index.jhtml")
    Observable<HomeNewsResponse> getHomeNewsSzywUsecase();

    /**
     * 获取首页插图数据
     *
     * @return 返回插图的列表
     */
    @GET("hecms/lbwz/index.jhtml")
    Observable<CycleImgNewResponse> getCycleImg();

    /**
     * @param accessPath 地址前缀
     * @return 首页插图
     */
    @GET("hecms/{accessPath}/lbwz/index.jhtml")
    Observable<CycleImgNewResponse> getCycleImg(@Path(value = "accessPath", encoded = true) String accessPath);

    /**
     * 用户登录
     *
     * @return 返回用户登录成功
     */
    @GET("api/oauth-resource/user")
    Observable<UserInfoResponse> getUserInfo();

    /**
     * 获取用户信息
     *
     * @param companyId
     * @param departId
     * @return
     */
    @GET("api/oauth-resource/user/{companyId}/{departId}")
    Observable<Base64MemberInfoResponse> getMemberInfo(@Path("companyId") String companyId,
                                                 @Path("departId") String departId);

    /**
     * 查询用户列表成员
     *
     * @param companyId //单位id
     * @param keywords  //姓名/手机号
     * @param state     //人员状态(1-正常 0-锁定)
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/oauth-resource/user/query")
    Observable<MemberInfoResponse> getMember(@Query("companyId") String companyId, @Query("keywords") String keywords, @Query("state") String state,
                                       @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * 获取资讯栏目====title 用于多余4个以上栏目的用户
     *
     * @return
     */
    @GET("hecms/index.jhtml")
    Observable<List<GetNewsTitleResponse>> getNewsTitle();

    /**
     * @param accessPath 地址前缀
     * @return 新闻栏目名称
     */
    @GET("hecms/{accessPath}/index.jhtml")
    Observable<List<GetNewsTitleResponse>> getNewsTitle(@Path(value = "accessPath", encoded = true) String accessPath);

    /**
     * 获取资讯栏目====title 用于两个tab显示的用户的逻辑；
     *
     * @return
     */
    @GET("hecms/index.jhtml")
    Observable<List<GetNewsTabTitleResponse>> getNewsTabTitle();

    /**
     * @param accessPath 地址前缀
     * @return 新闻栏目名称
     */
    @GET("hecms/{accessPath}/index.jhtml")
    Observable<List<GetNewsTabTitleResponse>> getNewsTabTitle(@Path(value = "accessPath", encoded = true) String accessPath);

    /**
     * 获取资讯栏目内容
     *
     * @param newsListUri 传入的是资讯栏目的url
     * @return
     */
    @GET("hecms/{newsListUri}/index_{currentPage}.jhtml")
    Observable<NewsListResponse> getNewsList(@Path(value = "newsListUri", encoded = true) String newsListUri,
                                       @Path("currentPage") int currentPage);

    /**
     * 获取资讯栏目内容---置顶新闻查询
     *
     * @param newsListUri 传入的是资讯栏目的url
     * @return
     */
    @GET("hecms/{newsListUri}/index_{currentPage}.jhtml")
    Observable<StickNewsListResponse> getStickNewsList(@Path(value = "newsListUri", encoded = true) String newsListUri,
                                                 @Path("currentPage") int currentPage);

    /**
     * 获取组织机构信息
     *
     * @param companyId 单位id
     * @param departId  部门id
     * @return
     */
    @GET("api/oauth-resource/depart/{companyId}/{departId}")
    Observable<DepartmentResponse> getDepart(@Path("companyId") String companyId,
                                       @Path("departId") String departId);

    /**
     * 获取公告信息
     *
     * @return
     */
    @GET("hecms/xxtz/index.jhtml")
    Observable<NoticeListResponse> getMessageNotices();

    /**
     * 获取首页资讯
     */
    @GET("hecms/zryhyydangjian/appsy/index.jhtml")
    Observable<List<HomeNewsZRResponse>> getHomeNewsZR();

    /**
     * 获取所有课程的第一层目录
     *
     * @param companyId
     * @param parentId
     * @param display   是否展示二级类目 false
     * @return
     */
    @GET("api/management-service/channel/{companyId}")
    Observable<CoursesResponse> getCoursesFirstTitle(@Path("companyId") String companyId
            , @Query("parentId") String parentId, @Query("display") boolean display);

    /**
     * 根据栏目id获取栏目下所有课程
     */
    @GET("api/management-service/catalogue/list/{companyId}")
    Observable<TotalCourseListResponse> getCourseListByChannelId(@Path("companyId") String companyId, @Query("channelId") String channelId,
                                                           @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                           @Query("effect") int effect);

    /**
     * 根据课程id取课程内容
     *
     * @param courseId
     * @return
     */
    @GET("api/management-service/content/list/{courseId}")
    Observable<GetCourseListByCourseIdResponse> getCourseListByCourseId(@Path("courseId") String courseId,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("openId") String openId);

    /**
     * 设置课程已读
     *
     * @return
     */
    @POST("api/management-service/content/read")
    Observable<CourseReadSuccResponse> getCourseReadSucc(@Body CourseReadSuccRequest courseReadSuccRequest);

    /**
     * 查询课程目录下课程的阅读状态
     *
     * @return
     */
    @GET("api/management-service/content/course/{id}")
    Observable<CourseTreeReadStatusResponse> getCourseTreeReadStatus(@Path("id") String id,
                                                               @Query("openId") String openId);

    /**
     * 获取课程名称
     *
     * @param courseId
     * @return
     */
    @GET("api/management-service/catalogue/{courseId}")
    Observable<GetCourseInfoResponse> getCourseInfoByCourseId(@Path("courseId") String courseId);

    /**
     * 获取本地学习课程树
     *
     * @param companyId
     * @param channelId
     * @return
     */
    @GET("api/management-service/catalogue/query/{companyId}")
    Observable<GetStudyTreeResponse> getStudyTree(@Path("companyId") String companyId, @Query("channelId") String channelId);

    /**
     * 获取本地学习课程列表
     *
     * @param companyId
     * @return
     */
    @GET("api/management-service/content/query/{companyId}")
    Observable<GetStudyListResponse> getStudyList(@Path("companyId") String companyId,
                                            @Query("channelId") String channelId,
                                            @Query("openId") String openId);

    /**
     * 计数接口
     * 增加课程阅读记录
     *
     * @return
     */
    @POST("api/management-service/view")
    Observable<SetMessageReadResponse> setCourseView(@Body SetCourseViewRequest setCourseViewRequest);


    /**
     * 获取学习足迹数组
     *
     * @param openId
     * @return
     */
    @GET("api/management-service/view/{openId}")
    Observable<StudyLineResponse> getStudyLine(@Path("openId") String openId);

    /**
     * 获取公司下所有人的学习时长
     *
     * @param companyId 公司id
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/management-service/study/{companyId}")
    Observable<CourseStudyOrderResponse> getCompanyOrgStudyTimeList(@Path("companyId") String companyId,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);

    /**
     * 获取本级及下级所有人的学习时长
     *
     * @param orgCode 组织的orgcode
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/management-service/study/suborg/{orgCode}")
    Observable<CourseStudyOrderResponse> getOrgPersonStudyTimeList(@Path("orgCode") String orgCode,
                                                             @Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize);

    /**
     * 获取个人的学习时长
     *
     * @param companyId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/management-service/study/company/{companyId}")
    Observable<CourseStudyOrderResponse> getCompanyPersonStudyTimeList(@Path("companyId") String companyId,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);


    /**
     * 获取公司下所有机构的平台拉新积分
     *
     * @param companyId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/point-service/platform/{companyId}")
    Observable<CompanyOrgPointResponse> getCompanyOrgPlatformPointList(@Path("companyId") String companyId,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 获取本级及下级所有人的平台拉新积分
     *
     * @param orgCode
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/point-service/platform/suborg/{orgCode}")
    Observable<PersonPointResponse> getOrgPersonPlatformPointList(@Path("orgCode") String orgCode,
                                                            @Query("pageNum") int pageNum,
                                                            @Query("pageSize") int pageSize);

    /**
     * 获取公司下方的个人的平台拉新积分
     *
     * @param companyId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/point-service/platform/company/{companyId}")
    Observable<PersonPointResponse> getCompanyPersonPlatformPointList(@Path("companyId") String companyId,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);


    /**
     * 获取历史积分轨迹列表
     *
     * @param openId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/point-service/point/{openId}")
    Observable<HistoryPointListResponse> getHistoryPointList(@Path("openId") String openId,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);


    /**
     * 获取积分规则
     *
     * @param companyId
     * @return
     */
    @GET("api/point-service/rules/{companyId}")
    Observable<PointRulesResponse> getPointRules(@Path("companyId") String companyId);


    /**
     * 获取我的收藏列表
     *
     * @param openId
     * @return
     */
    @GET("api/management-service/collection/{openId}")
    Observable<MyFavouriteResponse> getMyFavourite(@Path("openId") String openId);

    /**
     * 删除收藏
     *
     * @param favouriteDeleteRequest
     * @return
     */
    @HTTP(method = "DELETE", path = "api/management-service/collection", hasBody = true)
    Observable<FavouriteDeleteResponse> deleteFavouriteSucc(@Body FavouriteDeleteRequest favouriteDeleteRequest);


    /**
     * 更改消息状态
     *
     * @param messageId
     * @return
     */
    @PUT("api/message-service/message/{messageId}")
    Observable<SetMessageReadResponse> setMessageRead(@Path("messageId") String messageId);

    /**
     * 处理登录积分
     *
     * @param companyId
     * @param openId
     * @return
     */
    @PUT("api/oauth-server/point")
    Observable<SetMessageReadResponse> setLoginPoint(@Query("companyId") String companyId, @Query("openId") String openId);

    /**
     * 修改用户密码
     *
     * @param body
     * @return
     */
    @Headers(value = "Content-Type: application/json")
    @PUT("api/oauth-resource/account/password")
    Observable<ResetPasswordResponse> resetPassword(@Body RequestBody body);


    /**
     * 检查用户密码是否安全
     *
     * @return
     */
    @GET("api/oauth-resource/account/password")
    Observable<SetMessageReadResponse> checkPassword();

    /**
     * 处理首页在线学习课程点击的积分添加
     *
     * @param id
     * @param openId
     * @param transType
     * @return
     */
    @POST("api/party-affairs-service/activities/recording")
    Observable<SetMessageReadResponse> setNewsContentReadPoint(@Query("id") String id, @Query("openId") String openId,
                                                         @Query("tranType") String transType);

    /**
     * 查询首页推送消息列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/message-service/message/homepage")
    Observable<HomeMessageResponse> getHomeMessage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                             @Query("isRead") boolean isRead);


    /**
     * 查询消息列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/message-service/message")
    Observable<HomeMessageResponse> getHomeMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取首页新闻列表
     *
     * @param companyId
     * @return
     */
    @GET("api/app-service/content/index/app")
    Observable<HomeNewsListResponse> getHomeNewsList(@Query("companyId") String companyId);

    @GET("api/app-service/content/index/app")
    Observable<HomeNewsListResponse> getHomeNewsList(@Query("companyId") String companyId,
                                               @Query("siteId") int siteId);

    /**
     * Adds orgCode instead of siteId. If orgCode is null, Retrofit drops that key, so the request
     * is identical to the one-argument form. A literal null second argument resolves to this
     * overload and not the int one, since an int cannot be null.
     */
    @GET("api/app-service/content/index/app")
    Observable<HomeNewsListResponse> getHomeNewsList(@Query("companyId") String companyId,
                                               @Query("orgCode") String orgCode);

    /**
     * Sends all three keys in parameter order. For example, getHomeNewsList("c1", "o1", 3)
     * requests api/app-service/content/index/app?companyId=c1&orgCode=o1&siteId=3. Values are
     * URL-encoded because encoded is left false, so an orgCode containing & or = still arrives as
     * one value. All four overloads parse into HomeNewsListResponse, so the caller picks one by
     * which filters it has.
     */
    @GET("api/app-service/content/index/app")
    Observable<HomeNewsListResponse> getHomeNewsList(@Query("companyId") String companyId,
                                               @Query("orgCode") String orgCode,
                                               @Query("siteId") int siteId);

    /**
     * Sits under the content site's hecms/api/front path rather than api/app-service, and has no
     * accessPath variant. channelIds is a single String sent as one query value, so the caller
     * must join several ids itself. The format of today is not set here; the value is passed
     * through unchanged apart from URL encoding. Passing null for either argument drops that key
     * from the query.
     */
    @GET("hecms/api/front/content/list")
    Observable<TodayInHistoryResponse> getTodayHistories(@Query("channelIds") String channelIds,
                                                   @Query("today") String today);

    /**
     * 获取当前机构信息
     *
     * @param orgCode
     * @return
     */
    @GET("api/party-affairs-service/orgs/{orgCode}")
    Observable<OrgInfoResponse> getOrgInfo(@Path("orgCode") String orgCode);

    /**
     * 获取用户党员信息
     *
     * @param openId
     * @return
     */
    @GET("api/party-affairs-service/puser/query/{openId}")
    Observable<UserPartyInfoResponse> getUserPartyInfo(@Path("openId") String openId);

    /**
     * 获取机构领导
     *
     * @param orgCode
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/party-affairs-service/orgs/currentorgleaders")
    Observable<OrgLeaderResponse> getOrgLeader(@Query("orgCode") String orgCode,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize);

    /**
     * 获取当前和下级机构领导
     *
     * @param orgCode
     * @param pageNum
     * @param pageSize
     * @param isCurrent
     * @return
     */
    @GET("api/party-affairs-service/orgs/currentorgleaders")
    Observable<OrgLeaderResponse> getOrgLeader(@Query("orgCode") String orgCode,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize,
                                         @Query("isCurrent") boolean isCurrent);

    /**
     * 获取机构公告内容
     *
     * @param orgCode
     * @param displayRule
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/party-affairs-service/activities/app/activities")
    Observable<OrgActivitiesResponse> getOrgActivities(@Query("orgCode") String orgCode,
                                                 @Query("displayRule") int displayRule,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * 获取本级和下级公司党份列表
     *
     * @param orgCode
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/party-affairs-service/puser/{orgCode}")
    Observable<GetOrgPartyResponse> getOrgPart(@Path("orgCode") String orgCode,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize);

    /**
     * 获取公司所有权限
     *
     * @param openId
     * @return
     */
    @GET("api/party-affairs-service/roles/rolereinfo")
    Observable<OrgRoleListResponse> getOrgRoleList(@Query("openId") String openId);

    /**
     * 显示公司角色
     *
     * @param companyId
     * @return
     */
    @GET("api/app-service/roledisplay/displayrule/{companyId}")
    Observable<RoleActivityDisplay> getRoleDisplay(@Path("companyId") String companyId);


    /**
     * 获取公告信息
     *
     * @return
     */
    @GET("api/party-affairs-service/notice/appnoticepaging")
    Observable<MeetingNoticeResponse> getMeetingNotice(@Query("openId") String openId,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);


    /**
     * 获取公告详情
     *
     * @return
     */
    @GET("api/party-affairs-service/notice/detailsinfo")
    Observable<MeetingNoticeDetailsResponse> getMeetingNoticeDetails(@Query("noticeId") String noticeId);

    /**
     * 获取会议记录
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/party-affairs-service/meeting/appmeetingpaging")
    Observable<MeetingRecordResponse> getMeetingRecord(@Query("openId") String openId,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);


    /**
     * 获取会议记录详情
     *
     * @return
     */
    @GET("api/party-affairs-service/meeting/detailsinfo")
    Observable<MeetingRecordDetailsResponse> getMeetingRecordDetails(@Query("meetingId") String meetingId);


    /**
     * 添加文章收藏请求
     */

    @FormUrlEncoded
    @POST("hecms/api/member/mycontent/collect")
    Observable<BaseResponse> doArticleCollection(@Field("operate") int operate,
                                           @Field("openId") String openId,
                                           @Field("cId") String cId);

    /**
     * 请求文章是否收藏过
     *
     * @param cId
     * @param openId
     * @return
     */
    @FormUrlEncoded
    @POST("hecms/api/member/mycontent/collectExist")
    Observable<HasCollectResponse> hasArticleCollected(@Field("cId") String cId,
                                                 @Field("openId") String openId);

    /**
     * 获取文章的评论列表
     *
     * @param siteId
     * @param orderDesc
     * @param pageNo
     * @param pageSize
     * @param companyId
     * @return
     */
    @FormUrlEncoded
    @POST("hecms/api/member/comment/myCommentlist")
    Observable<NewsCommentListResponse> getNewsCommentList(@Field("contentId") int contentId,
                                                     @Field("orderDesc") String orderDesc,
                                                     @Field("siteId") String siteId,
                                                     @Field("pageNo") int pageNo,
                                                     @Field("pageSize") int pageSize,
                                                     @Field("companyId") String companyId);


    /**
     * 我来说说几句
     *
     * @param ip
     * @param contentId
     * @param text
     * @param openId
     * @return
     */
    @FormUrlEncoded
    @POST("hecms/api/member/comment/mysave")
    Observable<NewsCommentsResponse> getNewsComments(@Field("ip") String ip,
                                               @Field("contentId") String contentId,
                                               @Field("text") String text,
                                               @Field("openId") String openId,
                                               @Field("companyId") String companyId);

    /**
     * 为我的评论点赞
     *
     * @param commentId
     * @return
     */
    @FormUrlEncoded
    @POST("hecms/api/member/comment/comment_up")
    Observable<NewsComAgreeResponse> getNewsComAgree(@Field("commentId") String commentId);

    /**
     * 获取题目单选以及对应的答案
     *
     * @param openId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/evaluation-service/question/user/{openId}/1")
    Observable<QueSurResponse> getQueSurList(@Path("openId") String openId,
                                       @Query("isFinish") boolean isFinish,
                                       @Query("pageNum") int pageNum,
                                       @Query("pageSize") int pageSize);

    /**
     * 获取题目判断单选以及对应的答案
     *
     * @param openId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/evaluation-service/question/user/{openId}/2")
    Observable<OnLineTestResponse> getOnLineTestList(@Path("openId") String openId,
                                               @Query("isFinish") boolean isFinish,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize);


    /**
     * 获取工作动态
     *
     * @param channelId
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/app-service/content/index/list")
    Observable<PartyWorkListResponse> getPartyWorkNewsList(@Query("channelId") String channelId,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    /**
     * 请求当前公司对应的hcms站点接入路由
     */
    @GET("hecms/api/admin/site/company")
    Observable<GetHcmsAccessPathResponse> getAccessPath(@Query("companyId") String companyId);

    /**
     * 获取隐私协议内容
     */
    @GET("api/app-service/privacy/oauth")
    Observable<PPolicyResponse> getPrivatePolicy();

    /**
     * 上传用户信息
     */
    @POST("api/app-service/privacy")
    Observable<BaseResponse> upLoadUserPPInfo(@Body PPUserInfoRequest ppUserInfoRequest);

    /**
     * 完成任务学习
     */
    @POST("api/management-service/view/task")
    Observable<SetMessageReadResponse> setTaskCourseView(@Body SetTaskCourseViewRequest setTaskCourseViewRequest);

    /**
     * 获取任务课程列表
     *
     * @param courseId
     * @param pageNum
     * @param pageSize
     * @param openId
     * @return
     */
    @GET("api/management-service/content/tasklist/{courseId}")
    Observable<GetCourseListByCourseIdResponse> getTaskCourseListByCourseId(@Path("courseId") String courseId,
                                                                      @Query("pageNum") int pageNum,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("openId") String openId);

    /**
     * 设置任务课程已读
     *
     * @return
     */
    @POST("api/management-service/content/taskread")
    Observable<CourseReadSuccResponse> getTaskCourseReadSucc(@Body CourseTaskReadSuccRequest courseTaskReadSuccRequest);

    /**
     * 获取任务
     *
     * @param openId   //人员openId
     * @param orgCode  //机构code
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("api/party-affairs-service/studyTask/appStudyTaskPage")
    Observable<StudyTaskResponse> getStudyTask(@Query("openId") String openId,
                                         @Query("orgCode") String orgCode,
                                         @Query("pageNum") int pageNum,
                                         @Query("pageSize") int pageSize);

    /**
     * 获取任务学习详情
     *
     * @param studyTaskId
     * @return
     */
    @GET("api/party-affairs-service/studyTask/appStudyTaskInfoPage")
    Observable<StudyTaskDetailResponse> getStudyTaskDetail(@Query("studyTaskId") String studyTaskId);
}
