package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The app start's answers: the launch cover of the news API (op GetLatestCover, ApiFactory id 205) and the
 * cover pictures it names, seeded from data/welcome/. Other ops of the news API pass on to the news module.
 */
public class WelcomeModule implements StubModule {
    static final String HOST = "api.news-app.example";
    static final String API_PATH = "/Mobile/CmsNewsV3.ashx";
    static final String PICTURES = "/Mobile/Cover/";

    private final Map<String, byte[]> pictures = new HashMap<>();
    private String cover;
    private int coverRequests;

    @Override
    public void install(StubServer server) {
        cover = StubServer.dataText("welcome/cover.json");
        pictures.put(PICTURES + "cover_1.png", StubServer.data("welcome/cover_1.png"));
        server.on(HOST, API_PATH, ex -> {
            if ("GetLatestCover".equals(ex.param("op"))) {
                synchronized (this) {
                    coverRequests++;
                }
                ex.json(cover);
            }
        });
        server.on(HOST, PICTURES, ex -> {
            byte[] picture = pictures.get(ex.path);
            if (picture != null) ex.respond(200, "image/png", picture);
        });
    }

    /** How many times the cover was asked for. */
    public synchronized int coverRequests() {
        return coverRequests;
    }

    /** The picture served at a path, or null. */
    public byte[] picture(String path) {
        return pictures.get(path);
    }
}
