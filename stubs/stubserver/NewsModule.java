package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.news.utils.ApiFactory;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The news API: head news, the recommend list and the category lists, an article's body, its
 * comments and votes, and the writers' avatars. It answers at the addresses ApiFactory gives for
 * them (read at install, so whatever host, path and fixed query the app names), from the articles
 * seeded from data/news/ and those published later, and keeps the comments and votes it is sent.
 * Pictures are served from data/news/pic/ on PICTURE_HOST, and the articles' audio and video from
 * data/news/media/ there too ("{media}" in a seeded body); VIDEO_API gives a video source's address.
 * A user's avatar is the one the sign-in service keeps for that user, else the default picture.
 */
public class NewsModule implements StubModule {
    public static final String PICTURE_HOST = "http://img.news-app.example";
    static final String PICTURE_PATH = "/news/pic/";
    static final String MEDIA_PATH = "/news/media/";
    static final String VIDEO_API = "http://api.news-app.example/Web/Video.ashx";

    /** Lists paged by time (beginTime, endTime) give this many articles, as the app's pages do. */
    private static final int TIME_PAGE_SIZE = 20;
    /** Lists paged by pageindex (the recommend list) give this many articles a page. */
    private static final int INDEX_PAGE_SIZE = 50;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] ACCEPTED_TIME_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    private static final String USER_MARK = "7777777";

    public static final class Article {
        public int ContentID;
        public List<Integer> Types = new ArrayList<>();
        public String Title;
        public String AutoSummary;
        public String Content;
        public String Author;
        public String AuditorName;
        public String Tags;
        public int LangsCate;
        public int LangsParentCate;
        public int TopicID;
        public String Icon;
        public String LastUpdateTime;
        public int AgreeNum;
        public String MediaUrl;
        transient Set<String> voters = new HashSet<>();
    }

    static final class HeadNews {
        int ContentID;
        String ImageTitle;
        String Image;
        String ActiveDate;
        String DateAdded;
    }

    static final class Comment {
        int ReviewID;
        int ContentId;
        int UserID;
        String Username;
        String Comments;
        String DateAdded;
    }

    /** A video source as a page names it (its data-src and data-flashvars) and the media file it plays. */
    static final class Video {
        String Src;
        String FlashVars;
        String File;
    }

    /** One API address: its code, host, path (or path pattern with the user id) and fixed query. */
    private static final class Route {
        int code;
        String host;
        String path;
        Pattern pathPattern;
        String userParam;
        Map<String, String> fixed = new LinkedHashMap<>();

        boolean matches(Exchange ex) {
            if (!host.equals(ex.host)) return false;
            if (pathPattern != null ? !pathPattern.matcher(ex.path).matches() : !path.equals(ex.path)) return false;
            for (Map.Entry<String, String> e : fixed.entrySet()) {
                if (!e.getValue().equals(ex.param(e.getKey()))) return false;
            }
            return true;
        }
    }

    private final Gson gson = new Gson();
    private final List<Article> articles = new ArrayList<>();
    private final List<HeadNews> headNews = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private AccountModule accounts;
    private int nextContentId;
    private int nextReviewId = 1;

    @Override
    public void install(StubServer server) {
        accounts = server.module(AccountModule.class);
        List<Article> seeded = gson.fromJson(StubServer.dataText("news/articles.json"),
                new TypeToken<List<Article>>() {}.getType());
        for (Article a : seeded) {
            a.voters = new HashSet<>();
            a.Content = a.Content.replace("{media}", PICTURE_HOST + MEDIA_PATH.substring(0, MEDIA_PATH.length() - 1));
            articles.add(a);
            nextContentId = Math.max(nextContentId, a.ContentID + 1);
        }
        headNews.addAll(gson.<List<HeadNews>>fromJson(StubServer.dataText("news/headnews.json"),
                new TypeToken<List<HeadNews>>() {}.getType()));
        for (Comment c : gson.<List<Comment>>fromJson(StubServer.dataText("news/comments.json"),
                new TypeToken<List<Comment>>() {}.getType())) {
            c.ReviewID = nextReviewId++;
            comments.add(c);
        }

        int[] codes = {100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 200, 206, 207, 208, 209, 210};
        Set<String> registered = new HashSet<>();
        for (int code : codes) {
            Route route = route(code);
            if (route == null) continue;
            routes.add(route);
            if (registered.add(route.host + route.path)) {
                server.on(route.host, route.path, this::answer);
            }
        }
        URI pictures = URI.create(PICTURE_HOST);
        server.on(pictures.getHost(), PICTURE_PATH, ex -> {
            String name = ex.path.substring(PICTURE_PATH.length());
            if (!name.matches("[a-z0-9_]+\\.png")) {
                ex.text(404, "no picture " + name);
                return;
            }
            ex.respond(200, "image/png", StubServer.data("news/pic/" + name));
        });
        server.on(pictures.getHost(), MEDIA_PATH, ex -> {
            String name = ex.path.substring(MEDIA_PATH.length());
            if (!name.matches("[a-z0-9_]+\\.mp[34]")) {
                ex.text(404, "no media " + name);
                return;
            }
            ex.respond(200, name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", StubServer.data("news/media/" + name));
        });
        videos.addAll(gson.<List<Video>>fromJson(StubServer.dataText("news/videos.json"),
                new TypeToken<List<Video>>() {}.getType()));
        URI video = URI.create(VIDEO_API);
        server.on(video.getHost(), video.getPath(), ex -> {
            if ("GetVideoSrc".equals(ex.param("op"))) videoSrc(ex);
        });
    }

    /** Reads where ApiFactory puts the API of a code (null when it names none). */
    private static Route route(int code) {
        Route route = new Route();
        route.code = code;
        String address = ApiFactory.getApi(code);
        if (address == null) return null;
        if (code == 208) {
            address = String.format(address, Long.valueOf(USER_MARK));
        }
        URI uri = URI.create(address);
        route.host = uri.getHost().toLowerCase(Locale.ROOT);
        route.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        Exchange.parseForm(uri.getRawQuery(), route.fixed);
        for (Map.Entry<String, String> e : new ArrayList<>(route.fixed.entrySet())) {
            if (e.getValue().contains(USER_MARK)) {
                route.userParam = e.getKey();
                route.fixed.remove(e.getKey());
            }
        }
        int mark = route.path.indexOf(USER_MARK);
        if (mark >= 0) {
            route.pathPattern = Pattern.compile(Pattern.quote(route.path.substring(0, mark)) + "(\\d+)"
                    + Pattern.quote(route.path.substring(mark + USER_MARK.length())));
            route.path = route.path.substring(0, mark);
        }
        return route;
    }

    private void answer(Exchange ex) throws Exception {
        Route best = null;
        for (Route r : routes) {
            if (r.matches(ex) && (best == null || r.fixed.size() > best.fixed.size())) best = r;
        }
        if (best == null) {
            return; // another module's part of the same address
        }
        synchronized (this) {
            switch (best.code) {
                case 100: headNews(ex); break;
                case 200: detail(ex); break;
                case 206: commentList(ex); break;
                case 207: postComment(ex); break;
                case 208: avatar(ex, best); break;
                case 209: voteCount(ex); break;
                case 210: vote(ex); break;
                default: list(ex, best.code); break;
            }
        }
    }

    private void headNews(Exchange ex) throws Exception {
        List<Map<String, Object>> values = new ArrayList<>();
        for (HeadNews h : headNews) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("ContentID", h.ContentID);
            v.put("ImageTitle", h.ImageTitle);
            v.put("ImageUrl", PICTURE_HOST + PICTURE_PATH + h.Image);
            v.put("ImageLink", "");
            v.put("ActiveDate", h.ActiveDate);
            v.put("DateAdded", h.DateAdded);
            values.add(v);
        }
        ok(ex, values);
    }

    /**
     * The articles of a list, newest first: with pageindex, that page; otherwise those updated from
     * beginTime up to (not including) endTime, one page of them.
     */
    private void list(Exchange ex, int type) throws Exception {
        List<Article> found = new ArrayList<>();
        for (Article a : articles) if (a.Types.contains(type)) found.add(a);
        found.sort(Comparator.comparing((Article a) -> time(a.LastUpdateTime)).reversed());
        List<Map<String, Object>> values = new ArrayList<>();
        String pageIndex = ex.param("pageindex");
        if (pageIndex != null) {
            int page = Math.max(1, Integer.parseInt(pageIndex.trim()));
            for (int i = (page - 1) * INDEX_PAGE_SIZE; i < Math.min(found.size(), page * INDEX_PAGE_SIZE); i++) {
                values.add(listItem(found.get(i)));
            }
        } else {
            Date begin = ex.param("beginTime") == null ? new Date(0) : time(ex.param("beginTime"));
            Date end = ex.param("endTime") == null ? new Date(Long.MAX_VALUE) : time(ex.param("endTime"));
            if (begin == null || end == null) {
                fail(ex, "bad time");
                return;
            }
            for (Article a : found) {
                Date t = time(a.LastUpdateTime);
                if (!t.before(begin) && t.before(end) && values.size() < TIME_PAGE_SIZE) values.add(listItem(a));
            }
        }
        ok(ex, values);
    }

    private Map<String, Object> listItem(Article a) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("ContentID", a.ContentID);
        v.put("Title", a.Title);
        v.put("AutoSummary", a.AutoSummary);
        v.put("IconUrl", a.Icon == null ? "" : PICTURE_HOST + PICTURE_PATH + a.Icon);
        v.put("Author", a.Author);
        v.put("AuditorName", a.AuditorName);
        v.put("Tags", a.Tags);
        v.put("LangsCate", a.LangsCate);
        v.put("LangsParentCate", a.LangsParentCate);
        v.put("TopicID", a.TopicID);
        v.put("AppList", "");
        v.put("LastUpdateTime", a.LastUpdateTime);
        return v;
    }

    private void detail(Exchange ex) throws Exception {
        Article a = article(ex.param("contentID"));
        if (a == null) {
            fail(ex, "no such article");
            return;
        }
        Map<String, Object> v = listItem(a);
        v.put("Content", a.Content.replace("{pic}", PICTURE_HOST + PICTURE_PATH.substring(0, PICTURE_PATH.length() - 1)));
        v.put("MediaUrl", a.MediaUrl);
        v.put("AgreeNum", a.AgreeNum + a.voters.size());
        v.put("PostType", 0);
        v.put("Langs", "en");
        ok(ex, Collections.singletonList(v));
    }

    /** The comments of an article, newest first. */
    private void commentList(Exchange ex) throws Exception {
        Article a = article(ex.param("contentID"));
        if (a == null) {
            fail(ex, "no such article");
            return;
        }
        List<Map<String, Object>> values = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.ContentId != a.ContentID) continue;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("ReviewID", c.ReviewID);
            v.put("UserID", c.UserID);
            v.put("Username", c.Username);
            v.put("Comments", c.Comments);
            v.put("SourceType", 0);
            v.put("ContentId", c.ContentId);
            v.put("AgreeNum", 0);
            v.put("OpposeNum", 0);
            v.put("UserIP", "");
            v.put("UserIcon", String.format(ApiFactory.getApi(208), (long) c.UserID));
            v.put("DateAdded", c.DateAdded);
            v.put("AwardLevel", 0);
            v.put("AwardCount", 0);
            values.add(v);
        }
        values.sort(Comparator.comparing((Map<String, Object> v) -> time((String) v.get("DateAdded"))).reversed());
        ok(ex, values);
    }

    private void postComment(Exchange ex) throws Exception {
        Article a = article(ex.param("contentID"));
        String text = ex.param("comment");
        String user = ex.param("userID");
        String name = ex.param("userName");
        if (a == null || text == null || text.trim().isEmpty() || !isNumber(user) || name == null || name.isEmpty()) {
            fail(ex, "comment not accepted");
            return;
        }
        Comment c = new Comment();
        c.ReviewID = nextReviewId++;
        c.ContentId = a.ContentID;
        c.UserID = Integer.parseInt(user);
        c.Username = name;
        c.Comments = text;
        c.DateAdded = now();
        comments.add(c);
        ok(ex, Boolean.TRUE);
    }

    private void avatar(Exchange ex, Route route) throws Exception {
        String user = route.userParam != null ? ex.param(route.userParam) : null;
        if (route.pathPattern != null) {
            Matcher m = route.pathPattern.matcher(ex.path);
            if (m.matches()) user = m.group(1);
        }
        if (!isNumber(user)) {
            ex.text(404, "no avatar");
            return;
        }
        byte[] uploaded = accounts.avatarOf(Long.parseLong(user.trim()));
        if (uploaded != null) ex.respond(200, "image/jpeg", uploaded);
        else ex.respond(200, "image/png", StubServer.data("news/pic/avatar.png"));
    }

    private void voteCount(Exchange ex) throws Exception {
        Article a = article(ex.param("contentID"));
        if (a == null) {
            fail(ex, "no such article");
            return;
        }
        ok(ex, a.AgreeNum + a.voters.size());
    }

    /** A vote counts once per user and article; the answer is how much the count rose. */
    private void vote(Exchange ex) throws Exception {
        Article a = article(ex.param("contentID"));
        String user = ex.param("userID");
        if (a == null || !isNumber(user)) {
            fail(ex, "vote not accepted");
            return;
        }
        if (!a.voters.add(user)) {
            fail(ex, "already voted");
            return;
        }
        ok(ex, 1);
    }

    /** The address of the video file that a source the server holds plays (vurl and flashvars as the page gives them). */
    private void videoSrc(Exchange ex) throws Exception {
        for (Video v : videos) {
            if (v.Src.equals(ex.param("vurl")) && v.FlashVars.equals(ex.param("flashvars"))) {
                ok(ex, PICTURE_HOST + MEDIA_PATH + v.File);
                return;
            }
        }
        fail(ex, "no such video");
    }

    // ---- what tests and other modules read and add ----

    /** Publishes an article in the given lists now, as the editors do; returns its id. */
    public synchronized int publish(String title, String time, int... types) {
        Article a = new Article();
        a.ContentID = nextContentId++;
        for (int t : types) a.Types.add(t);
        a.Title = title;
        a.AutoSummary = "Summary of " + title;
        a.Content = "<p>" + title + " — the full story.</p>";
        a.Author = "News Desk";
        a.AuditorName = "editor";
        a.Tags = "";
        a.LastUpdateTime = time != null ? time : now();
        a.MediaUrl = "";
        articles.add(a);
        return a.ContentID;
    }

    /** The articles it holds, seeded and published (the other news screens answer from them). */
    public synchronized List<Article> articles() {
        return new ArrayList<>(articles);
    }

    synchronized List<HeadNews> headNews() {
        return new ArrayList<>(headNews);
    }

    public synchronized int voteCount(int contentId) {
        Article a = article(String.valueOf(contentId));
        return a == null ? 0 : a.AgreeNum + a.voters.size();
    }

    public synchronized List<String> comments(int contentId) {
        List<String> texts = new ArrayList<>();
        for (Comment c : comments) if (c.ContentId == contentId) texts.add(c.Comments);
        return texts;
    }

    // ---- helpers ----

    private Article article(String id) {
        if (!isNumber(id)) return null;
        int contentId = Integer.parseInt(id.trim());
        for (Article a : articles) if (a.ContentID == contentId) return a;
        return null;
    }

    private static boolean isNumber(String s) {
        return s != null && s.trim().matches("\\d+");
    }

    private static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    private static Date time(String s) {
        if (s == null) return null;
        for (String format : ACCEPTED_TIME_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setLenient(false);
            try {
                return f.parse(s.trim());
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    private void ok(Exchange ex, Object value) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Code", 0);
        body.put("Message", "");
        body.put("Value", value);
        ex.json(gson.toJson(body));
    }

    private void fail(Exchange ex, String message) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Code", 1);
        body.put("Message", message);
        ex.json(gson.toJson(body));
    }
}
