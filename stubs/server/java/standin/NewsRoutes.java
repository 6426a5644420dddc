/*
 * Part of the stand-in server (see StandInServer): the news family, the HECMS content site and what hangs on it.
 * Pages hecms/[site/]...: channel tabs (index.jhtml of a site), banners (lbwz), home sections (appsy), a column's
 * index (appsyxw, xxtz, wgdt, szyw...) and its pages index_{n}.jhtml, article pages {contentId}.jhtml; today in
 * history; comments (list sorted as asked, save, like); collect/uncollect and the favourites list built on it;
 * reading records with their points.
 * Lists: newsColumns, newsArticles, newsBanners, newsTodayInHistory, newsComments, newsFavourites, newsReadRecords
 * (data.json). Read from the account family: users, hcmsSites; points go to its pointHistory through
 * AccountRoutes.rule/addPoints.
 *
 * A site is an access path (hcmsSites, or the "site" of a column); a request without one reads the master site
 * (else the first of hcmsSites). A column's "path" is relative to its site, sub-columns are "parent/child". Its
 * "tpl" says how index_{n}.jhtml answers: "list" = one page of articles (NewsListResponse), otherwise grouped
 * (StickNewsListResponse: one group per sub-column, or a single unnamed group with the page when it has none).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NewsRoutes {

    /** Articles on one page of a column (index_{n}.jhtml). */
    private static final int PAGE_SIZE = 5;
    /** Articles shown under each sub-column header of a grouped page. */
    private static final int GROUP_SIZE = 3;
    /** Articles in a column's index.jhtml and in each home section. */
    private static final int INDEX_SIZE = 10;
    private static final int SECTION_SIZE = 4;
    private static final Pattern INDEX_PAGE = Pattern.compile("index_(\\d+)");

    private final StandInServer server;
    private final Store store;

    private NewsRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        new NewsRoutes(server).routes();
    }

    private void routes() {
        server.open("GET", "hecms/api/front/content/list", this::todayInHistory);
        server.route("POST", "hecms/api/member/comment/myCommentlist", this::comments);
        server.route("POST", "hecms/api/member/comment/mysave", this::saveComment);
        server.route("POST", "hecms/api/member/comment/comment_up", this::likeComment);
        server.route("POST", "hecms/api/member/mycontent/collectExist", this::collectExist);
        server.route("POST", "hecms/api/member/mycontent/collect", this::collect);
        // Pictures of this family: u/cms/www/<dir>/<name>.png
        server.open("GET", "u/cms/{file}", ex -> new StandInServer.Bytes(Png.make(ex.var("file")), "image/png"));
        // Every other hecms/... address is a page of the site (after the api routes above).
        server.open("GET", "hecms/{path}", this::sitePage);
        server.route("GET", "api/management-service/collection/{openId}", this::favourites);
        server.route("DELETE", "api/management-service/collection", this::deleteFavourites);
        server.route("POST", "api/party-affairs-service/activities/recording", this::readRecording);
    }

    // ---- site pages ----------------------------------------------------------------------------------------------

    private Object sitePage(Exchange ex) {
        String path = ex.var("path");
        if (!path.endsWith(".jhtml")) {
            return notFound(path);
        }
        String name = path.substring(0, path.length() - ".jhtml".length());
        int slash = name.lastIndexOf('/');
        String dir = slash < 0 ? "" : name.substring(0, slash);
        String file = name.substring(slash + 1);
        Matcher page = INDEX_PAGE.matcher(file);
        if ("index".equals(file)) {
            return index(dir);
        } else if (page.matches()) {
            return listPage(dir, Integer.parseInt(page.group(1)));
        } else if (file.matches("\\d+")) {
            return article(dir, file);
        }
        return notFound(path);
    }

    /** index.jhtml: a site's channels, its banners (lbwz), its home sections (appsy), or a column's first articles. */
    private Object index(String dir) {
        String[] at = siteAndRest(dir);
        String site = at[0];
        String rest = at[1];
        if (rest.isEmpty()) {
            JsonArray channels = new JsonArray();
            for (JsonObject channel : navChannels(site)) {
                JsonObject out = new JsonObject();
                out.addProperty("name", str(channel, "name"));
                out.addProperty("url", columnUrl(channel));
                out.addProperty("path", fullPath(channel));
                channels.add(out);
            }
            return channels;
        }
        if ("lbwz".equals(rest)) {
            return banners(site);
        }
        if ("appsy".equals(rest)) {
            return sections(site);
        }
        JsonObject column = column(site, rest);
        if (column == null) {
            return notFound(dir);
        }
        List<JsonObject> articles = articlesUnder(column);
        JsonObject out = hecmsOk();
        out.addProperty("name", str(column, "name"));
        out.addProperty("url", columnUrl(column));
        out.addProperty("totalCount", articles.size());
        out.addProperty("totalPage", pages(articles.size(), PAGE_SIZE));
        JsonArray list = new JsonArray();
        for (JsonObject article : slice(articles, 1, INDEX_SIZE)) {
            list.add(listBean(article));
        }
        out.add("list", list);
        return out;
    }

    /** Banners of a site; a banner without a link answers href "#". */
    private JsonObject banners(String site) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject banner : items("newsBanners")) {
            if (site.equals(str(banner, "site"))) {
                banners.add(banner);
            }
        }
        banners.sort(Comparator.comparingInt(banner -> (int) num(banner, "sort")));
        JsonArray list = new JsonArray();
        for (JsonObject banner : banners) {
            JsonObject out = new JsonObject();
            out.addProperty("title", str(banner, "title"));
            out.addProperty("titleImg", str(banner, "titleImg"));
            String href = str(banner, "href");
            JsonObject target = href.isEmpty() ? article(str(banner, "contentId")) : null;
            out.addProperty("href", !href.isEmpty() ? href : target != null ? articleUrl(target) : "#");
            list.add(out);
        }
        JsonObject out = hecmsOk();
        out.add("list", list);
        return out;
    }

    /** Home sections (HomeNewsZRResponse): each channel of the site with its article count and first articles. */
    private JsonArray sections(String site) {
        JsonArray sections = new JsonArray();
        for (JsonObject channel : navChannels(site)) {
            List<JsonObject> articles = articlesUnder(channel);
            JsonObject out = new JsonObject();
            out.addProperty("name", str(channel, "name"));
            out.addProperty("url", columnUrl(channel));
            out.addProperty("totalCount", articles.size());
            JsonArray list = new JsonArray();
            for (JsonObject article : slice(articles, 1, SECTION_SIZE)) {
                list.add(listBean(article));
            }
            out.add("list", list);
            sections.add(out);
        }
        return sections;
    }

    /** index_{n}.jhtml of a column, shaped by the column's template. */
    private Object listPage(String dir, int pageNo) {
        String[] at = siteAndRest(dir);
        JsonObject column = column(at[0], at[1]);
        if (column == null) {
            return notFound(dir);
        }
        int page = Math.max(1, pageNo);
        if ("list".equals(template(column))) {
            List<JsonObject> articles = articlesUnder(column);
            JsonObject out = hecmsOk();
            out.addProperty("totalPage", String.valueOf(pages(articles.size(), PAGE_SIZE)));
            out.addProperty("totalCount", articles.size());
            out.addProperty("pageNo", page);
            JsonArray list = new JsonArray();
            for (JsonObject article : slice(articles, page, PAGE_SIZE)) {
                list.add(listBean(article));
            }
            out.add("list", list);
            return out;
        }
        JsonArray groups = new JsonArray();
        List<JsonObject> children = children(column);
        if (children.isEmpty()) {
            List<JsonObject> articles = articlesUnder(column);
            groups.add(group("", columnUrl(column), pages(articles.size(), PAGE_SIZE), false, slice(articles, page, PAGE_SIZE)));
        } else {
            for (JsonObject child : children) {
                List<JsonObject> articles = articlesUnder(child);
                groups.add(group(str(child, "name"), columnUrl(child), pages(articles.size(), PAGE_SIZE), true,
                        slice(articles, page, GROUP_SIZE)));
            }
        }
        JsonObject out = hecmsOk();
        out.add("list", groups);
        return out;
    }

    private JsonObject group(String name, String url, int totalPage, boolean level, List<JsonObject> articles) {
        JsonObject out = new JsonObject();
        out.addProperty("name", name);
        out.addProperty("url", url);
        out.addProperty("totalPage", totalPage);
        out.addProperty("level", level);
        JsonArray list = new JsonArray();
        for (JsonObject article : articles) {
            JsonObject info = new JsonObject();
            info.addProperty("contentId", str(article, "contentId"));
            info.addProperty("name", str(article, "title"));
            info.addProperty("url", articleUrl(article));
            info.addProperty("date", str(article, "releaseDate"));
            copy(article, info, "imgType");
            info.add("pictures", pictures(article));
            list.add(info);
        }
        out.add("list", list);
        return out;
    }

    /** {contentId}.jhtml: the article as an H5 page (what NewsDetailActivity shows). */
    private Object article(String dir, String contentId) {
        JsonObject article = article(contentId);
        if (article == null || !dir.equals(fullPath(str(article, "site"), str(article, "column")))) {
            return new StandInServer.Status(404, new StandInServer.Html(StandInServer.page("文章不存在", "<p>该文章已删除或不存在</p>")));
        }
        StringBuilder body = new StringBuilder();
        body.append("<p style='color:#888'>").append(esc(str(article, "releaseDate")));
        if (!str(article, "origin").isEmpty()) {
            body.append("&nbsp;&nbsp;来源：").append(esc(str(article, "origin")));
        }
        body.append("</p>");
        for (JsonElement picture : pictures(article)) {
            body.append("<p><img style='width:100%' src='/").append(esc(str(picture.getAsJsonObject(), "imgPath"))).append("'></p>");
        }
        for (String paragraph : str(article, "text").split("\n")) {
            body.append("<p>").append(esc(paragraph)).append("</p>");
        }
        return new StandInServer.Html(StandInServer.page(esc(str(article, "title")), body.toString()));
    }

    // ---- today in history, site of a company ---------------------------------------------------------------------

    /** Entries of the given channels; today=true keeps those of today's month-day ("today" in the data = any day). */
    private Object todayInHistory(Exchange ex) {
        Set<String> channels = new LinkedHashSet<>();
        for (String id : String.valueOf(ex.query("channelIds")).split(",")) {
            channels.add(id.trim());
        }
        boolean today = "true".equals(ex.query("today"));
        String monthDay = new SimpleDateFormat("MM-dd").format(new Date());
        JsonArray body = new JsonArray();
        for (JsonObject entry : items("newsTodayInHistory")) {
            String entryDay = str(entry, "monthDay");
            if (channels.contains(str(entry, "channelId")) && (!today || entryDay.equals(monthDay) || "today".equals(entryDay))) {
                JsonObject out = new JsonObject();
                out.addProperty("id", str(entry, "id"));
                out.addProperty("channelId", str(entry, "channelId"));
                out.addProperty("title", str(entry, "title"));
                out.addProperty("text", str(entry, "text"));
                out.add("pictures", entry.has("pictures") ? entry.get("pictures").deepCopy() : new JsonArray());
                body.add(out);
            }
        }
        JsonObject out = hecmsOk();
        out.add("body", body);
        return out;
    }

    // ---- comments --------------------------------------------------------------------------------------------------

    /** One page of an article's comments: orderDesc "ups" = most liked first, otherwise newest first. */
    private Object comments(Exchange ex) {
        Map<String, String> form = ex.form();
        String contentId = form.getOrDefault("contentId", "");
        int pageNo = Math.max(1, intOf(form.get("pageNo"), 1));
        int pageSize = Math.max(1, intOf(form.get("pageSize"), 10));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : items("newsComments")) {
            if (contentId.equals(str(comment, "contentId"))) {
                found.add(comment);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject comment) -> str(comment, "createTime")).reversed();
        if ("ups".equals(form.get("orderDesc"))) {
            found.sort(Comparator.comparingDouble((JsonObject comment) -> -num(comment, "ups")).thenComparing(newest));
        } else {
            found.sort(newest);
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : slice(found, pageNo, pageSize)) {
            JsonObject user = store.find("users", "openId", str(comment, "openId"));
            JsonObject out = new JsonObject();
            out.addProperty("id", (int) num(comment, "id"));
            out.addProperty("text", str(comment, "text"));
            out.addProperty("ups", (int) num(comment, "ups"));
            out.addProperty("createTime", str(comment, "createTime"));
            out.addProperty("commenterUserName", user != null ? str(user, "userName") : str(comment, "commenterUserName"));
            out.addProperty("commenterUserImg", absolute(user != null ? str(user, "avatar") : str(comment, "commenterUserImg")));
            list.add(out);
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalCount", found.size());
        body.addProperty("pageNo", pageNo);
        body.addProperty("pageSize", pageSize);
        body.addProperty("totalPage", pages(found.size(), pageSize));
        body.add("list", list);
        JsonObject out = hecmsOk();
        out.add("body", body);
        return out;
    }

    /** Saves a comment on an article; an empty one is refused. */
    private Object saveComment(Exchange ex) {
        Map<String, String> form = ex.form();
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return hecmsFail("400", "评论内容不能为空");
        }
        String contentId = form.getOrDefault("contentId", "");
        if (article(contentId) == null) {
            return hecmsFail("404", "文章不存在");
        }
        JsonObject user = userOf(ex, form.get("openId"));
        JsonObject comment = new JsonObject();
        synchronized (store) {
            long id = 0;
            for (JsonObject existing : items("newsComments")) {
                id = Math.max(id, (long) num(existing, "id"));
            }
            comment.addProperty("id", id + 1);
            comment.addProperty("contentId", contentId);
            comment.addProperty("openId", user == null ? form.getOrDefault("openId", "") : str(user, "openId"));
            comment.addProperty("commenterUserName", user == null ? "" : str(user, "userName"));
            comment.addProperty("commenterUserImg", user == null ? "" : str(user, "avatar"));
            comment.addProperty("companyId", form.getOrDefault("companyId", ""));
            comment.addProperty("ip", form.getOrDefault("ip", ""));
            comment.addProperty("text", text);
            comment.addProperty("ups", 0);
            comment.addProperty("createTime", now());
            store.add("newsComments", comment);
        }
        JsonObject out = hecmsOk();
        out.addProperty("msg", "评论成功");
        out.add("body", comment.deepCopy());
        return out;
    }

    /** A like: the comment's count goes up by one. */
    private Object likeComment(Exchange ex) {
        String id = ex.form().getOrDefault("commentId", "");
        synchronized (store) {
            for (JsonObject comment : items("newsComments")) {
                if (id.equals(str(comment, "id"))) {
                    comment.addProperty("ups", (long) num(comment, "ups") + 1);
                    JsonObject out = hecmsOk();
                    out.addProperty("body", (long) num(comment, "ups"));
                    return out;
                }
            }
        }
        return hecmsFail("404", "评论不存在");
    }

    // ---- collect, favourites -------------------------------------------------------------------------------------

    private Object collectExist(Exchange ex) {
        Map<String, String> form = ex.form();
        JsonObject out = hecmsOk();
        out.addProperty("body", favourite(openIdOf(ex, form.get("openId")), form.getOrDefault("cId", "")) != null);
        return out;
    }

    /** operate 1 collects the article for the user, 0 takes it back. */
    private Object collect(Exchange ex) {
        Map<String, String> form = ex.form();
        String openId = openIdOf(ex, form.get("openId"));
        String contentId = form.getOrDefault("cId", "");
        boolean add = "1".equals(form.get("operate"));
        synchronized (store) {
            JsonObject existing = favourite(openId, contentId);
            if (add && existing == null) {
                if (article(contentId) == null) {
                    return hecmsFail("404", "文章不存在");
                }
                JsonObject favourite = new JsonObject();
                favourite.addProperty("openId", openId);
                favourite.addProperty("contentId", contentId);
                favourite.addProperty("collectionTime", now());
                store.add("newsFavourites", favourite);
            } else if (!add && existing != null) {
                store.remove("newsFavourites", existing);
            }
        }
        JsonObject out = hecmsOk();
        out.addProperty("msg", add ? "收藏成功" : "已取消收藏");
        out.addProperty("body", add);
        return out;
    }

    /** The user's favourites, newest first; title, picture and origin come from the article. */
    private Object favourites(Exchange ex) {
        String openId = ex.var("openId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject favourite : items("newsFavourites")) {
            if (openId.equals(str(favourite, "openId"))) {
                found.add(favourite);
            }
        }
        found.sort(Comparator.comparing((JsonObject favourite) -> str(favourite, "collectionTime")).reversed());
        JsonArray content = new JsonArray();
        for (JsonObject favourite : found) {
            JsonObject article = article(str(favourite, "contentId"));
            JsonObject from = article != null ? article : favourite;
            JsonArray pictures = pictures(from);
            String img = pictures.size() > 0 ? str(pictures.get(0).getAsJsonObject(), "imgPath") : str(from, "titleImg");
            JsonObject out = new JsonObject();
            out.addProperty("contentId", str(favourite, "contentId"));
            out.addProperty("title", str(from, "title"));
            out.addProperty("titleImg", img.isEmpty() ? null : absolute(img));
            out.addProperty("origin", str(from, "origin"));
            out.addProperty("collectionTime", str(favourite, "collectionTime"));
            content.add(out);
        }
        return StandInServer.ok(content);
    }

    /** Body {list: contentIds, openId}: removes those favourites of the user. */
    private Object deleteFavourites(Exchange ex) {
        JsonObject body = ex.json().getAsJsonObject();
        String openId = openIdOf(ex, body.has("openId") && !body.get("openId").isJsonNull() ? body.get("openId").getAsString() : null);
        Set<String> ids = new LinkedHashSet<>();
        if (body.has("list") && body.get("list").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("list")) {
                ids.add(id.getAsString());
            }
        }
        int removed = 0;
        synchronized (store) {
            for (JsonObject favourite : items("newsFavourites")) {
                if (openId.equals(str(favourite, "openId")) && ids.contains(str(favourite, "contentId"))) {
                    store.remove("newsFavourites", favourite);
                    removed++;
                }
            }
        }
        return StandInServer.ok(removed);
    }

    // ---- reading record and points -------------------------------------------------------------------------------

    /**
     * A read of an article (tranType "content") or an activity ("activity"): kept in newsReadRecords; the first
     * read of an item earns the company's valid "read" rule into pointHistory, within the rule's daily limit
     * (both through the account family's AccountRoutes.rule/addPoints).
     */
    private Object readRecording(Exchange ex) {
        String openId = openIdOf(ex, ex.query("openId"));
        String id = String.valueOf(ex.query("id"));
        String tranType = String.valueOf(ex.query("tranType"));
        JsonObject user = store.find("users", "openId", openId);
        int point = 0;
        synchronized (store) {
            boolean pointedBefore = false;
            for (JsonObject record : items("newsReadRecords")) {
                if (openId.equals(str(record, "openId")) && id.equals(str(record, "id")) && tranType.equals(str(record, "tranType"))
                        && num(record, "point") > 0) {
                    pointedBefore = true;
                }
            }
            JsonObject rule = user == null ? null : AccountRoutes.rule(store, str(user, "companyId"), "read");
            if (rule != null && !pointedBefore) {
                point = AccountRoutes.addPoints(store, openId, rule);
            }
            JsonObject record = new JsonObject();
            record.addProperty("openId", openId);
            record.addProperty("id", id);
            record.addProperty("tranType", tranType);
            record.addProperty("readTime", now());
            record.addProperty("point", point);
            store.add("newsReadRecords", record);
        }
        JsonObject content = new JsonObject();
        content.addProperty("point", point);
        return StandInServer.ok(content);
    }

    // ---- sites, columns, articles ----------------------------------------------------------------------------------

    /** The access paths the site answers under: hcmsSites and the sites named by columns. */
    private Set<String> sites() {
        Set<String> sites = new LinkedHashSet<>();
        for (JsonObject site : items("hcmsSites")) {
            sites.add(str(site, "accessPath"));
        }
        for (JsonObject column : items("newsColumns")) {
            sites.add(str(column, "site"));
        }
        sites.remove("");
        return sites;
    }

    /** The site read without an access path: the master of hcmsSites, else its first, else the first column's. */
    private String rootSite() {
        for (JsonObject site : items("hcmsSites")) {
            if (site.has("master") && site.get("master").getAsBoolean()) {
                return str(site, "accessPath");
            }
        }
        Set<String> sites = sites();
        return sites.isEmpty() ? "" : sites.iterator().next();
    }

    /** Splits "site/rest" (or "rest" of the root site). */
    private String[] siteAndRest(String dir) {
        int slash = dir.indexOf('/');
        String first = slash < 0 ? dir : dir.substring(0, slash);
        if (!first.isEmpty() && sites().contains(first)) {
            return new String[]{first, slash < 0 ? "" : dir.substring(slash + 1)};
        }
        return new String[]{rootSite(), dir};
    }

    private JsonObject column(String site, String path) {
        for (JsonObject column : items("newsColumns")) {
            if (site.equals(str(column, "site")) && path.equals(str(column, "path"))) {
                return column;
            }
        }
        return null;
    }

    /** The channel tabs of a site: its top columns marked nav, by sort. */
    private List<JsonObject> navChannels(String site) {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonObject column : items("newsColumns")) {
            if (site.equals(str(column, "site")) && !str(column, "path").contains("/") && column.has("nav") && column.get("nav").getAsBoolean()) {
                channels.add(column);
            }
        }
        channels.sort(Comparator.comparingDouble(column -> num(column, "sort")));
        return channels;
    }

    private List<JsonObject> children(JsonObject column) {
        String prefix = str(column, "path") + "/";
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : items("newsColumns")) {
            String path = str(child, "path");
            if (str(column, "site").equals(str(child, "site")) && path.startsWith(prefix) && !path.substring(prefix.length()).contains("/")) {
                children.add(child);
            }
        }
        children.sort(Comparator.comparingDouble(child -> num(child, "sort")));
        return children;
    }

    /** A column's own template, else its top column's. */
    private String template(JsonObject column) {
        if (!str(column, "tpl").isEmpty()) {
            return str(column, "tpl");
        }
        String path = str(column, "path");
        JsonObject top = path.contains("/") ? column(str(column, "site"), path.substring(0, path.indexOf('/'))) : null;
        return top == null ? "" : str(top, "tpl");
    }

    /** The articles of a column and its sub-columns, newest first. */
    private List<JsonObject> articlesUnder(JsonObject column) {
        String site = str(column, "site");
        String path = str(column, "path");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : items("newsArticles")) {
            String articleColumn = str(article, "column");
            if (site.equals(str(article, "site")) && (articleColumn.equals(path) || articleColumn.startsWith(path + "/"))) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparing((JsonObject article) -> str(article, "releaseDate"))
                .thenComparingDouble(article -> num(article, "contentId")).reversed());
        return found;
    }

    private JsonObject article(String contentId) {
        return store.find("newsArticles", "contentId", contentId);
    }

    private JsonObject listBean(JsonObject article) {
        JsonObject out = new JsonObject();
        out.addProperty("contentId", str(article, "contentId"));
        out.addProperty("title", str(article, "title"));
        out.addProperty("url", articleUrl(article));
        out.addProperty("releaseDate", str(article, "releaseDate"));
        out.addProperty("origin", str(article, "origin"));
        copy(article, out, "imgType");
        out.add("pictures", pictures(article));
        return out;
    }

    private static JsonArray pictures(JsonObject article) {
        return article.has("pictures") && article.get("pictures").isJsonArray() ? article.getAsJsonArray("pictures").deepCopy() : new JsonArray();
    }

    private static String fullPath(String site, String path) {
        return site.isEmpty() ? path : site + "/" + path;
    }

    private static String fullPath(JsonObject column) {
        return fullPath(str(column, "site"), str(column, "path"));
    }

    private String columnUrl(JsonObject column) {
        return server.base() + "hecms/" + fullPath(column) + "/index.jhtml";
    }

    private String articleUrl(JsonObject article) {
        return server.base() + "hecms/" + fullPath(str(article, "site"), str(article, "column")) + "/" + str(article, "contentId") + ".jhtml";
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private JsonObject favourite(String openId, String contentId) {
        for (JsonObject favourite : items("newsFavourites")) {
            if (openId.equals(str(favourite, "openId")) && contentId.equals(str(favourite, "contentId"))) {
                return favourite;
            }
        }
        return null;
    }

    /** The user named in the request, else the signed-in one. */
    private JsonObject userOf(Exchange ex, String openId) {
        JsonObject user = openId == null || openId.isEmpty() ? null : store.find("users", "openId", openId);
        return user != null ? user : ex.user;
    }

    private String openIdOf(Exchange ex, String openId) {
        if (openId != null && !openId.isEmpty()) {
            return openId;
        }
        return ex.user == null ? "" : str(ex.user, "openId");
    }

    /** A snapshot of a list, safe to walk while other requests change it. */
    private List<JsonObject> items(String name) {
        synchronized (store) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : store.list(name)) {
                items.add(e.getAsJsonObject());
            }
            return items;
        }
    }

    private static <T> List<T> slice(List<T> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    /** HECMS answers carry the envelope fields next to their own (body, list...), not under content. */
    private static JsonObject hecmsOk() {
        JsonObject out = new JsonObject();
        out.addProperty("succ", true);
        out.addProperty("code", "200");
        out.addProperty("msg", "成功");
        return out;
    }

    private static JsonObject hecmsFail(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("succ", false);
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static StandInServer.Status notFound(String path) {
        return new StandInServer.Status(404, hecmsFail("404", "没有这个页面: " + path));
    }

    private String absolute(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server.base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        if (from.has(key)) {
            to.add(key, from.get(key).deepCopy());
        }
    }

    private static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double num(JsonObject item, String key) {
        JsonElement value = item.get(key);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOf(String value, int otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
