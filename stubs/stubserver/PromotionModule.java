package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-advert server of the promotion modules (com.hj: splash ad, app promotion, bind-install),
 * in its three environments. It answers action "appadvert" with the ad it holds for the request's
 * advert_type (4 promotion, 5 bind-install, 6 splash), and serves the ads' pictures and APK files.
 * Seed: data/promotion/ads.json and the files beside it. It keeps every request's data.
 */
public final class PromotionModule implements StubModule {
    private static final String[] HOSTS = {"api.mobile.example", "beta.api.mobile.example", "yz.api.mobile.example"};
    private static final String ADVERT_PATH = "/AppAdvert/GetAppAdvertising.ashx";
    private static final String FILE_PATH = "/AppAdvert/ad/";

    private final JSONArray ads;
    private final List<JSONObject> requests = new ArrayList<>();

    public PromotionModule() {
        try {
            ads = new JSONArray(StubServer.dataText("promotion/ads.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void install(StubServer server) {
        for (String host : HOSTS) {
            server.on(host, ADVERT_PATH, this::advert);
            server.on(host, FILE_PATH, this::file);
        }
    }

    /** The data of each app-advert request received, oldest first. */
    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    private void advert(Exchange ex) throws Exception {
        if (!"POST".equals(ex.method)) {
            ex.text(405, "POST only");
            return;
        }
        JSONObject request = new JSONObject(ex.bodyText());
        JSONObject data = request.optJSONObject("data");
        if (!"appadvert".equals(request.optString("action")) || data == null) {
            ex.json(new JSONObject().put("status", 1).put("message", "unknown action").toString());
            return;
        }
        synchronized (this) {
            requests.add(data);
        }
        JSONObject ad = null;
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getInt("ad_type") == data.optInt("advert_type")) {
                ad = new JSONObject(ads.getJSONObject(i).toString());
            }
        }
        if (ad == null) {
            ex.json(new JSONObject().put("status", 1).put("message", "no advert").toString());
            return;
        }
        // The promotion client sends the ad_lastupdate it last received: nothing changed since then
        // gives an empty list.
        String since = data.optString("time_stamp");
        if (ad.getInt("ad_type") == 4 && !since.isEmpty() && since.compareTo(ad.getString("ad_lastupdate")) >= 0) {
            ad.put("ad_app_list", new JSONArray());
            ad.put("ad_haschange", false);
        }
        ex.json(new JSONObject().put("status", 0).put("message", "success").put("content", ad).toString());
    }

    private void file(Exchange ex) throws Exception {
        String name = ex.path.substring(FILE_PATH.length());
        if (name.isEmpty() || name.contains("/") || name.startsWith(".")) {
            ex.text(404, "not found");
            return;
        }
        byte[] data;
        try {
            data = StubServer.data("promotion/" + name);
        } catch (IllegalArgumentException e) {
            ex.text(404, "not found");
            return;
        }
        ex.respond(200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", data);
    }
}
