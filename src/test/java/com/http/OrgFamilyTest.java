/*
 * Runs organisation use cases through DataManager against a StandInServer started once for the
 * class. The tests cover the address book, contact search, the user's roles and meeting notices.
 * All of them only read, so they do not depend on each other's order. The notice test chains two
 * calls: it takes the first notice id from the list, fetches that notice's details, then downloads
 * the attachment from the path the details give.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.qt.entity.MeetingNoticeDetailsResponse;
import com.http.request.GetOrgRoleListRequest;
import com.http.request.MeetingNoticeDetailsRequest;
import com.http.request.MeetingNoticeRequest;
import com.http.request.MemberInfoRequest;
import com.http.request.MemberSearchRequest;
import com.http.response.MeetingNoticeResponse;
import com.http.response.MemberInfoResponse;
import com.http.response.OrgRoleListResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Organisation use cases through DataManager against the stand-in server: address book, search, roles, notices.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgFamilyTest {

    private static StandInServer server;

    @BeforeClass
    public static void signIn() throws Exception {
        server = StandIn.start();
        // Signing in here, before any application exists, installs the token but skips caching
        // userInfo.
        StandIn.signIn();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static DataManager data() {
        return DataManager.getInstance();
    }

    @Test
    public void addressBookShowsTheMembersOfTheDepartment() {
        MemberInfoRequest request = new MemberInfoRequest();
        request.setCompanyId("c001");
        request.setDepartmentId("d0101");

        List<MemberInfoResponse.ContentBean.DataBean> members = data().getMemberInfo(request).toBlocking().first().getContent().getData();

        // Department d0101 of company c001 has exactly one member, and the department name comes
        // back with each member.
        assertEquals(1, members.size());
        assertEquals("张三", members.get(0).getUserName());
        assertEquals("党建工作办公室", members.get(0).getDepartName());
    }

    @Test
    public void contactSearchIsPaged() {
        MemberInfoResponse.ContentBean first = search("1380000", 1);
        MemberInfoResponse.ContentBean second = search("1380000", 2);

        // Three members match "1380000" with a page size of 2. That gives page 1 two members, page
        // 2 one member, and pageTotal 2.
        assertEquals(2, first.getPageTotal());
        assertEquals(2, first.getData().size());
        assertEquals(1, second.getData().size());
        assertEquals("王五", second.getData().get(0).getUserName());
        // A name fragment also matches, so the search looks at names as well as numbers.
        assertEquals("李四", search("李", 1).getData().get(0).getUserName());
    }

    @Test
    public void orgRolesNameTheUsersOrganisations() {
        GetOrgRoleListRequest request = new GetOrgRoleListRequest();
        request.setOpenId("u1001");

        List<OrgRoleListResponse.ContentBean> roles = data().getOrgRoleList(request).toBlocking().first().getContent();

        // Both the branch QH0101 and the organisation QH01 come back, and the branch is listed
        // first.
        assertEquals(2, roles.size());
        assertEquals("QH0101", roles.get(0).getOrgCode());
        assertEquals("机关第一党支部", roles.get(0).getOrgName());
        assertEquals("支部书记", roles.get(0).getRoleName());
        assertEquals("QH01", roles.get(1).getOrgCode());
    }

    @Test
    public void meetingNoticeOpensWithItsAttachment() throws Exception {
        MeetingNoticeRequest list = new MeetingNoticeRequest();
        list.setOpenId("u1001");
        list.setPageNum(1);
        list.setPageSize(10);
        List<MeetingNoticeResponse.ContentBean.DataBean> notices = data().getMeetingNotice(list).toBlocking().first().getContent().getData();
        // The list is asked for in pages of 10, and all three notices fit on page 1.
        assertEquals(3, notices.size());
        assertEquals("mn01", notices.get(0).getNoticeId());

        MeetingNoticeDetailsRequest details = new MeetingNoticeDetailsRequest();
        // The detail request uses the id returned by the list rather than a fixed one, so the two
        // calls must agree on ids.
        details.setNoticeId(notices.get(0).getNoticeId());
        MeetingNoticeDetailsResponse.ContentBean notice = data().getMeetingNoticeDetails(details).toBlocking().first().getContent();

        assertEquals("支部党员大会议程.txt", notice.getAttachmentFilename());
        // The attachment path is a full URL. It is fetched with a plain OkHttpClient outside
        // DataManager, and try-with-resources closes the response.
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(notice.getAttachmentPath()).build()).execute()) {
            assertTrue(file.body().string().startsWith("机关第一党支部12月支部党员大会议程"));
        }
    }

    private static MemberInfoResponse.ContentBean search(String keywords, int page) {
        MemberSearchRequest request = new MemberSearchRequest();
        request.setCompanyId("c001");
        request.setKeywords(keywords);
        request.setPageNum(page);
        // A page size of 2 makes the three matches above span two pages.
        request.setPageSize(2);
        return data().getSearchMember(request).toBlocking().first().getContent();
    }
}
