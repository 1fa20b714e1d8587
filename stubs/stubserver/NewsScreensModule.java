package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The answers of the other news screens: search (op SearchNews, ApiFactory id 214), the topic grid (op
 * GetAllTopic: the topics the old news API holds, whose articles that API lists), the offline download lists
 * (op GetDownloadList) and their articles (op GetContentList, id 215), the shake check-in page and the forum
 * page. The articles and head news are those the news module holds (with its pictures), the forum threads are
 * seeded from data/newsscreens/. A check-in is kept for the user whose token the client hands over; the forum
 * greets the user whose token it was given. Other ops of the news API pass on to the other modules.
 */
public class NewsScreensModule implements StubModule {
    static final String HOST = "api.news-app.example";
    static final String API_PATH = "/Mobile/CmsNewsV3.ashx";
    static final String PICTURE_BASE = NewsModule.PICTURE_HOST + NewsModule.PICTURE_PATH;
    static final String CHECK_IN_HOST = "pass.example";
    static final String CHECK_IN_PATH = "/signup/api/setclienttoken.aspx";
    static final String CARD_HOST = "cards.example";
    static final String CARD_PATH = "/outapp/card/";
    static final String FORUM_SYNC_HOST = "pass.portal.example";
    static final String FORUM_SYNC_PATH = "/signup/handler/sync_native_login.aspx";
    static final String FORUM_HOST = "ms.portal.example";
    static final String FORUM_PATH = "/st/builtin/search/";
    private static final int SEARCH_PAGE_SIZE = 10;

    private StubServer server;
    private JsonArray forum;
    private final List<String> searches = new ArrayList<>();
    /** The days each user checked in on, by user id. */
    private final Map<Long, Set<String>> checkIns = new LinkedHashMap<>();
    /** The user whose token the client handed over last (the card page is the client's). */
    private Long cardUser;
    private AccountModule accounts;

    @Override
    public void install(StubServer server) {
        this.server = server;
        forum = JsonParser.parseString(StubServer.dataText("newsscreens/forum.json")).getAsJsonArray();
        accounts = server.module(AccountModule.class);

        server.on(HOST, API_PATH, ex -> {
            String op = ex.param("op");
            if ("SearchNews".equals(op)) search(ex);
            else if ("GetAllTopic".equals(op)) ex.json(ok(JsonParser.parseString(
                    server.module(OldModule.class).allTopics().toString()).getAsJsonArray()).toString());
            else if ("GetDownloadList".equals(op)) downloadList(ex);
            else if ("GetContentList".equals(op)) contentList(ex);
        });
        server.on(CHECK_IN_HOST, CHECK_IN_PATH, this::checkIn);
        server.on(CARD_HOST, CARD_PATH, this::card);
        server.on(FORUM_SYNC_HOST, FORUM_SYNC_PATH, this::forumSync);
        server.on(FORUM_HOST, FORUM_PATH, this::forum);
    }

    /** The keywords searched for, in order. */
    public synchronized List<String> searches() {
        return new ArrayList<>(searches);
    }

    /** How many days the user has checked in on. */
    public synchronized int checkInDays(long userId) {
        Set<String> days = checkIns.get(userId);
        return days == null ? 0 : days.size();
    }

    /** The page, 1 on, of the articles whose title or summary holds the keyword (any case). */
    private void search(Exchange ex) throws Exception {
        String keyword = ex.param("keyword");
        synchronized (this) {
            searches.add(keyword);
        }
        int page = Math.max(1, parseInt(ex.param("pageindex"), 1));
        String word = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        List<NewsModule.Article> found = new ArrayList<>();
        for (NewsModule.Article a : articles()) {
            if (a.Title.toLowerCase(Locale.ROOT).contains(word) || a.AutoSummary.toLowerCase(Locale.ROOT).contains(word)) {
                found.add(a);
            }
        }
        JsonArray value = new JsonArray();
        for (int i = (page - 1) * SEARCH_PAGE_SIZE; i < Math.min(found.size(), page * SEARCH_PAGE_SIZE); i++) {
            value.add(listItem(found.get(i)));
        }
        ex.json(ok(value).toString());
    }

    /** The offline download list of a type: head news (100) or the articles of a list type in a time range. */
    private void downloadList(Exchange ex) throws Exception {
        int type = parseInt(ex.param("type"), -1);
        JsonArray value = new JsonArray();
        if (type == 100) {
            for (NewsModule.HeadNews h : server.module(NewsModule.class).headNews()) {
                JsonObject item = new JsonObject();
                item.addProperty("ContentID", h.ContentID);
                item.addProperty("ImageTitle", h.ImageTitle);
                item.addProperty("ImageUrl", PICTURE_BASE + h.Image);
                item.addProperty("ImageLink", "");
                item.addProperty("ActiveDate", h.ActiveDate);
                item.addProperty("DateAdded", h.DateAdded);
                value.add(item);
            }
        } else {
            Date begin = parse(ex.param("beginTime"));
            Date end = parse(ex.param("endTime"));
            for (NewsModule.Article a : articles()) {
                Date updated = parse(a.LastUpdateTime);
                if (a.Types.contains(type) && (begin == null || !updated.before(begin)) && (end == null || !updated.after(end))) {
                    value.add(listItem(a));
                }
            }
        }
        ex.json(ok(value).toString());
    }

