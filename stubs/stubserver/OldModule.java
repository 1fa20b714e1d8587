/*
 * Serves the old screens from JSON arrays read once in the constructor, which throws
 * IllegalStateException if any seed file fails to load, and install then routes each host and path
 * to a handler. The catalogue count, the login list and the books' Enable flags are changed or
 * read under the module's own lock, so a test's calls to setBookEnabled, catalogueRequests and
 * logins see a consistent state. The article lists compare LastUpdateTime as plain strings, leave
 * out both window bounds themselves and default to 20 items when count is absent. The same
 * allTopics answer, with each topic's article count, also feeds the newer API's GetAllTopic.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The old screens' servers (news.old), seeded from data/old/:
 * - the book box on api.example: the catalogue (Jewelbox.ashx, signed with appid, pf and sign), each
 *   book's package (a zip of its lesson list, lessons and audio) and its two covers;
 * - the old news API on www.hjenglish.com (api_IOSNews.asmx, form posts): a topic's articles, all topics,
 *   the lists by time, parent category, child category, tag and the listening list, a user's favourites,
 *   and the pictures they name;
 * - the old login on pass.quavivik.com (login name and the MD5 of the password).
 * The lists answer from the articles it holds: those after beginTime and before endTime, newest first, at
 * most count. It keeps the logins it is sent.
 */
public final class OldModule implements StubModule {
    static final String BOOK_HOST = "api.example";
    static final String NEWS_HOST = "www.hjenglish.com";
    static final String PASS_HOST = "pass.quavivik.com";
    private static final String CATALOGUE = "/api/Jewelbox.ashx";
    private static final String BOOK_FILES = "/jewelbox/";
    private static final String NEWS_API = "/api/api_IOSNews.asmx/";
    private static final String PICTURES = "/images/";
    private static final String LOGIN = "/signup/api/login.aspx";

    private final JSONArray books;
    private final JSONArray articles;
    private final JSONArray topics;
    private final JSONArray users;
    private final JSONArray favourites;
    private final List<String> logins = new ArrayList<>();
    private int catalogueRequests;

