/*
 * Groups the app's shared string keys and values as compile-time constants on a class that cannot
 * be instantiated. Because each field is a static final String literal, Java inlines its value
 * into every class that references it, so changing a value only takes effect in callers after they
 * are recompiled. Any data already stored or sent under an old string would no longer match after
 * a value change.
 */
package com.chinamobile.qt.standard;

public class Constants {
    /**
     * The only constructor is private, so no instance can be created outside this class and every
     * member is reached statically.
     */
    private Constants() {
    }

    public static final String KEY_WEB_FUN = "key_webView_function";

    public static final String SP_NAME = "sp_name";
    public static final String KEY_RELOGIN = "key_relogin";
    public static final String SELECT_YSX_USER = "selectYsxUser";
    public static final String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";

    /**
     * The status is held as the text "401", which is the HTTP Unauthorized code. Compare it with a
     * string form of a status; comparing it directly with an int code would never match.
     */
    public static final String TOKEN_EXPIRED = "401";

    public static final String ORG_NAME = "org_name";
    public static final String ORG_ROLE_NAME = "org_role_name";

    /**
     * Several names here differ from their values: CHANNELID holds "channelId" and ORG_CODE holds
     * "orgCode". Use the value, not the name, when matching keys.
     */
    public static final String ORG_CODE = "orgCode";
    public static final String SITE_ID = "siteId";
    public static final String CHANNELID = "channelId";
    public static final String COMPANY_ID = "companyId";
    /**
     * COMPANY_ID ("companyId") and KEY_COMPANY_ID ("key_company_id") are distinct strings, so they
     * are not interchangeable.
     */
    public static final String KEY_COMPANY_ID = "key_company_id";
    public static final String KEY_COMPANY_NAME = "key_company_name";
    public static final String KEY_ORG_TYPE = "key_org_type";
    public static final String KEY_DEPART_ID = "key_depart_id";
    public static final String COURSEDURATION = "courseDuration";
    public static final String APP_VERSION = "app_version";
    public static final String CURRENT_NEWS_PAGE = "current_news_page";
    public static final String READ_NEWS_TYPE = "read_news_type";

    public static final String SEARCH_TYPE_CONTACT = "search_type_contact";
    public static final String KEY_CONTACT_SEARCH_HISTORY = "contact_search_history";
    public static final String KEY_SHOW_MEMBER_INFO = "key_show_member_info";

    public static final String KEY_CONTACT_ENTITY = "key_contact_entity";
    public static final String KEY_CONTACT_BUNDLE = "key_contact_bundle";

    public static final String KEY_CHILD_ID = "childId";
    public static final String KEY_CHILD = "child";
    public static final String READ_NEWS_ID = "read_news_id";
    public static final String KEY_ORDER_TITLE_1_NAME = "order_title_1_name";
    public static final String KEY_ORDER_TITLE_2_NAME = "order_title_2_name";

    public static final String TEMPLATE_TITLE = "template_title";
    public static final String IS_FROM_STUDY_TASK = "is_from_study_task";

    public static final String STUDY_TASK_ID = "studyTaskId";

    public static final String COURSE_TAG = "course_tag";
    public static final String COURSE_ORIGIN = "course_origin";
    /**
     * The value is just "content", not the field name; ACTIVITY_CONTENT_TYPE likewise is
     * "activity".
     */
    public static final String NEW_CONTENT_TYPE = "content";
    public static final String ACTIVITY_CONTENT_TYPE = "activity";
    public static final String COURSE_CHANNEL_ID = "course_channel_id";
    public static final String COURSE_ID = "course_id";
    public static final String MES_ENTITIES = "mes_entities";
    /**
     * This "contentId" differs from NEWS_CONTENT_ID's "news_content_id", so one key cannot read
     * data stored under the other.
     */
    public static final String COURSE_DETAIL_CONTENTID = "contentId";
    public static final String KEY_ONLINE_TEST_TYPE = "key_online_test_type";

    public static final String NEWS_CONTENT_ID = "news_content_id";
    public static final String NEWS_LIST_URL = "news_list_url";
    public static final String NEWS_LIST_NAME = "news_list_name";
    public static final String NEWS_URL = "news_url";
    public static final String IS_FIRST_USE = "is_first_use";

    public static final String USER_INFO = "userInfo";
    public static final String ACCESS_PATH = "accessPath";

    public static final String COURSE_TREE_LEAF_ID = "leafId";
    public static final String COURSE_TREE_LEAF_NAME = "leafName";
    /**
     * The short name PP_VERSION maps to the longer value "private_policy_version".
     */
    public static final String PP_VERSION = "private_policy_version";
    public static final String SHOW_BACK = "show_back";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_NAME = "download_name";
    public static final String WEB_VIEW_URLS = "web_view_urls";

    public static final String IS_TO_REQUEST_POINT = "is_to_request_point";
    /**
     * HAVE_UP holds "have_upload_ppinfo", a value the field name does not spell out.
     */
    public static final String HAVE_UP = "have_upload_ppinfo";


}