    /** The articles named by contentIdList (comma separated), with their bodies. */
    private void contentList(Exchange ex) throws Exception {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : String.valueOf(ex.param("contentIdList")).split(",")) {
            int contentId = parseInt(id.trim(), -1);
            if (contentId > 0) ids.add(contentId);
        }
        JsonArray value = new JsonArray();
        for (NewsModule.Article a : articles()) {
            if (ids.contains(a.ContentID)) {
                JsonObject item = listItem(a);
                item.addProperty("Content", a.Content.replace("{pic}", PICTURE_BASE.substring(0, PICTURE_BASE.length() - 1)));
                item.addProperty("MediaUrl", a.MediaUrl);
                item.addProperty("AgreeNum", a.AgreeNum);
                item.addProperty("Langs", "en");
                value.add(item);
            }
        }
        ex.json(ok(value).toString());
    }

    /**
     * The app hands over the user's token and the page to show: a known token checks the user in for today and
     * leads to the page; an unknown one gets a page asking to log in.
     */
    private void checkIn(Exchange ex) throws Exception {
        Long userId = userOfToken(ex.param("token"));
        if (userId == null) {
            html(ex, "<p>登录已过期，请重新登录</p>");
            return;
        }
        synchronized (this) {
            checkIns.computeIfAbsent(userId, id -> new LinkedHashSet<>())
                    .add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            cardUser = userId;
        }
        ex.setHeader("Location", ex.param("url"));
        ex.respond(302, "text/html; charset=utf-8", new byte[0]);
    }

    private void card(Exchange ex) throws Exception {
        Long userId;
        int days;
        synchronized (this) {
            userId = cardUser;
            days = userId == null ? 0 : checkInDays(userId);
        }
        if (userId == null) {
            html(ex, "<p>请先登录</p>");
            return;
        }
        html(ex, "<h2 id=\"checkin\">" + escape(userName(userId)) + " 今日已打卡</h2><p id=\"days\">累计打卡 " + days
                + " 天</p>");
    }

    /** Signs the forum in for a known token (a cookie for the portal's hosts), then leads to the page asked for. */
    private void forumSync(Exchange ex) throws Exception {
        Long userId = userOfToken(ex.param("token"));
        if (userId != null) {
            ex.setHeader("Set-Cookie", "bbs_user=" + URLEncoder.encode(userName(userId), "UTF-8")
                    + "; Domain=portal.example; Path=/");
        }
        ex.setHeader("Location", ex.param("url"));
        ex.respond(302, "text/html; charset=utf-8", new byte[0]);
    }

    private void forum(Exchange ex) throws Exception {
        StringBuilder page = new StringBuilder("<h2>学吧</h2>");
        String user = cookie(ex, "bbs_user");
        page.append(user == null ? "<p id=\"user\">未登录</p>" : "<p id=\"user\">" + escape(user) + "</p>");
        page.append("<ul>");
        for (JsonElement e : forum) {
            JsonObject t = e.getAsJsonObject();
            page.append("<li>").append(escape(t.get("title").getAsString())).append(" · ")
                    .append(escape(t.get("author").getAsString())).append(" · ").append(t.get("replies").getAsInt())
                    .append(" 回复</li>");
        }
        html(ex, page.append("</ul>").toString());
    }

    /** The news module's articles, newest first. */
    private List<NewsModule.Article> articles() {
        List<NewsModule.Article> articles = server.module(NewsModule.class).articles();
        articles.sort((a, b) -> parse(b.LastUpdateTime).compareTo(parse(a.LastUpdateTime)));
        return articles;
    }

    /** An article as the lists carry it. */
    private static JsonObject listItem(NewsModule.Article a) {
        JsonObject item = new JsonObject();
        item.addProperty("ContentID", a.ContentID);
        item.addProperty("Title", a.Title);
        item.addProperty("AutoSummary", a.AutoSummary);
        item.addProperty("IconUrl", a.Icon == null ? "" : PICTURE_BASE + a.Icon);
        item.addProperty("Author", a.Author);
        item.addProperty("AuditorName", a.AuditorName);
        item.addProperty("Tags", a.Tags);
        item.addProperty("LangsCate", a.LangsCate);
        item.addProperty("LangsParentCate", a.LangsParentCate);
        item.addProperty("TopicID", a.TopicID);
        item.addProperty("AppList", "");
        item.addProperty("LastUpdateTime", a.LastUpdateTime);
        return item;
    }

    private static JsonObject ok(JsonArray value) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Message", "");
        o.add("Value", value);
        return o;
    }

    private Long userOfToken(String token) {
        if (token == null || accounts == null) return null;
        synchronized (accounts) {
            return accounts.accessTokens.get(token);
        }
    }

    private String userName(long userId) {
        synchronized (accounts) {
            AccountModule.User u = accounts.users.get(userId);
            return u == null ? String.valueOf(userId) : u.userName;
        }
    }

    private static String cookie(Exchange ex, String name) throws Exception {
        String header = ex.header("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], "UTF-8");
        }
        return null;
    }

    private static void html(Exchange ex, String body) throws Exception {
        ex.respond(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A time as the app writes it (to the second or the minute, or a bare day), or null. */
    private static Date parse(String s) {
        if (s == null) return null;
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(s.trim());
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }
}
