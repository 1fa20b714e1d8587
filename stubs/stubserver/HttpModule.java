package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP layer's answers: a note store on api.http-layer.example (seeded from data/http/notes.json)
 * for the request layer's own jobs. GET /notes/&lt;id&gt; answers {"code":0,"message":"ok","data":note}
 * (code 1 for an id it does not hold); POST /notes with a title stores a note whose owner is the
 * request's access_token header and whose client is its User-Agent, and answers it the same way.
 */
public final class HttpModule implements StubModule {

    static final String BASE_URL = "http://api.http-layer.example";

    private final Map<Integer, JsonObject> notes = new LinkedHashMap<>();

    @Override
    public void install(StubServer server) {
        for (JsonElement note : JsonParser.parseString(StubServer.dataText("http/notes.json")).getAsJsonArray()) {
            notes.put(note.getAsJsonObject().get("id").getAsInt(), note.getAsJsonObject());
        }
        server.on(BASE_URL.substring("http://".length()), "/notes", this::handle);
    }

    private synchronized void handle(Exchange ex) throws Exception {
        if (ex.method.equals("POST") && ex.path.equals("/notes")) {
            JsonObject note = new JsonObject();
            int id = notes.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
            note.addProperty("id", id);
            note.addProperty("title", ex.param("title"));
            note.addProperty("owner", ex.header("access_token"));
            note.addProperty("client", ex.header("User-Agent"));
            notes.put(id, note);
            ex.json(answer(note));
        } else if (ex.method.equals("GET") && ex.path.startsWith("/notes/")) {
            JsonObject note;
            try {
                note = notes.get(Integer.parseInt(ex.path.substring("/notes/".length())));
            } catch (NumberFormatException e) {
                note = null;
            }
            ex.json(answer(note));
        }
    }

    private static String answer(JsonObject note) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", note == null ? 1 : 0);
        answer.addProperty("message", note == null ? "no such note" : "ok");
        if (note != null) {
            answer.add("data", note);
        }
        return answer.toString();
    }
}
