/*
 * Part of the stand-in server (see StandInServer): the study family. Course channels, catalogues, course trees and
 * their contents with the user's read state, study durations (timeline and rankings), points rankings, online tests
 * and questionnaires (with a small H5 quiz page), and study tasks.
 * Lists: courseChannels, studyCourses, studyTree, studyContents, studyReads, studyViews, studyTasks, evaluations,
 * evaluationAnswers (data.json). Read from other families: users and pointHistory (account), partyMembers and
 * orgs (organisation).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StudyRoutes {

    private static final String MS = "api/management-service/";
    private static final String PS = "api/point-service/";
    private static final String ES = "api/evaluation-service/";
    private static final String PA = "api/party-affairs-service/";

    private final StandInServer server;
    private final Store store;

    private StudyRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        new StudyRoutes(server).routes();
    }

    private void routes() {
        // Courses: channels, catalogues (courses), course trees and contents.
        server.route("GET", MS + "channel/{companyId}", this::channels);
        server.route("GET", MS + "catalogue/list/{companyId}", this::courseList);
        server.route("GET", MS + "catalogue/query/{companyId}", this::tree);
        server.route("GET", MS + "catalogue/{courseId}", this::courseInfo);
        server.route("GET", MS + "content/list/{courseId}", ex -> courseContents(ex, false));
        server.route("GET", MS + "content/tasklist/{courseId}", ex -> courseContents(ex, true));
        server.route("GET", MS + "content/course/{id}", this::nodeContents);
        server.route("GET", MS + "content/query/{companyId}", this::channelContents);
        server.route("POST", MS + "content/read", ex -> read(ex, false));
        server.route("POST", MS + "content/taskread", ex -> read(ex, true));
        // Study durations.
        server.route("POST", MS + "view/task", ex -> view(ex, true));
        server.route("POST", MS + "view", ex -> view(ex, false));
        server.route("GET", MS + "view/{openId}", this::timeline);
        server.route("GET", MS + "study/company/{companyId}", ex -> personRanking(ex, usersOfCompany(ex.var("companyId")), false));
        server.route("GET", MS + "study/suborg/{orgCode}", ex -> personRanking(ex, usersUnderOrg(ex.var("orgCode")), false));
        server.route("GET", MS + "study/{companyId}", ex -> orgRanking(ex, false));
        // Points rankings.
        server.route("GET", PS + "platform/company/{companyId}", ex -> personRanking(ex, usersOfCompany(ex.var("companyId")), true));
        server.route("GET", PS + "platform/suborg/{orgCode}", ex -> personRanking(ex, usersUnderOrg(ex.var("orgCode")), true));
        server.route("GET", PS + "platform/{companyId}", ex -> orgRanking(ex, true));
        // Questionnaires (1) and online tests (2), and the H5 page that answers them.
        server.route("GET", ES + "question/user/{openId}/1", ex -> evaluations(ex, 1));
        server.route("GET", ES + "question/user/{openId}/2", ex -> evaluations(ex, 2));
        server.open("GET", ES + "quiz/{questionId}", this::quizPage);
        server.open("POST", ES + "quiz/{questionId}", this::quizAnswer);
        // Study tasks.
        server.route("GET", PA + "studyTask/appStudyTaskPage", this::tasks);
        server.route("GET", PA + "studyTask/appStudyTaskInfoPage", this::taskCourses);
        // Pictures of this family: upload/study/<name>.png
        server.open("GET", "upload/study/{name}", ex -> new StandInServer.Bytes(Png.make(ex.var("name")), "image/png"));
    }

    // ---- courses -------------------------------------------------------------------------------------------------

    /** Channels of a company under parentId ("0" = top), each with its child channels when display is true. */
    private Object channels(Exchange ex) {
        String companyId = ex.var("companyId");
        String parentId = ex.query("parentId") == null || ex.query("parentId").isEmpty() ? "0" : ex.query("parentId");
        boolean display = !"false".equals(ex.query("display"));
        JsonArray content = new JsonArray();
        for (JsonObject channel : items("courseChannels")) {
            if (companyId.equals(str(channel, "companyId")) && parentId.equals(str(channel, "parentId"))) {
                content.add(channel(channel, display));
            }
        }
        return StandInServer.ok(content);
    }

    private JsonObject channel(JsonObject channel, boolean withChildren) {
        JsonObject out = new JsonObject();
        out.addProperty("channelId", str(channel, "channelId"));
        out.addProperty("channelName", str(channel, "channelName"));
        out.addProperty("channelType", str(channel, "channelType"));
        out.addProperty("companyId", str(channel, "companyId"));
        JsonArray children = new JsonArray();
        if (withChildren) {
            for (JsonObject child : items("courseChannels")) {
                if (str(channel, "channelId").equals(str(child, "parentId"))) {
                    children.add(channel(child, true));
                }
            }
        }
        out.add("childMenus", children);
        return out;
    }

    /** The courses of a channel of a company, one page; effect=1 keeps only courses in force. */
    private Object courseList(Exchange ex) {
        String companyId = ex.var("companyId");
        String channelId = ex.query("channelId");
        String effect = ex.query("effect");
        JsonArray all = new JsonArray();
        for (JsonObject course : items("studyCourses")) {
            if (!companyId.equals(str(course, "companyId")) || (channelId != null && !channelId.isEmpty() && !channelId.equals(str(course, "channelId")))) {
                continue;
            }
            if ("1".equals(effect) && !"1".equals(str(course, "effect"))) {
                continue;
            }
            JsonObject out = courseBody(course);
            out.addProperty("courseId", str(course, "courseId"));
            out.addProperty("channelId", str(course, "channelId"));
            all.add(out);
        }
        return pageOf(all, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10), "data");
    }

    private Object courseInfo(Exchange ex) {
        JsonObject course = store.find("studyCourses", "courseId", ex.var("courseId"));
        if (course == null) {
            return StandInServer.fail("404", "课程不存在");
        }
        return StandInServer.ok(courseBody(course));
    }

    private JsonObject courseBody(JsonObject course) {
        JsonObject out = new JsonObject();
        out.addProperty("title", str(course, "title"));
        out.addProperty("coverImg", url(str(course, "coverImg")));
        out.addProperty("dec", str(course, "dec"));
        out.addProperty("totalClass", store.where("studyContents", "courseId", str(course, "courseId")).size());
        out.addProperty("time", str(course, "time"));
        return out;
    }

    /** The contents of a course, one page, with the user's read state (task reads for a study-task course). */
    private Object courseContents(Exchange ex, boolean task) {
        String openId = openId(ex, ex.query("openId"));
        JsonArray all = new JsonArray();
        for (JsonObject studyContent : items("studyContents")) {
            if (ex.var("courseId").equals(str(studyContent, "courseId"))) {
                JsonObject out = new JsonObject();
                out.addProperty("contentId", str(studyContent, "contentId"));
                out.addProperty("title", str(studyContent, "title"));
                out.addProperty("coverImg", url(str(studyContent, "titleImg")));
                out.addProperty("time", str(studyContent, "createTime"));
                out.addProperty("learningTime", str(studyContent, "learningTime"));
                out.addProperty("hasRead", hasRead(openId, str(studyContent, "contentId"), task));
                all.add(out);
            }
        }
        int pageNum = ex.queryInt("pageNum", 1);
        int pageSize = ex.queryInt("pageSize", 10);
        JsonObject content = new JsonObject();
        content.addProperty("pageTotal", StandInServer.pageTotal(all, pageSize));
        content.add("infos", StandInServer.page(all, pageNum, pageSize));
        return StandInServer.ok(content);
    }

    /** The contents of one course-tree leaf with the user's read state. */
    private Object nodeContents(Exchange ex) {
        String openId = openId(ex, ex.query("openId"));
        JsonArray data = new JsonArray();
        for (JsonObject studyContent : items("studyContents")) {
            if (ex.var("id").equals(str(studyContent, "nodeId"))) {
                data.add(readItem(studyContent, openId));
            }
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        return StandInServer.ok(content);
    }

    /** The contents of a list channel in order with the user's read state: contents of the channel itself, of its
     * courses and of its tree nodes. */
    private Object channelContents(Exchange ex) {
        String openId = openId(ex, ex.query("openId"));
        String channelId = ex.query("channelId");
        JsonArray data = new JsonArray();
        for (JsonObject studyContent : items("studyContents")) {
            String channel = str(studyContent, "channelId");
            if (channel.isEmpty() && !str(studyContent, "courseId").isEmpty()) {
                channel = str(store.find("studyCourses", "courseId", str(studyContent, "courseId")), "channelId");
            }
            if (channel.isEmpty() && !str(studyContent, "nodeId").isEmpty()) {
                channel = str(store.find("studyTree", "id", str(studyContent, "nodeId")), "channelId");
            }
            JsonObject courseChannel = store.find("courseChannels", "channelId", channel);
            if (channel.equals(channelId) && courseChannel != null && ex.var("companyId").equals(str(courseChannel, "companyId"))) {
                data.add(readItem(studyContent, openId));
            }
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        return StandInServer.ok(content);
    }

    private JsonObject readItem(JsonObject content, String openId) {
        JsonObject out = new JsonObject();
        out.addProperty("contentId", str(content, "contentId"));
        out.addProperty("title", str(content, "title"));
        out.addProperty("titleImg", url(str(content, "titleImg")));
        out.addProperty("createTime", str(content, "createTime"));
        out.addProperty("hasRead", hasRead(openId, str(content, "contentId"), false));
        return out;
    }

    /** The course tree of a channel: top nodes with their child nodes. */
    private Object tree(Exchange ex) {
        String channelId = ex.query("channelId");
        JsonObject channel = store.find("courseChannels", "channelId", channelId);
        JsonArray content = new JsonArray();
        if (channel != null && ex.var("companyId").equals(str(channel, "companyId"))) {
            for (JsonObject node : items("studyTree")) {
                if (channelId.equals(str(node, "channelId")) && (str(node, "parentId").isEmpty() || "0".equals(str(node, "parentId")))) {
                    content.add(treeNode(node));
                }
            }
        }
        return StandInServer.ok(content);
    }

    private JsonObject treeNode(JsonObject node) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(node, "id"));
        out.addProperty("channelId", str(node, "channelId"));
        out.addProperty("courseName", str(node, "courseName"));
        out.add("contentId", node.has("contentId") ? node.get("contentId") : JsonNull.INSTANCE);
        JsonArray children = new JsonArray();
        for (JsonObject child : items("studyTree")) {
            if (str(node, "id").equals(str(child, "parentId"))) {
                children.add(treeNode(child));
            }
        }
        out.addProperty("childCount", children.size());
        out.add("childMenus", children);
        return out;
    }

    /** Remembers that the user read a content (a task content when task is true). */
    private Object read(Exchange ex, boolean task) {
        JsonObject body = ex.json().getAsJsonObject();
        String openId = openId(ex, str(body, "openId"));
        String contentId = str(body, "contentId");
        if (store.find("studyContents", "contentId", contentId) == null) {
            return StandInServer.fail("404", "课程内容不存在");
        }
        synchronized (store) {
            if (!hasRead(openId, contentId, task)) {
                JsonObject record = new JsonObject();
                record.addProperty("openId", openId);
                record.addProperty("contentId", contentId);
                record.addProperty("task", task);
                record.addProperty("companyId", str(body, "companyId"));
                record.addProperty("orgCode", str(body, "orgCode"));
                record.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
                store.add("studyReads", record);
            }
        }
        return StandInServer.ok(null);
    }

    private boolean hasRead(String openId, String contentId, boolean task) {
        for (JsonObject record : items("studyReads")) {
            if (openId.equals(str(record, "openId")) && contentId.equals(str(record, "contentId")) && task == "true".equals(str(record, "task"))) {
                return true;
            }
        }
        return false;
    }

    // ---- study durations -----------------------------------------------------------------------------------------

    /** Adds a study duration (seconds) to the user's timeline; a task view also counts for its study task. */
    private Object view(Exchange ex, boolean task) {
        JsonObject body = ex.json().getAsJsonObject();
        String contentId = str(body, "contentId");
        long seconds;
        try {
            seconds = Long.parseLong(str(body, "courseDuration").trim());
        } catch (NumberFormatException e) {
            return StandInServer.fail("400", "学习时长无效");
        }
        if (store.find("studyContents", "contentId", contentId) == null) {
            return StandInServer.fail("404", "课程内容不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("openId", openId(ex, str(body, "openId")));
        record.addProperty("contentId", contentId);
        record.addProperty("courseDuration", Math.max(0, seconds));
        record.addProperty("companyId", str(body, "companyId"));
        record.addProperty("orgCode", str(body, "orgCode"));
        if (task) {
            record.addProperty("studyTaskId", str(body, "studyTaskId"));
            record.addProperty("courseId", str(body, "id"));
        }
        record.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        store.add("studyViews", record);
        return StandInServer.ok(null);
    }

    /** The user's study timeline, newest first, and the total time. */
    private Object timeline(Exchange ex) {
        String openId = ex.var("openId");
        List<JsonObject> views = new ArrayList<>();
        long total = 0;
        for (JsonObject view : items("studyViews")) {
            if (openId.equals(str(view, "openId"))) {
                views.add(view);
                total += seconds(view);
            }
        }
        Collections.reverse(views);
        views.sort(Comparator.comparing((JsonObject view) -> str(view, "createTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject view : views) {
            JsonObject out = new JsonObject();
            out.addProperty("contentId", str(view, "contentId"));
            out.addProperty("title", str(store.find("studyContents", "contentId", str(view, "contentId")), "title"));
            out.addProperty("courseDuration", shortDuration(seconds(view)));
            out.addProperty("createTime", str(view, "createTime"));
            list.add(out);
        }
        JsonObject content = new JsonObject();
        content.addProperty("totalTime", hoursMinutes(total));
        content.add("list", list);
        return StandInServer.ok(content);
    }

    private long studySeconds(String openId) {
        long total = 0;
        for (JsonObject view : items("studyViews")) {
            if (openId.equals(str(view, "openId"))) {
                total += seconds(view);
            }
        }
        return total;
    }

    // ---- rankings ------------------------------------------------------------------------------------------------

    /** Persons ranked by study time or by points, one page. */
    private Object personRanking(Exchange ex, List<JsonObject> users, boolean points) {
        List<Object[]> rows = new ArrayList<>();
        for (JsonObject user : users) {
            rows.add(new Object[]{user, points ? userPoints(user) : studySeconds(str(user, "openId"))});
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        JsonArray all = new JsonArray();
        for (Object[] row : rows) {
            JsonObject user = (JsonObject) row[0];
            JsonObject out = new JsonObject();
            out.addProperty("userName", str(user, "userName"));
            out.addProperty("avatar", url(str(user, "avatar")));
            if (points) {
                out.addProperty("totalPoint", String.valueOf(row[1]));
            } else {
                out.addProperty("totalDuration", hoursMinutes((Long) row[1]));
            }
            all.add(out);
        }
        return pageOf(all, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10), "data");
    }

    /** The organisations of a company ranked by their members' study time or points, one page. */
    private Object orgRanking(Exchange ex, boolean points) {
        String companyId = ex.var("companyId");
        List<Object[]> rows = new ArrayList<>();
        for (JsonObject org : items("orgs")) {
            if (!companyId.equals(str(org, "companyId"))) {
                continue;
            }
            long total = 0;
            for (JsonObject user : usersOfCompany(companyId)) {
                if (str(org, "orgCode").equals(orgCodeOf(user))) {
                    total += points ? userPoints(user) : studySeconds(str(user, "openId"));
                }
            }
            rows.add(new Object[]{str(org, "orgName"), total});
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        JsonArray all = new JsonArray();
        for (Object[] row : rows) {
            JsonObject out = new JsonObject();
            out.addProperty("orgName", (String) row[0]);
            if (points) {
                out.addProperty("totalPoint", String.valueOf(row[1]));
            } else {
                out.addProperty("totalDuration", hoursMinutes((Long) row[1]));
            }
            all.add(out);
        }
        return pageOf(all, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10), "data");
    }

    private List<JsonObject> usersOfCompany(String companyId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : items("users")) {
            if (companyId.equals(str(user, "companyId"))) {
                found.add(user);
            }
        }
        return found;
    }

    /** The users of an organisation and of all organisations below it. */
    private List<JsonObject> usersUnderOrg(String orgCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : items("users")) {
            String code = orgCodeOf(user);
            if (!code.isEmpty() && isUnder(code, orgCode)) {
                found.add(user);
            }
        }
        return found;
    }

    /** The user's points: the sum of the user's point history, or the points kept on the user. */
    private long userPoints(JsonObject user) {
        long sum = 0;
        boolean any = false;
        for (JsonObject entry : items("pointHistory")) {
            if (str(user, "openId").equals(str(entry, "openId"))) {
                sum += (long) num(entry, "point");
                any = true;
            }
        }
        return any ? sum : (long) num(user, "totalPoint");
    }

    /** The user's party organisation: orgCode of the user, or of the organisation family's partyMembers. */
    private String orgCodeOf(JsonObject user) {
        String code = str(user, "orgCode");
        return code.isEmpty() ? str(store.find("partyMembers", "openId", str(user, "openId")), "orgCode") : code;
    }

    /** Whether organisation code is root or lies below it (the organisation family's orgs, by parentCode). */
    private boolean isUnder(String code, String root) {
        for (int depth = 0; !code.isEmpty() && depth < 50; depth++) {
            if (code.equals(root)) {
                return true;
            }
            code = str(store.find("orgs", "orgCode", code), "parentCode");
        }
        return false;
    }

    // ---- questionnaires and online tests -------------------------------------------------------------------------

    /** The user's questionnaires (type 1) or tests (type 2) of the user's company: finished ones with their score, or
     * the ones to do. */
    private Object evaluations(Exchange ex, int type) {
        String openId = ex.var("openId");
        boolean finished = "true".equals(ex.query("isFinish"));
        String companyId = str(store.find("users", "openId", openId), "companyId");
        JsonArray all = new JsonArray();
        for (JsonObject quiz : items("evaluations")) {
            if (type != (int) num(quiz, "type") || !companyId.equals(str(quiz, "companyId"))) {
                continue;
            }
            JsonObject answer = answerOf(openId, str(quiz, "questionId"));
            if (finished != (answer != null)) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", str(quiz, "title"));
            out.addProperty("startTime", str(quiz, "startTime"));
            out.addProperty("endTime", str(quiz, "endTime"));
            out.addProperty("score", answer == null ? "" : str(answer, "score"));
            out.addProperty("quizUrl", server.base() + ES + "quiz/" + str(quiz, "questionId") + "?openId=");
            all.add(out);
        }
        return pageOf(all, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10), "data");
    }

    private JsonObject answerOf(String openId, String questionId) {
        for (JsonObject answer : items("evaluationAnswers")) {
            if (openId.equals(str(answer, "openId")) && questionId.equals(str(answer, "questionId"))) {
                return answer;
            }
        }
        return null;
    }

    /** The H5 page of a questionnaire or test (the app opens quizUrl + openId). */
    private Object quizPage(Exchange ex) {
        JsonObject quiz = store.find("evaluations", "questionId", ex.var("questionId"));
        if (quiz == null) {
            return new StandInServer.Html(StandInServer.page("问卷", "<p>没有这份问卷</p>"));
        }
        String openId = ex.query("openId") == null ? "" : ex.query("openId");
        if (now("yyyy-MM-dd HH:mm").compareTo(str(quiz, "startTime")) < 0) {
            return new StandInServer.Html(StandInServer.page(html(str(quiz, "title")), "<p>尚未开始，开始时间 " + html(str(quiz, "startTime")) + "</p>"));
        }
        JsonObject answer = answerOf(openId, str(quiz, "questionId"));
        if (answer != null) {
            return new StandInServer.Html(StandInServer.page(html(str(quiz, "title")), "<p>已完成" + score(answer) + "</p>"));
        }
        StringBuilder form = new StringBuilder("<form method='post' action='/" + ES + "quiz/" + html(str(quiz, "questionId")) + "'>");
        form.append("<input type='hidden' name='openId' value='").append(html(openId)).append("'>");
        JsonArray questions = quiz.has("questions") ? quiz.getAsJsonArray("questions") : new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            JsonObject item = questions.get(i).getAsJsonObject();
            form.append("<p>").append(i + 1).append(". ").append(html(str(item, "question"))).append("</p>");
            JsonArray options = item.getAsJsonArray("options");
            for (int j = 0; j < options.size(); j++) {
                form.append("<label><input type='radio' name='q").append(i).append("' value='").append(j).append("'> ")
                        .append(html(options.get(j).getAsString())).append("</label><br>");
            }
        }
        form.append("<p><button type='submit'>提交</button></p></form>");
        return new StandInServer.Html(StandInServer.page(html(str(quiz, "title")), form.toString()));
    }

    /** Records the user's answers; a test is scored out of 100 from the right answers. */
    private Object quizAnswer(Exchange ex) {
        JsonObject quiz = store.find("evaluations", "questionId", ex.var("questionId"));
        Map<String, String> form = ex.form();
        String openId = form.getOrDefault("openId", "");
        if (quiz == null || openId.isEmpty() || store.find("users", "openId", openId) == null) {
            return new StandInServer.Html(StandInServer.page("问卷", "<p>提交失败</p>"));
        }
        if (now("yyyy-MM-dd HH:mm").compareTo(str(quiz, "startTime")) < 0) {
            return new StandInServer.Html(StandInServer.page(html(str(quiz, "title")), "<p>尚未开始</p>"));
        }
        JsonArray questions = quiz.has("questions") ? quiz.getAsJsonArray("questions") : new JsonArray();
        int right = 0;
        for (int i = 0; i < questions.size(); i++) {
            String chosen = form.get("q" + i);
            if (chosen != null && chosen.equals(str(questions.get(i).getAsJsonObject(), "answer"))) {
                right++;
            }
        }
        JsonObject answer;
        synchronized (store) {
            answer = answerOf(openId, str(quiz, "questionId"));
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("openId", openId);
                answer.addProperty("questionId", str(quiz, "questionId"));
                answer.addProperty("score", (int) num(quiz, "type") == 2 && questions.size() > 0
                        ? String.valueOf(right * 100 / questions.size()) : "");
                answer.addProperty("finishTime", now("yyyy-MM-dd HH:mm:ss"));
                store.add("evaluationAnswers", answer);
            }
        }
        // As the real page does, it tells the app (window.hello.showAndroid) that the user is done.
        return new StandInServer.Html(StandInServer.page(html(str(quiz, "title")), "<p>提交成功" + score(answer) + "</p>"
                + "<script>if (window.hello) { window.hello.showAndroid(); }</script>"));
    }

    private static String score(JsonObject answer) {
        return str(answer, "score").isEmpty() ? "" : "，得分 " + str(answer, "score");
    }

    // ---- study tasks ---------------------------------------------------------------------------------------------

    /** The study tasks of the user's organisation (tasks of an organisation above it included), one page, with the
     * time the user has spent on each. */
    private Object tasks(Exchange ex) {
        String openId = openId(ex, ex.query("openId"));
        String orgCode = ex.query("orgCode") == null ? "" : ex.query("orgCode");
        JsonArray all = new JsonArray();
        for (JsonObject task : items("studyTasks")) {
            if (orgCode.isEmpty() || !isUnder(orgCode, str(task, "orgCode"))) {
                continue;
            }
            long learned = 0;
            for (JsonObject view : items("studyViews")) {
                if (openId.equals(str(view, "openId")) && str(task, "studyTaskId").equals(str(view, "studyTaskId"))) {
                    learned += seconds(view);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("studyTaskId", str(task, "studyTaskId"));
            out.addProperty("studyTaskName", str(task, "studyTaskName"));
            out.addProperty("orgName", str(task, "orgName"));
            out.addProperty("studyStartTime", str(task, "studyStartTime"));
            out.addProperty("studyEndTime", str(task, "studyEndTime"));
            out.addProperty("studyDuration", str(task, "studyDuration"));
            out.addProperty("learnTime", String.valueOf(learned * 1000));
            all.add(out);
        }
        return pageOf(all, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10), "data");
    }

    /** The courses of one study task. */
    private Object taskCourses(Exchange ex) {
        JsonObject task = store.find("studyTasks", "studyTaskId", ex.query("studyTaskId"));
        if (task == null) {
            return StandInServer.fail("404", "学习任务不存在");
        }
        JsonArray content = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("courseIds")) {
            JsonObject course = store.find("studyCourses", "courseId", id.getAsString());
            if (course != null) {
                JsonObject out = new JsonObject();
                out.addProperty("id", str(course, "courseId"));
                out.addProperty("courseName", str(course, "title"));
                out.addProperty("courseDesc", str(course, "dec"));
                out.addProperty("coverPicture", url(str(course, "coverImg")));
                content.add(out);
            }
        }
        return StandInServer.ok(content);
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private List<JsonObject> items(String list) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list(list)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject pageOf(JsonArray all, int pageNum, int pageSize, String key) {
        JsonObject content = new JsonObject();
        content.addProperty("pageTotal", StandInServer.pageTotal(all, pageSize));
        content.add(key, StandInServer.page(all, pageNum, pageSize));
        return StandInServer.ok(content);
    }

    /** The openId sent by the app, or the signed-in user's. */
    private static String openId(Exchange ex, String sent) {
        return sent != null && !sent.isEmpty() ? sent : str(ex.user, "openId");
    }

    /** A field as text ("" when missing or null). */
    private static String str(JsonObject item, String field) {
        if (item == null || !item.has(field) || item.get(field).isJsonNull()) {
            return "";
        }
        JsonElement value = item.get(field);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double num(JsonObject item, String field) {
        try {
            return Double.parseDouble(str(item, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long seconds(JsonObject view) {
        return (long) num(view, "courseDuration");
    }

    /** A stored picture path made into an address the app can load; "" stays "". */
    private String url(String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String hoursMinutes(long seconds) {
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    private static String shortDuration(long seconds) {
        if (seconds >= 3600) {
            return hoursMinutes(seconds);
        }
        return seconds >= 60 ? seconds / 60 + "分钟" : seconds + "秒";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
