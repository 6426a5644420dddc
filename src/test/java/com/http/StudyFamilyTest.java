/*
 * Runs study use cases against a StandInServer started once per class. Most tests call DataManager
 * directly and block for the first answer. The last test goes through
 * GetTaskCourseListByCIDUseCase with a subscriber instead. Only the read-record test changes
 * server data, and only for content ct02. courseContent and ranking are the shared lookups: one
 * finds a course content by id on page 1 of course crs01, the other fetches one page of the
 * company study-time ranking.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chinamobile.qt.entity.CommonTreeEntity;
import com.http.request.CourseReadSuccRequest;
import com.http.request.GetCourseListByCourseIdRequest;
import com.http.request.GetPointUseCompanyIdRequest;
import com.http.request.GetStudyListRequest;
import com.http.request.GetStudyTreeRequest;
import com.http.request.StudyTaskRequest;
import com.http.response.CourseStudyOrderResponse;
import com.http.response.GetCourseListByCourseIdResponse;
import com.http.response.GetStudyListResponse;
import com.http.response.StudyTaskResponse;
import com.http.useCase.GetTaskCourseListByCIDUseCase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;

/**
 * Study use cases through DataManager against the stand-in server: course centre, read records, rankings, tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyFamilyTest {

    private static StandInServer server;

    @BeforeClass
    public static void signIn() throws Exception {
        server = StandIn.start();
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
    public void courseCentreListsOnlyTheContentsOfTheChosenChannel() {
        GetStudyListRequest request = new GetStudyListRequest();
        request.setCompanyId("c001");
        request.setChannelId("ch11");
        request.setOpenId("u1001");

        // Only the contents of channel ch11 come back, even though other channels exist for the
        // same company.
        List<GetStudyListResponse.ContentBean.DataBean> contents = data().getStudyList(request).toBlocking().first().getContent().getData();

        assertEquals(2, contents.size());
        assertEquals("ct09", contents.get(0).getContentId());
        // hasRead is per user: ct09 is already read by u1001 and ct10 is not.
        assertTrue(contents.get(0).isHasRead());
        assertEquals("ct10", contents.get(1).getContentId());
        assertFalse(contents.get(1).isHasRead());
    }

    @Test
    public void readRecordMarksTheCourseContentRead() {
        // ct02 starts unread on a freshly started server, and no other test here marks it.
        assertFalse(courseContent("ct02").isHasRead());
        CourseReadSuccRequest read = new CourseReadSuccRequest();
        read.setCompanyId("c001");
        read.setContentId("ct02");
        read.setOpenId("u1001");
        read.setOrgCode("QH0101");

        // The read record carries the user's organisation code along with the company and content
        // ids.
        assertTrue(data().getCourseReadSucc(read).toBlocking().first().isSucc());

        assertTrue(courseContent("ct02").isHasRead());
    }

    @Test
    public void studyTimeRankingIsPagedLongestFirst() {
        CourseStudyOrderResponse.ContentBean first = ranking(1);
        CourseStudyOrderResponse.ContentBean second = ranking(2);

        // Three people at 2 per page give pageTotal 2. The longest study time comes first, and the
        // duration arrives as ready-made text.
        assertEquals(2, first.getPageTotal());
        assertEquals("张三", first.getData().get(0).getUserName());
        assertEquals("1小时30分钟", first.getData().get(0).getTotalDuration());
        assertEquals("李四", first.getData().get(1).getUserName());
        assertEquals("王五", second.getData().get(0).getUserName());
    }

    @Test
    public void studyTasksAreThoseOfTheOrganisationAndAboveWithTimeLearned() {
        StudyTaskRequest request = new StudyTaskRequest();
        request.setOpenId("u1001");
        request.setOrgCode("QH0101");
        request.setPageNum(1);
        request.setPageSize(10);

        List<StudyTaskResponse.ContentBean.DataBean> tasks = data().getStudyTask(request).toBlocking().first().getContent().getData();

        // Tasks st01 and st02 belong to QH0101 and the organisation above it. learnTime comes as a
        // string, and "0" marks a task with nothing learned yet.
        assertEquals(2, tasks.size());
        assertEquals("st01", tasks.get(0).getStudyTaskId());
        assertEquals("1800000", tasks.get(0).getLearnTime());
        assertEquals("st02", tasks.get(1).getStudyTaskId());
        assertEquals("0", tasks.get(1).getLearnTime());
    }

    /** A node's children list holds each child's own content id (n12 has ct12, its parent n1 none). */
    @Test
    public void treeChildrenCarryTheirOwnContentIds() {
        GetStudyTreeRequest request = new GetStudyTreeRequest();
        request.setCompanyId("c001");
        request.setChannelId("ch12");

        CommonTreeEntity chapter = data().getStudyTree(request).toBlocking().first().get(0);

        assertEquals("n1", chapter.getId());
        // An empty string, not null, marks a child with no content.
        assertEquals("", chapter.getChildren().get(0).getLeafDescription());
        assertEquals("ct12", chapter.getChildren().get(1).getLeafDescription());
    }

    /** A task course's contents asked for without a page number come from the first page. */
    @Test
    public void taskCourseContentsStartAtTheFirstPage() throws Exception {
        // No page number is set on the use case, which is the case this test covers.
        GetTaskCourseListByCIDUseCase useCase = new GetTaskCourseListByCIDUseCase();
        useCase.setCourseId("crs01");
        useCase.setOpenId("u1001");
        useCase.setPageSize(10);
        List<GetCourseListByCourseIdResponse> replies = new ArrayList<>();
        useCase.execute(new DefaultSubscriber<GetCourseListByCourseIdResponse>() {
            @Override
            public void onNext(GetCourseListByCourseIdResponse response) {
                replies.add(response);
            }
        });

        // The reply arrives through the subscriber rather than as a return value, so the check is
        // handed to AppHost.until instead of run at once. get(0) throws while no reply has come.
        AppHost.until(null, () -> assertEquals(3, replies.get(0).getContent().getInfos().size()));
    }

    private static GetCourseListByCourseIdResponse.CourseInfo courseContent(String contentId) {
        GetCourseListByCourseIdRequest request = new GetCourseListByCourseIdRequest();
        request.setCourseId("crs01");
        request.setOpenId("u1001");
        request.setPageNum(1);
        request.setPageSize(10);
        // Only page 1 with 10 per page is searched, so the wanted content must fall within it.
        for (GetCourseListByCourseIdResponse.CourseInfo info : data().getCourseListByCourseId(request).toBlocking().first().getContent().getInfos()) {
            if (info.getContentId().equals(contentId)) {
                return info;
            }
        }
        // A missing id fails with its name, rather than a NullPointerException in the caller.
        throw new AssertionError("no content " + contentId);
    }

    private static CourseStudyOrderResponse.ContentBean ranking(int page) {
        GetPointUseCompanyIdRequest request = new GetPointUseCompanyIdRequest();
        request.setCompanyId("c001");
        request.setPageNum(page);
        // A page size of 2 splits the three ranked people into pages of 2 and 1.
        request.setPageSize(2);
        return data().getCompanyPersonStudyTimeList(request).toBlocking().first().getContent();
    }
}
