/*
 * Part of the stand-in server (see StandInServer): the account family. The signed-in user and the party profile,
 * password check and change, avatar upload, points (login points, history, rules), messages and their read state,
 * the privacy policy and consent, the home feed and party-work lists, the company's display rule and HCMS site,
 * the version check and APK download, and the H5 pages the app's WebViews open (/app/, /vote, /act, /content/,
 * /newsdetail/, /index.html).
 * Lists (data.json): users, companies, departments, hcmsSites, pointRules, pointHistory, messages,
 * privacyPolicies, privacyConsents, homeChannels, homeContents, votes, studyNotes, appReleases. Read from other
 * families: orgs and orgActivities (organisation: the feed's activities channel, /act), studyContents (study: /content/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.AccountPages.empty;
import static standin.AccountPages.esc;
import static standin.AccountPages.str;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class AccountRoutes {

    /** Lists of the other families an H5 page may name an item of (looked up by id when present). */
    private static final String[] ACTIVITY_LISTS = {"orgActivities"};
    private static final String[] CONTENT_LISTS = {"studyContents", "homeContents"};

    static void register(StandInServer server) {
        Store store = server.store;
        // Avatars live only in this in-memory map, so after the server restarts the user's stored
        // avatar path falls through to a generated PNG in the upload/account route below.
        Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        AtomicInteger uploadCount = new AtomicInteger();

        // ---- the signed-in user ----
        server.route("GET", "api/oauth-resource/user", ex -> {
            JsonObject user = ex.user;
            JsonObject content = new JsonObject();
            for (String field : new String[]{"openId", "userName", "mobileNumber", "companyId", "companyName", "departId", "departName"}) {
                content.add(field, user.get(field));
            }
            content.addProperty("avatar", absolute(server, str(user, "avatar")));
            return ok(content);
        });

        // Is the password safe enough: at least 8 characters with letters and digits.
        server.route("GET", "api/oauth-resource/account/password", ex -> {
            String password = String.valueOf(str(ex.user, "password"));
            boolean safe = password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
            return safe ? ok(null) : fail("40001", "密码过于简单，请修改密码");
        });

        // Change the password: each one comes Base64-encoded (UserPassword).
        server.route("PUT", "api/oauth-resource/account/password", ex -> {
            JsonObject body = ex.json().getAsJsonObject();
            String oldPwd;
            String newPwd;
            String repeatPwd;
            try {
                oldPwd = decode(str(body, "oldPwd"));
                newPwd = decode(str(body, "newPwd"));
                repeatPwd = decode(str(body, "repeatPwd"));
            } catch (IllegalArgumentException e) {
                return fail("400", "密码格式错误");
            }
            synchronized (store) {
                if (oldPwd == null || !oldPwd.equals(str(ex.user, "password"))) {
                    return fail("400", "原密码错误");
                }
                if (empty(newPwd)) {
                    return fail("400", "新密码不能为空");
                }
                if (!newPwd.equals(repeatPwd)) {
                    return fail("400", "两次输入的新密码不一致");
                }
                if (newPwd.equals(oldPwd)) {
                    return fail("400", "新密码不能与原密码相同");
                }
                ex.user.addProperty("password", newPwd);
            }
            JsonObject answer = ok(null);
            answer.addProperty("msg", "密码修改成功");
            return answer;
        });

        // Avatar upload (multipart, field "file"): the file is kept and served, the user's avatar points at it.
        server.route("POST", "api/oauth-resource/user/avatar", ex -> {
            AccountPages.Upload upload = AccountPages.multipartFile(ex.header("Content-Type"), ex.body, "file");
            if (upload == null || upload.data.length == 0) {
                return fail("400", "没有收到头像文件");
            }
            String name = upload.fileName == null ? "" : upload.fileName;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
            String file = "avatar-" + str(ex.user, "openId") + "-" + uploadCount.incrementAndGet() + ext;
            uploads.put(file, upload.data);
            String path = "upload/account/" + file;
            synchronized (store) {
                ex.user.addProperty("avatar", path);
            }
            JsonObject content = new JsonObject();
            content.addProperty("avatar", server.base() + path);
            return ok(content);
        });

        // Pictures: uploaded avatars as kept, any other name as a small generated PNG.
        server.open("GET", "upload/account/{name}", ex -> {
            byte[] kept = uploads.get(ex.var("name"));
            if (kept != null) {
                String name = ex.var("name").toLowerCase();
                return new StandInServer.Bytes(kept, name.endsWith(".png") ? "image/png" : "image/jpeg");
            }
            // Any name that was not uploaded in this run gets a generated picture here, not a
            // not-found answer.
            return new StandInServer.Bytes(Png.make(ex.var("name")), "image/png");
        });

        // ---- points ----
        server.route("PUT", "api/oauth-server/point", ex -> {
            String openId = ex.query("openId");
            String companyId = ex.query("companyId");
            if (empty(openId) || empty(companyId)) {
                return fail("400", "缺少companyId或openId");
            }
            if (!openId.equals(str(ex.user, "openId"))) {
                return fail("403", "只能为本人记录登录积分");
            }
            JsonObject rule = rule(store, companyId, "login");
            if (rule == null) {
                return fail("404", "单位未设置登录积分规则");
            }
            int added = addPoints(store, openId, rule);
            JsonObject content = new JsonObject();
            content.addProperty("point", added);
            content.addProperty("totalPoint", String.valueOf(totalPoint(store, openId)));
            JsonObject answer = ok(content);
            if (added == 0) {
                answer.addProperty("msg", "今日登录积分已达上限");
            }
            return answer;
        });

        server.route("GET", "api/point-service/point/{openId}", ex -> {
            String openId = ex.var("openId");
            int pageNum = ex.queryInt("pageNum", 1);
            int pageSize = ex.queryInt("pageSize", 10);
            JsonArray history = AccountPages.array(AccountPages.newestFirst(store.where("pointHistory", "openId", openId), "createTime"));
            JsonArray data = new JsonArray();
            for (JsonElement e : StandInServer.page(history, pageNum, pageSize)) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("pointRuleName", entry.get("pointRuleName"));
                row.add("createTime", entry.get("createTime"));
                row.add("point", entry.get("point"));
                data.add(row);
            }
            JsonObject list = new JsonObject();
            list.addProperty("pageTotal", StandInServer.pageTotal(history, pageSize));
            list.add("data", data);
            JsonObject content = new JsonObject();
            content.addProperty("totalPoint", String.valueOf(totalPoint(store, openId)));
            content.add("pointHistoryList", list);
            return ok(content);
        });

        server.route("GET", "api/point-service/rules/{companyId}", ex -> {
            String openId = str(ex.user, "openId");
            JsonArray rules = new JsonArray();
            for (JsonElement e : store.where("pointRules", "companyId", ex.var("companyId"))) {
                JsonObject rule = e.getAsJsonObject();
                if (!rule.has("isValid") || !rule.get("isValid").getAsBoolean()) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"pointRuleDictId", "pointRuleName", "pointRuleType", "pointRuleDesc", "pointFormula",
                        "isValid", "frequencyLimit", "companyId", "operateType", "updateTime", "isRepeatable"}) {
                    row.add(field, rule.get(field));
                }
                row.addProperty("currentLimit", String.valueOf(countToday(store, openId, str(rule, "pointRuleDictId"))));
                rules.add(row);
            }
            JsonObject answer = ok(rules);
            answer.add("options", new JsonObject());
            return answer;
        });

        // ---- messages ----
        server.route("GET", "api/message-service/message", ex ->
                ok(messagePage(store, str(ex.user, "openId"), null, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10))));

        server.route("GET", "api/message-service/message/homepage", ex ->
                ok(messagePage(store, str(ex.user, "openId"), ex.query("isRead"), ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10))));

        server.route("PUT", "api/message-service/message/{messageId}", ex -> {
            synchronized (store) {
                for (JsonElement e : store.where("messages", "messageRecordId", ex.var("messageId"))) {
                    JsonObject message = e.getAsJsonObject();
                    if (String.valueOf(str(ex.user, "openId")).equals(str(message, "openId"))) {
                        message.addProperty("read", true);
                        return ok(null);
                    }
                }
            }
            return fail("404", "消息不存在");
        });

        // ---- privacy ----
        server.open("GET", "api/app-service/privacy/oauth", ex -> {
            JsonObject latest = null;
            for (JsonElement e : store.list("privacyPolicies")) {
                JsonObject policy = e.getAsJsonObject();
                if (latest == null || AccountPages.compareVersions(str(policy, "appPrivacyVersion"), str(latest, "appPrivacyVersion")) > 0) {
                    latest = policy;
                }
            }
            if (latest == null) {
                return fail("404", "暂无隐私政策");
            }
            JsonObject content = new JsonObject();
            content.add("appPrivacyText", latest.get("appPrivacyText"));
            content.add("appPrivacyVersion", latest.get("appPrivacyVersion"));
            return ok(content);
        });

        server.route("POST", "api/app-service/privacy", ex -> {
            JsonObject body = ex.json().getAsJsonObject();
            JsonObject consent = new JsonObject();
            consent.addProperty("openId", str(ex.user, "openId"));
            for (String field : new String[]{"companyId", "uniqueId", "userName", "appPrivacyVersion"}) {
                consent.add(field, body.get(field));
            }
            consent.addProperty("consentTime", AccountPages.now());
            store.add("privacyConsents", consent);
            return ok(null);
        });

        // ---- home feed and party work ----
        server.route("GET", "api/app-service/content/index/app", ex -> {
            String companyId = ex.query("companyId");
            String orgCode = ex.query("orgCode");
            String siteId = ex.query("siteId");
            List<JsonObject> channels = new ArrayList<>();
            for (JsonElement e : store.where("homeChannels", "companyId", companyId)) {
                channels.add(e.getAsJsonObject());
            }
            channels.sort(Comparator.comparingInt(homeChannel -> homeChannel.has("sort") ? homeChannel.get("sort").getAsInt() : 0));
            JsonArray content = new JsonArray();
            for (JsonObject homeChannel : channels) {
                String channelSite = str(homeChannel, "siteId");
                if (!empty(siteId) && !"-1".equals(siteId) && channelSite != null && !channelSite.equals(siteId)) {
                    continue;
                }
                int type = homeChannel.get("fromChannelType").getAsInt();
                if (type == 3 && empty(orgCode)) {
                    continue;
                }
                JsonArray dtos = new JsonArray();
                int limit = homeChannel.has("indexSize") ? homeChannel.get("indexSize").getAsInt() : 3;
                for (JsonObject item : type == 3 ? activityItems(store, orgCode) : channelItems(server, store, str(homeChannel, "channelId"))) {
                    if (dtos.size() >= limit) {
                        break;
                    }
                    dtos.add(item);
                }
                if (dtos.size() == 0) {
                    continue;
                }
                JsonObject channel = new JsonObject();
                channel.add("channelId", homeChannel.get("channelId"));
                channel.add("channelName", homeChannel.get("channelName"));
                channel.addProperty("fromChannelType", type);
                channel.add("contentIndexDtos", dtos);
                content.add(channel);
            }
            return ok(content);
        });

        server.route("GET", "api/app-service/content/index/list", ex -> {
            int pageNum = ex.queryInt("pageNum", 1);
            int pageSize = ex.queryInt("pageSize", 10);
            JsonArray items = AccountPages.array(AccountPages.newestFirst(
                    store.where("homeContents", "channelId", String.valueOf(ex.query("channelId"))), "releaseDate"));
            JsonArray data = new JsonArray();
            for (JsonElement e : StandInServer.page(items, pageNum, pageSize)) {
                JsonObject item = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", item.get("id"));
                row.add("title", item.get("title"));
                row.addProperty("titleImg", firstPicture(server, item));
                row.add("releaseDate", item.get("releaseDate"));
                data.add(row);
            }
            JsonObject content = new JsonObject();
            content.addProperty("pageTotal", StandInServer.pageTotal(items, pageSize));
            content.add("data", data);
            return ok(content);
        });

        // ---- company ----
        server.route("GET", "api/app-service/roledisplay/displayrule/{companyId}", ex -> {
            JsonObject company = store.find("companies", "companyId", ex.var("companyId"));
            if (company == null) {
                return fail("404", "单位不存在");
            }
            return ok(company.has("displayRule") ? company.get("displayRule").getAsInt() : 0);
        });

        server.open("GET", "hecms/api/admin/site/company", ex -> {
            JsonObject site = store.find("hcmsSites", "companyId", String.valueOf(ex.query("companyId")));
            JsonObject answer = site == null ? fail("404", "单位未开通站点") : ok(null);
            answer.remove("content");
            answer.add("body", site == null ? null : site.deepCopy());
            return answer;
        });

        // ---- party profile ----
        server.route("GET", "api/party-affairs-service/puser/query/{openId}", ex -> {
            JsonObject user = store.find("users", "openId", ex.var("openId"));
            if (user == null) {
                return fail("404", "未找到党员信息");
            }
            JsonObject content = new JsonObject();
            for (String field : new String[]{"userName", "mobileNumber", "email", "education", "ethnicGroup", "nativePlace",
                    "partyDate", "toFullMembersDate", "orgCode"}) {
                content.add(field, user.get(field));
            }
            JsonObject org = store.find("orgs", "orgCode", String.valueOf(str(user, "orgCode")));
            content.addProperty("orgName", org == null ? str(user, "orgName") : str(org, "orgName"));
            content.add("workCompany", user.get("companyName"));
            return ok(content);
        });

        // ---- version check and download ----
        server.open("GET", "app-release/release/callback", ex -> {
            JsonObject newest = null;
            for (JsonElement e : store.where("appReleases", "platformType", String.valueOf(ex.query("platform")))) {
                JsonObject release = e.getAsJsonObject();
                if (!String.valueOf(ex.query("envTag")).equals(str(release, "environmentTag"))) {
                    continue;
                }
                if (newest == null || AccountPages.compareVersions(str(release, "versionName"), str(newest, "versionName")) > 0) {
                    newest = release;
                }
            }
            if (newest == null) {
                return fail("404", "没有可用的版本");
            }
            JsonObject content = new JsonObject();
            for (String field : new String[]{"releaseId", "releaseNote", "versionName", "updateTime", "packageName",
                    "operatorName", "isForce", "platformType", "environmentName", "environmentTag"}) {
                content.add(field, newest.get(field));
            }
            content.addProperty("releaseEnvironmentId", str(newest, "environmentTag"));
            content.addProperty("filePath", server.base() + "app-release/download/" + str(newest, "fileName"));
            JsonObject answer = ok(content);
            answer.add("options", new JsonObject());
            return answer;
        });

        server.open("GET", "app-release/download/{file}", ex -> {
            JsonObject release = store.find("appReleases", "fileName", ex.var("file"));
            if (release == null) {
                return new StandInServer.Status(404, fail("404", "文件不存在"));
            }
            // The bytes are AccountPages.apk's small zip, sent with the APK media type, so no
            // installable package is served.
            return new StandInServer.Bytes(AccountPages.apk(release), "application/vnd.android.package-archive");
        });

        registerPages(server, store);
    }

    /** The H5 pages. The app opens each bare and then calls a JS function with ids; the page reloads with them in the query. */
    private static void registerPages(StandInServer server, Store store) {
        // Portal: getToken(token, companyName, companyId)
        server.open("GET", "app/", ex -> {
            String companyId = ex.query("companyId");
            String script = script("getToken(token, companyName, companyId)", "companyId=' + encodeURIComponent(companyId)");
            JsonObject company = companyId == null ? null : store.find("companies", "companyId", companyId);
            if (company == null) {
                return html("党建门户", script + "<p>" + (companyId == null ? "正在加载…" : "单位不存在") + "</p>");
            }
            StringBuilder body = new StringBuilder(script);
            body.append("<p><b>").append(esc(str(company, "companyName"))).append("</b></p>");
            body.append("<p><a href='/vote?companyId=").append(enc(companyId)).append("'>网络投票</a></p>");
            List<JsonObject> channels = new ArrayList<>();
            for (JsonElement e : store.where("homeChannels", "companyId", companyId)) {
                channels.add(e.getAsJsonObject());
            }
            channels.sort(Comparator.comparingInt(homeChannel -> homeChannel.has("sort") ? homeChannel.get("sort").getAsInt() : 0));
            for (JsonObject homeChannel : channels) {
                if (empty(str(homeChannel, "channelId")) || homeChannel.get("fromChannelType").getAsInt() == 3) {
                    continue;
                }
                body.append("<h4>").append(esc(str(homeChannel, "channelName"))).append("</h4><ul>");
                for (JsonObject item : AccountPages.newestFirst(store.where("homeContents", "channelId", str(homeChannel, "channelId")), "releaseDate")) {
                    body.append("<li><a href='/newsdetail/?id=").append(enc(str(item, "id"))).append("'>")
                            .append(esc(str(item, "title"))).append("</a></li>");
                }
                body.append("</ul>");
            }
            return html("党建门户", body.toString());
        });

        // Vote: getToken(token, openId, companyId, orgCode)
        server.open("GET", "vote", ex -> {
            String openId = ex.query("openId");
            String companyId = ex.query("companyId");
            String script = script("getToken(token, openId, companyId, orgCode)",
                    "openId=' + encodeURIComponent(openId) + '&companyId=' + encodeURIComponent(companyId) + '&orgCode=' + encodeURIComponent(orgCode)");
            if (companyId == null) {
                return html("网络投票", script + "<p>正在加载…</p>");
            }
            StringBuilder body = new StringBuilder(script);
            JsonArray votes = store.where("votes", "companyId", companyId);
            if (votes.size() == 0) {
                body.append("<p>暂无投票</p>");
            }
            for (JsonElement e : votes) {
                JsonObject vote = e.getAsJsonObject();
                boolean voted = !empty(openId) && voters(vote).contains(openId);
                body.append("<h4>").append(esc(str(vote, "title"))).append("</h4><p>截止日期：").append(esc(str(vote, "endTime"))).append("</p>");
                body.append("<form method='post' action='/vote'>")
                        .append("<input type='hidden' name='voteId' value='").append(esc(str(vote, "voteId"))).append("'>")
                        .append("<input type='hidden' name='openId' value='").append(esc(openId)).append("'>")
                        .append("<input type='hidden' name='companyId' value='").append(esc(companyId)).append("'><ul>");
                for (JsonElement o : vote.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject();
                    body.append("<li>");
                    if (!voted && !empty(openId)) {
                        body.append("<input type='radio' name='optionId' value='").append(esc(str(option, "optionId"))).append("'> ");
                    }
                    body.append(esc(str(option, "text"))).append(" <span class='count'>").append(option.get("count").getAsInt()).append("票</span></li>");
                }
                body.append("</ul>");
                if (voted) {
                    body.append("<p>您已投票</p>");
                } else if (!empty(openId)) {
                    body.append("<button type='submit'>投票</button>");
                }
                body.append("</form>");
            }
            return html("网络投票", body.toString());
        });

        server.open("POST", "vote", ex -> {
            Map<String, String> form = ex.form();
            String openId = form.get("openId");
            String companyId = form.get("companyId");
            JsonObject vote = store.find("votes", "voteId", String.valueOf(form.get("voteId")));
            if (vote == null || empty(openId) || store.find("users", "openId", openId) == null) {
                return html("网络投票", "<p>投票失败：请从客户端进入投票页面</p>");
            }
            synchronized (store) {
                if (voters(vote).contains(openId)) {
                    return html("网络投票", "<p>您已投过票</p><p><a href='/vote?openId=" + enc(openId) + "&companyId=" + enc(companyId) + "'>返回</a></p>");
                }
                JsonObject chosen = null;
                for (JsonElement option : vote.getAsJsonArray("options")) {
                    if (option.getAsJsonObject().get("optionId").getAsString().equals(form.get("optionId"))) {
                        chosen = option.getAsJsonObject();
                    }
                }
                if (chosen == null) {
                    return html("网络投票", "<p>请选择一个选项</p><p><a href='/vote?openId=" + enc(openId) + "&companyId=" + enc(companyId) + "'>返回</a></p>");
                }
                chosen.addProperty("count", chosen.get("count").getAsInt() + 1);
                if (!vote.has("voters")) {
                    vote.add("voters", new JsonArray());
                }
                vote.getAsJsonArray("voters").add(openId);
            }
            return new StandInServer.Redirect("/vote?openId=" + enc(openId) + "&companyId=" + enc(companyId));
        });

        // Organisation activity: getToken(token, activityId)
        server.open("GET", "act", ex -> itemPage(store, ex.query("id"), "组织活动", ACTIVITY_LISTS,
                script("getToken(token, id)", "id=' + encodeURIComponent(id)")));

        // Party-work article: getToken(token, id)
        server.open("GET", "newsdetail/", ex -> itemPage(store, ex.query("id"), "党建工作", new String[]{"homeContents"},
                script("getToken(token, id)", "id=' + encodeURIComponent(id)")));

        // Course / collected content: getContent(token, contentId, openId, companyId, orgCode[, courseTag, studyTaskId])
        server.open("GET", "content/", ex -> itemPage(store, ex.query("id"), "内容详情", CONTENT_LISTS,
                script("getContent(token, contentId, openId, companyId, orgCode, courseTag, studyTaskId)",
                        "id=' + encodeURIComponent(contentId) + '&openId=' + encodeURIComponent(openId)")));

        // Study notes: opened as index.html#/?uid=...; the page moves the uid into the query.
        server.open("GET", "index.html", ex -> {
            String uid = ex.query("uid");
            if (uid == null) {
                return html("学习笔记", "<script>var m = /[?&]uid=([^&]*)/.exec(location.hash);"
                        + "if (m) { location.replace(location.pathname + '?uid=' + m[1] + location.hash); }</script>"
                        + "<p>正在加载…</p>");
            }
            List<JsonObject> notes = AccountPages.newestFirst(store.where("studyNotes", "uid", uid), "createTime");
            StringBuilder body = new StringBuilder();
            if (notes.isEmpty()) {
                body.append("<p>暂无学习笔记</p>");
            }
            for (JsonObject note : notes) {
                body.append("<div class='note'><h4>").append(esc(str(note, "title"))).append("</h4><p class='time'>")
                        .append(esc(str(note, "createTime"))).append("</p><p>").append(esc(str(note, "content"))).append("</p></div>");
            }
            return html("学习笔记", body.toString());
        });
    }

    /** A page showing one item found by id in the given lists (first match), or waiting for the app's JS call. */
    private static Object itemPage(Store store, String id, String title, String[] lists, String script) {
        if (id == null) {
            return html(title, script + "<p>正在加载…</p>");
        }
        JsonObject item = null;
        for (String list : lists) {
            for (String field : new String[]{"id", "contentId", "orgActivityId"}) {
                item = store.find(list, field, id);
                if (item != null) {
                    break;
                }
            }
            if (item != null) {
                break;
            }
        }
        if (item == null) {
            return html(title, script + "<p>内容不存在或已删除</p>");
        }
        String heading = first(item, "title", "activityTitle");
        String date = first(item, "releaseDate", "createTime");
        String origin = first(item, "origin", "orgName");
        String text = first(item, "text", "content");
        StringBuilder body = new StringBuilder(script);
        body.append("<h2 class='title'>").append(esc(heading)).append("</h2><p class='meta'>").append(esc(date));
        if (!empty(origin)) {
            body.append(" 来源：").append(esc(origin));
        }
        body.append("</p><div class='text'><p>").append(esc(text)).append("</p></div>");
        return html(empty(heading) ? title : heading, body.toString());
    }

    private static String first(JsonObject item, String... fields) {
        for (String field : fields) {
            JsonElement value = item.get(field);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                return value.getAsString();
            }
        }
        return null;
    }

    /** The JS function the app calls once the page has loaded: it reloads the page with the ids in the query. */
    private static String script(String signature, String query) {
        // The generated function never reads its token argument: only the ids written into the
        // query reach the server, and the page is then built from the store.
        return "<script>function " + signature + " { location.replace(location.pathname + '?" + query + "); }</script>";
    }

    private static StandInServer.Html html(String title, String body) {
        return new StandInServer.Html(StandInServer.page(esc(title), body));
    }

    private static List<String> voters(JsonObject vote) {
        List<String> list = new ArrayList<>();
        if (vote.has("voters")) {
            for (JsonElement voter : vote.getAsJsonArray("voters")) {
                list.add(voter.getAsString());
            }
        }
        return list;
    }

    private static String enc(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String base64) {
        return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** A picture or file path of the store as the app loads it: relative paths are served by this server. */
    static String absolute(StandInServer server, String path) {
        if (empty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String firstPicture(StandInServer server, JsonObject item) {
        JsonElement pictures = item.get("pictures");
        if (pictures == null || !pictures.isJsonArray() || pictures.getAsJsonArray().size() == 0) {
            return "";
        }
        return absolute(server, str(pictures.getAsJsonArray().get(0).getAsJsonObject(), "picPaths"));
    }

    private static JsonObject messagePage(Store store, String openId, String isRead, int pageNum, int pageSize) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : AccountPages.newestFirst(store.where("messages", "openId", openId), "updateTime")) {
            if (empty(isRead) || Boolean.parseBoolean(isRead) == (message.has("read") && message.get("read").getAsBoolean())) {
                mine.add(message);
            }
        }
        JsonArray all = AccountPages.array(mine);
        JsonArray data = new JsonArray();
        for (JsonElement e : StandInServer.page(all, pageNum, pageSize)) {
            JsonObject message = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String field : new String[]{"messageRecordId", "messageType", "typeName", "messageTitle", "messageContent", "updateTime", "read"}) {
                row.add(field, message.get(field));
            }
            data.add(row);
        }
        JsonObject content = new JsonObject();
        content.addProperty("pageTotal", StandInServer.pageTotal(all, pageSize));
        content.addProperty("total", all.size());
        content.add("data", data);
        return content;
    }

    /** Feed items of a channel (homeContents), newest first. */
    private static List<JsonObject> channelItems(StandInServer server, Store store, String channelId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : AccountPages.newestFirst(store.where("homeContents", "channelId", channelId), "releaseDate")) {
            JsonObject dto = new JsonObject();
            for (String field : new String[]{"id", "title", "releaseDate", "origin", "attrContentType", "pictures"}) {
                dto.add(field, item.get(field));
            }
            String url = str(item, "url");
            dto.addProperty("url", empty(url) ? null : absolute(server, url));
            items.add(dto);
        }
        return items;
    }

    /** Feed items of the organisation-activities channel: the organisation's activities (orgActivities), newest first. */
    private static List<JsonObject> activityItems(Store store, String orgCode) {
        JsonObject org = store.find("orgs", "orgCode", orgCode);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject activity : AccountPages.newestFirst(store.where("orgActivities", "orgCode", orgCode), "releaseDate")) {
            JsonObject dto = new JsonObject();
            dto.addProperty("id", str(activity, "orgActivityId"));
            dto.addProperty("title", str(activity, "activityTitle"));
            dto.addProperty("releaseDate", str(activity, "releaseDate"));
            dto.addProperty("origin", str(org, "orgName"));
            dto.addProperty("attrContentType", "1");
            JsonArray pictures = new JsonArray();
            if (!empty(str(activity, "attachmentPath"))) {
                JsonObject picture = new JsonObject();
                picture.addProperty("picPaths", str(activity, "attachmentPath"));
                pictures.add(picture);
            }
            dto.add("pictures", pictures);
            dto.add("url", null);
            items.add(dto);
        }
        return items;
    }

    /** The valid point rule of this type for a company (login, read, course...), or null. */
    static JsonObject rule(Store store, String companyId, String type) {
        for (JsonElement e : store.where("pointRules", "companyId", companyId)) {
            JsonObject rule = e.getAsJsonObject();
            if (type.equals(str(rule, "pointRuleType")) && rule.has("isValid") && rule.get("isValid").getAsBoolean()) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Adds the points of a rule to the user's point history, within the rule's daily limit (frequencyLimit, 0 = none).
     * Returns the points added (0 when the limit is reached). Other families may call this for reading/study points.
     */
    static int addPoints(Store store, String openId, JsonObject rule) {
        synchronized (store) {
            int limit = rule.has("frequencyLimit") ? rule.get("frequencyLimit").getAsInt() : 0;
            if (limit > 0 && countToday(store, openId, str(rule, "pointRuleDictId")) >= limit) {
                return 0;
            }
            int point = rule.has("point") ? rule.get("point").getAsInt() : 1;
            JsonObject record = new JsonObject();
            record.addProperty("openId", openId);
            record.addProperty("pointRuleDictId", str(rule, "pointRuleDictId"));
            record.addProperty("pointRuleName", str(rule, "pointRuleName"));
            record.addProperty("createTime", AccountPages.now());
            record.addProperty("point", point);
            store.add("pointHistory", record);
            return point;
        }
    }

    static int totalPoint(Store store, String openId) {
        int total = 0;
        for (JsonElement e : store.where("pointHistory", "openId", openId)) {
            total += e.getAsJsonObject().get("point").getAsInt();
        }
        return total;
    }

    private static int countToday(Store store, String openId, String ruleId) {
        String today = AccountPages.today();
        int count = 0;
        for (JsonElement e : store.where("pointHistory", "openId", String.valueOf(openId))) {
            JsonObject entry = e.getAsJsonObject();
            if (String.valueOf(ruleId).equals(str(entry, "pointRuleDictId")) && String.valueOf(str(entry, "createTime")).startsWith(today)) {
                count++;
            }
        }
        return count;
    }
}