    public OldModule() {
        try {
            books = new JSONArray(StubServer.dataText("old/books.json"));
            articles = new JSONArray(StubServer.dataText("old/articles.json"));
            topics = new JSONArray(StubServer.dataText("old/topics.json"));
            users = new JSONArray(StubServer.dataText("old/users.json"));
            favourites = new JSONArray(StubServer.dataText("old/favourites.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void install(StubServer server) {
        server.on(BOOK_HOST, CATALOGUE, this::catalogue);
        server.on(BOOK_HOST, BOOK_FILES, ex -> file(ex, "old/" + ex.path.substring(BOOK_FILES.length())));
        server.on(NEWS_HOST, PICTURES, ex -> file(ex, "old/pic/" + ex.path.substring(PICTURES.length())));
        server.on(NEWS_HOST, NEWS_API, this::newsApi);
        server.on(PASS_HOST, LOGIN, this::login);
    }

    /** Takes the book with this id out of the catalogue ("Enable" false), or puts it back. */
    public synchronized void setBookEnabled(String id, boolean enabled) throws Exception {
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getString("Id").equals(id)) {
                books.getJSONObject(i).put("Enable", String.valueOf(enabled));
            }
        }
    }

    /** How many times the catalogue was asked for. */
    public synchronized int catalogueRequests() {
        return catalogueRequests;
    }

    /** The login names sent to the old login, oldest first. */
    public synchronized List<String> logins() {
        return new ArrayList<>(logins);
    }

    private void catalogue(Exchange ex) throws Exception {
        if (ex.param("appid") == null || ex.param("pf") == null || ex.param("sign") == null) {
            ex.text(400, "appid, pf and sign are required");
            return;
        }
        String body;
        synchronized (this) {
            catalogueRequests++;
            body = books.toString();
        }
        ex.json(body);
    }

    private void file(Exchange ex, String path) throws Exception {
        byte[] data;
        try {
            data = StubServer.data(path);
        } catch (IllegalArgumentException e) {
            ex.text(404, "no file " + ex.path);
            return;
        }
        ex.respond(200, path.endsWith(".png") ? "image/png" : "application/zip", data);
    }

    private void newsApi(Exchange ex) throws Exception {
        String op = ex.path.substring(NEWS_API.length());
        if (op.equals("GetAllTopic")) {
            ex.json(allTopics().toString());
            return;
        }
        if (op.equals("GetCollectioListByUserID")) {
            ex.json(favourites(ex.param("userID"), count(ex)).toString());
            return;
        }
        String key;
        String value;
        switch (op) {
            case "GetListByTopicWithTime": key = "TopicID"; value = ex.param("topicID"); break;
            case "GetListByTime": key = null; value = null; break;
            case "GetListByParentCateWithTime": key = "LangsParentCate"; value = ex.param("cateID"); break;
            case "GetListByChildCateWithTime": key = "LangsCate"; value = ex.param("cateID"); break;
            case "GetListByTagWithTime": key = "Tags"; value = ex.param("tag"); break;
            case "GetListenListWithTime": key = "Tags"; value = "listening"; break;
            default:
                ex.text(404, "no operation " + op);
                return;
        }
        if (key != null && value == null) {
            ex.text(400, "missing parameter for " + op);
            return;
        }
        ex.json(articles(key, value, ex.param("beginTime"), ex.param("endTime"), count(ex)).toString());
    }

    private static int count(Exchange ex) {
        String count = ex.param("count");
        return count == null ? 20 : Integer.parseInt(count);
    }

    /** The articles whose field key holds value (a tag among the comma-separated Tags), in the time window. */
    private JSONArray articles(String key, String value, String begin, String end, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            String time = a.getString("LastUpdateTime");
            if (begin != null && time.compareTo(begin) <= 0 || end != null && time.compareTo(end) >= 0) continue;
            if (key != null && !(key.equals("Tags") ? Arrays.asList(a.getString("Tags").split(",")).contains(value)
                    : a.get(key).toString().equals(value))) continue;
            found.add(a);
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.optString("LastUpdateTime")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject a : found.subList(0, Math.min(count, found.size()))) {
            JSONObject item = new JSONObject(a.toString());
            item.remove("Icon");
            item.put("IconUrl", "http://" + NEWS_HOST + PICTURES + a.getString("Icon"));
            list.put(item);
        }
        return list;
    }

    JSONArray allTopics() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < topics.length(); i++) {
            JSONObject t = new JSONObject(topics.getJSONObject(i).toString());
            int articleCount = 0;
            for (int j = 0; j < articles.length(); j++) {
                if (articles.getJSONObject(j).getInt("TopicID") == t.getInt("TopicID")) articleCount++;
            }
            t.put("ArticleCount", articleCount);
            t.put("IconUrl", "http://" + NEWS_HOST + PICTURES + t.remove("Icon"));
            list.put(t);
        }
        return list;
    }

    private JSONArray favourites(String userId, int count) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < favourites.length() && list.length() < count; i++) {
            JSONObject f = favourites.getJSONObject(i);
            if (!f.getString("userID").equals(userId)) continue;
            for (int j = 0; j < articles.length(); j++) {
                JSONObject a = articles.getJSONObject(j);
                if (a.getLong("ContentID") == f.getLong("ContentID")) {
                    list.put(new JSONObject().put("CollectionID", f.getLong("CollectionID"))
                            .put("ContentID", f.getLong("ContentID")).put("DateAdded", f.getString("DateAdded"))
                            .put("Title", a.getString("Title")));
                }
            }
        }
        return list;
    }

    private void login(Exchange ex) throws Exception {
        String name = ex.param("loginname");
        String password = ex.param("password");
        synchronized (this) {
            logins.add(name);
        }
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("uname").equals(name) && u.getString("password").equalsIgnoreCase(password)) {
                ex.json(new JSONObject().put("Success", 1).put("Result",
                        new JSONObject().put("uname", u.getString("uname")).put("uid", u.getString("uid"))).toString());
                return;
            }
        }
        ex.json(new JSONObject().put("Success", 0).put("Message", "用户名或密码错误").toString());
    }
}
