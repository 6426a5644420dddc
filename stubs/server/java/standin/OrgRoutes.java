/*
 * Part of the stand-in server (see StandInServer): the organisation family. Party organisations (info, leaders,
 * members, activities, the user's roles), meeting notices and meeting records
 * (api/party-affairs-service/...), the address book (api/oauth-resource/depart|user/...) and the files these
 * answers point at (files/org/...).
 * Lists of data.json: orgs, orgLeaders, orgActivities, orgRoles, meetingNotices, meetingRecords, orgFiles; it
 * reads the account family's users (their orgCode and party fields) and departments.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class OrgRoutes {

    private static final String PARTY = "api/party-affairs-service/";

    static void register(StandInServer server) {
        Store store = server.store;

        // Members of an organisation and of the organisations under it (users by orgCode). The party profile
        // puser/query/{openId} is served by AccountRoutes (registered first, so this pattern doesn't take it).
        server.route("GET", PARTY + "puser/{orgCode}", ex -> {
            Set<String> orgs = subtree(store, ex.var("orgCode"));
            JsonArray rows = new JsonArray();
            for (String orgCode : orgs) {
                for (JsonElement e : store.where("users", "orgCode", orgCode)) {
                    JsonObject user = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("userName", text(user, "userName"));
                    row.addProperty("userImg", url(server, text(user, "avatar")));
                    rows.add(row);
                }
            }
            JsonObject content = paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10));
            content.addProperty("recordTotal", rows.size());
            return StandInServer.ok(content);
        });

        // Leaders of an organisation; isCurrent=true keeps to that organisation, otherwise those under it too.
        server.route("GET", PARTY + "orgs/currentorgleaders", ex -> {
            String orgCode = ex.query("orgCode");
            if (store.find("orgs", "orgCode", orgCode) == null) {
                return StandInServer.fail("404", "组织不存在");
            }
            Set<String> orgs = "true".equals(ex.query("isCurrent")) ? single(orgCode) : subtree(store, orgCode);
            JsonArray rows = new JsonArray();
            for (String code : orgs) {
                List<JsonObject> leaders = objects(store.where("orgLeaders", "orgCode", code));
                leaders.sort(Comparator.comparingInt(leader -> leader.has("sort") ? leader.get("sort").getAsInt() : 0));
                for (JsonObject leader : leaders) {
                    JsonObject row = new JsonObject();
                    row.addProperty("leaderName", text(leader, "leaderName"));
                    row.addProperty("positionTitle", text(leader, "positionTitle"));
                    row.addProperty("avatarUrl", url(server, text(leader, "avatarUrl")));
                    rows.add(row);
                }
            }
            return StandInServer.ok(paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10)));
        });

        server.route("GET", PARTY + "orgs/{orgCode}", ex -> {
            JsonObject org = store.find("orgs", "orgCode", ex.var("orgCode"));
            if (org == null) {
                return StandInServer.fail("404", "组织不存在");
            }
            JsonObject content = new JsonObject();
            content.addProperty("orgName", text(org, "orgName"));
            content.addProperty("address", text(org, "address"));
            content.addProperty("tel", text(org, "tel"));
            return StandInServer.ok(content);
        });

        // Activities of an organisation, newest first; a display rule other than 0 adds those of the
        // organisations under it.
        server.route("GET", PARTY + "activities/app/activities", ex -> {
            String orgCode = ex.query("orgCode");
            Set<String> orgs = ex.queryInt("displayRule", 0) == 0 ? single(orgCode) : subtree(store, orgCode);
            List<JsonObject> found = new ArrayList<>();
            for (String code : orgs) {
                found.addAll(objects(store.where("orgActivities", "orgCode", code)));
            }
            found.sort(Comparator.comparing((JsonObject activity) -> text(activity, "releaseDate")).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject activity : found) {
                JsonObject org = store.find("orgs", "orgCode", text(activity, "orgCode"));
                JsonObject row = new JsonObject();
                row.addProperty("orgActivityId", text(activity, "orgActivityId"));
                row.addProperty("activityTitle", text(activity, "activityTitle"));
                row.addProperty("releaseDate", text(activity, "releaseDate"));
                row.addProperty("attachmentPath", url(server, text(activity, "attachmentPath")));
                row.addProperty("fromOrgName", org == null ? null : text(org, "orgName"));
                rows.add(row);
            }
            return StandInServer.ok(paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10)));
        });

        // The user's roles, one per organisation (the app switches its current organisation with them).
        server.route("GET", PARTY + "roles/rolereinfo", ex -> {
            String openId = ex.query("openId") == null ? text(ex.user, "openId") : ex.query("openId");
            JsonArray content = new JsonArray();
            for (JsonElement e : store.where("orgRoles", "openId", openId)) {
                JsonObject role = e.getAsJsonObject();
                JsonObject org = store.find("orgs", "orgCode", text(role, "orgCode"));
                JsonObject row = new JsonObject();
                row.addProperty("orgCode", text(role, "orgCode"));
                row.addProperty("orgName", org == null ? null : text(org, "orgName"));
                row.addProperty("roleName", text(role, "roleName"));
                content.add(row);
            }
            return StandInServer.ok(content);
        });

        // Meeting notices of the organisations the user belongs to, latest meeting first.
        server.route("GET", PARTY + "notice/appnoticepaging", ex -> {
            JsonArray rows = new JsonArray();
            for (JsonObject notice : ofUserOrgs(store, "meetingNotices", openId(ex))) {
                JsonObject row = new JsonObject();
                row.addProperty("noticeId", text(notice, "noticeId"));
                row.addProperty("noticeName", text(notice, "noticeName"));
                row.addProperty("noticeType", text(notice, "noticeType"));
                row.addProperty("noticePlace", text(notice, "noticePlace"));
                row.addProperty("meetingStartTimeStr", text(notice, "meetingStartTime"));
                row.addProperty("meetingEndTimeStr", text(notice, "meetingEndTime"));
                row.addProperty("noticeDuration", duration(text(notice, "meetingStartTime"), text(notice, "meetingEndTime")));
                row.addProperty("isNoticeEnd", ended(text(notice, "meetingEndTime")) ? "1" : "0");
                rows.add(row);
            }
            return StandInServer.ok(paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10)));
        });

        server.route("GET", PARTY + "notice/detailsinfo", ex -> {
            JsonObject notice = store.find("meetingNotices", "noticeId", ex.query("noticeId"));
            if (notice == null) {
                return StandInServer.fail("404", "会议通知不存在");
            }
            JsonObject content = new JsonObject();
            content.addProperty("noticeName", text(notice, "noticeName"));
            content.addProperty("meetingTypeId", notice.has("meetingTypeId") ? notice.get("meetingTypeId").getAsInt() : 0);
            content.addProperty("meetingStartTimeStr", text(notice, "meetingStartTime"));
            content.addProperty("meetingEndTimeStr", text(notice, "meetingEndTime"));
            content.addProperty("noticePlace", text(notice, "noticePlace"));
            content.addProperty("attachmentFilename", text(notice, "attachmentFilename"));
            content.addProperty("attachmentPath", url(server, text(notice, "attachmentPath")));
            return StandInServer.ok(content);
        });

        // Meeting records of the organisations the user belongs to, latest meeting first.
        server.route("GET", PARTY + "meeting/appmeetingpaging", ex -> {
            JsonArray rows = new JsonArray();
            for (JsonObject meeting : ofUserOrgs(store, "meetingRecords", openId(ex))) {
                JsonObject org = store.find("orgs", "orgCode", text(meeting, "orgCode"));
                JsonObject row = new JsonObject();
                row.addProperty("meetingId", text(meeting, "meetingId"));
                row.addProperty("meetingName", text(meeting, "meetingName"));
                row.addProperty("meetingTypeName", text(meeting, "meetingTypeName"));
                row.addProperty("meetingStartTimeStr", text(meeting, "meetingStartTime"));
                row.addProperty("orgName", org == null ? null : text(org, "orgName"));
                for (String field : new String[]{"meetingTopics", "meetingContent", "meetingDecision", "shouldAttendNum",
                        "actualAttendName", "notAttendName"}) {
                    row.addProperty(field, text(meeting, field));
                }
                rows.add(row);
            }
            return StandInServer.ok(paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10)));
        });

        server.route("GET", PARTY + "meeting/detailsinfo", ex -> {
            JsonObject meeting = store.find("meetingRecords", "meetingId", ex.query("meetingId"));
            if (meeting == null) {
                return StandInServer.fail("404", "会议记录不存在");
            }
            JsonObject org = store.find("orgs", "orgCode", text(meeting, "orgCode"));
            JsonObject content = meeting.deepCopy();
            content.addProperty("orgName", org == null ? null : text(org, "orgName"));
            content.addProperty("orgId", org == null || !org.has("orgId") ? 0 : org.get("orgId").getAsInt());
            content.addProperty("meetingStartTimeStr", text(meeting, "meetingStartTime"));
            content.addProperty("meetingEndTimeStr", text(meeting, "meetingEndTime"));
            content.addProperty("meetingDate", text(meeting, "meetingStartTime").substring(0, 10));
            content.addProperty("attachmentPath", url(server, text(meeting, "attachmentPath")));
            return StandInServer.ok(content);
        });

        // Address book: the departments under a department of a company ("0" = the top level).
        server.route("GET", "api/oauth-resource/depart/{companyId}/{departId}", ex -> {
            String companyId = ex.var("companyId");
            String parentId = ex.var("departId");
            JsonArray content = new JsonArray();
            for (JsonObject depart : departs(store, companyId, parentId)) {
                String id = text(depart, "departId");
                JsonObject node = new JsonObject();
                node.addProperty("nodeId", id);
                node.addProperty("text", text(depart, "departName"));
                node.addProperty("isLeaf", departs(store, companyId, id).isEmpty());
                content.add(node);
            }
            return StandInServer.ok(content);
        });

        // Address book: the members of a department; the content is the BASE64 text of the page's JSON.
        server.route("GET", "api/oauth-resource/user/{companyId}/{departId}", ex -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.where("users", "companyId", ex.var("companyId"))) {
                JsonObject user = e.getAsJsonObject();
                if (ex.var("departId").equals(text(user, "departId"))) {
                    rows.add(member(server, store, user));
                }
            }
            JsonObject page = paged(rows, 1, Math.max(1, rows.size()));
            String json = StandInServer.GSON.toJson(page);
            return StandInServer.ok(Base64.getMimeEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        });

        // Address book search: members of a company whose name or mobile number holds the keywords.
        server.route("GET", "api/oauth-resource/user/query", ex -> {
            String keywords = ex.query("keywords") == null ? "" : ex.query("keywords").trim();
            String state = ex.query("state");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.where("users", "companyId", ex.query("companyId"))) {
                JsonObject user = e.getAsJsonObject();
                String name = text(user, "userName");
                String mobile = text(user, "mobileNumber");
                boolean hit = keywords.isEmpty() || (name != null && name.contains(keywords))
                        || (mobile != null && mobile.contains(keywords));
                String userState = user.has("state") ? text(user, "state") : "1";
                if (hit && (state == null || state.isEmpty() || state.equals(userState))) {
                    rows.add(member(server, store, user));
                }
            }
            return StandInServer.ok(paged(rows, ex.queryInt("pageNum", 1), ex.queryInt("pageSize", 10)));
        });

        // The files the answers above point at: PNG images made on the fly, texts from orgFiles.
        server.open("GET", "files/org/{name}", ex -> {
            String name = ex.var("name");
            JsonObject file = store.find("orgFiles", "name", name);
            byte[] data;
            String type;
            if (file != null) {
                data = text(file, "text").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (name.endsWith(".png")) {
                data = Png.make(name);
                type = "image/png";
            } else {
                return new StandInServer.Status(404, StandInServer.fail("404", "文件不存在: " + name));
            }
            return ranged(ex, data, type);
        });
    }

    /** One address-book row of a user. */
    private static JsonObject member(StandInServer server, Store store, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("userName", text(user, "userName"));
        row.addProperty("userType", text(user, "userType"));
        row.addProperty("mobileNumber", text(user, "mobileNumber"));
        row.addProperty("email", text(user, "email"));
        row.addProperty("avatar", url(server, text(user, "avatar")));
        row.addProperty("departName", departName(store, user));
        return row;
    }

    private static String departName(Store store, JsonObject user) {
        if (text(user, "departName") != null) {
            return text(user, "departName");
        }
        JsonObject depart = store.find("departments", "departId", text(user, "departId"));
        return depart == null ? null : text(depart, "departName");
    }

    /** Departments of a company whose parent is parentId (top-level ones have parentId "0"). */
    private static List<JsonObject> departs(Store store, String companyId, String parentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.where("departments", "companyId", companyId)) {
            JsonObject depart = e.getAsJsonObject();
            String parent = text(depart, "parentId");
            if (parentId.equals(parent == null || parent.isEmpty() ? "0" : parent)) {
                found.add(depart);
            }
        }
        return found;
    }

    /** Items of a list (meetingNotices, meetingRecords) of the user's organisations, latest start first. */
    private static List<JsonObject> ofUserOrgs(Store store, String list, String openId) {
        Set<String> orgs = new LinkedHashSet<>();
        JsonObject user = store.find("users", "openId", openId);
        if (user != null && text(user, "orgCode") != null) {
            orgs.add(text(user, "orgCode"));
        }
        for (JsonElement e : store.where("orgRoles", "openId", openId)) {
            orgs.add(text(e.getAsJsonObject(), "orgCode"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (orgs.contains(text(e.getAsJsonObject(), "orgCode"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject item) -> text(item, "meetingStartTime")).reversed());
        return found;
    }

    private static String openId(Exchange ex) {
        return ex.query("openId") == null ? text(ex.user, "openId") : ex.query("openId");
    }

    /** An organisation and all those under it (parentCode), the organisation first. */
    private static Set<String> subtree(Store store, String orgCode) {
        Set<String> codes = new LinkedHashSet<>();
        if (orgCode == null) {
            return codes;
        }
        codes.add(orgCode);
        for (JsonElement e : store.where("orgs", "parentCode", orgCode)) {
            codes.addAll(subtree(store, text(e.getAsJsonObject(), "orgCode")));
        }
        return codes;
    }

    private static Set<String> single(String orgCode) {
        Set<String> codes = new LinkedHashSet<>();
        if (orgCode != null) {
            codes.add(orgCode);
        }
        return codes;
    }

    /** {"pageTotal", "data"}: page pageNum of the rows. */
    private static JsonObject paged(JsonArray rows, int pageNum, int pageSize) {
        JsonObject content = new JsonObject();
        content.addProperty("pageTotal", StandInServer.pageTotal(rows, pageSize));
        content.add("data", StandInServer.page(rows, pageNum, pageSize));
        return content;
    }

    private static List<JsonObject> objects(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String text(JsonObject item, String field) {
        if (item == null) {
            return null;
        }
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A stored relative path as a full address on this server (the app loads these as they are). */
    private static String url(StandInServer server, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return server.base() + path;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm";

    private static boolean ended(String end) throws ParseException {
        return new SimpleDateFormat(TIME).parse(end).before(new Date());
    }

    private static String duration(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME);
        long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
        return minutes % 60 == 0 ? minutes / 60 + "小时" : minutes + "分钟";
    }

    /** The bytes, or the part a "Range: bytes=a-b" header asks for (the app's downloader may split a file). */
    private static Object ranged(Exchange ex, byte[] data, String type) {
        ex.http.getResponseHeaders().add("Accept-Ranges", "bytes");
        String range = ex.header("Range");
        if (range == null || !range.startsWith("bytes=") || data.length == 0) {
            return new StandInServer.Bytes(data, type);
        }
        String[] ends = range.substring(6).split(",")[0].trim().split("-", -1);
        int from;
        int to;
        if (ends[0].isEmpty()) {
            from = Math.max(0, data.length - Integer.parseInt(ends[1]));
            to = data.length - 1;
        } else {
            from = Integer.parseInt(ends[0]);
            to = ends[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ends[1]));
        }
        if (from > to || from >= data.length) {
            ex.http.getResponseHeaders().add("Content-Range", "bytes */" + data.length);
            return new StandInServer.Status(416, new StandInServer.Bytes(new byte[0], type));
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        ex.http.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        return new StandInServer.Status(206, new StandInServer.Bytes(part, type));
    }
}
