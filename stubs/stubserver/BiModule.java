package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The BI track servers (BIJournalAPI's hosts): takes the journal uploads at v2/post* (one record) and
 * v2/uploadLog (a batch), undoes their transport (gzip when the request says so; AES with the key
 * MD5(t), t being the request's parameter) and keeps the records; takes the crash and common file
 * uploads (multipart); answers getLogConfig from the settings it holds (seeded from
 * data/bi/logconfig.json).
 */
public final class BiModule implements StubModule {

    /** One journal record as the server received it. */
    public static final class Record {
        /** "client", "event", "activity" or "error". */
        public final String type;
        /** The request path it came with, e.g. "/v2/postEvent" or "/v2/uploadLog". */
        public final String path;
        public final JsonObject data;

        Record(String type, String path, JsonObject data) {
            this.type = type;
            this.path = path;
            this.data = data;
        }
    }

    private static final String[] TRACK_HOSTS = {"track.example", "alpha-track.example"};
    private static final String[][] SINGLE_PATHS = {
            {"/v2/postClientData", "client"}, {"/v2/postEvent", "event"},
            {"/v2/postActivityLog", "activity"}, {"/v2/postErrorLog", "error"}};
    private static final String[][] BATCH_KEYS = {
            {"clientData", "client"}, {"eventInfo", "event"}, {"activityInfo", "activity"}, {"errorInfo", "error"}};

    public final List<Record> records = Collections.synchronizedList(new ArrayList<>());
    /** The multipart file uploads, each by part name. */
    public final List<Map<String, byte[]>> files = Collections.synchronizedList(new ArrayList<>());
    /** The log config the server hands out. */
    public volatile JsonObject logConfig = JsonParser.parseString(StubServer.dataText("bi/logconfig.json")).getAsJsonObject();

    @Override
    public void install(StubServer server) {
        for (String host : TRACK_HOSTS) {
            server.on(host, "/v2/", this::upload);
            server.on(host, "/getLogConfig", ex -> ex.json(logConfig.toString()));
            server.on(host, "/uploadCrashLog", this::file);
        }
        server.on("track-file.example", "/uploadCommonFile", this::file);
    }

    public List<Record> records(String type) {
        List<Record> out = new ArrayList<>();
        synchronized (records) {
            for (Record r : records) if (r.type.equals(type)) out.add(r);
        }
        return out;
    }

    private void upload(Exchange ex) throws Exception {
        JsonObject body;
        try {
            body = JsonParser.parseString(decode(ex)).getAsJsonObject();
        } catch (Exception e) {
            ex.respond(400, "application/json", "{\"status\":-1,\"message\":\"bad content\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Record> received = new ArrayList<>();
        if (ex.path.equals("/v2/uploadLog")) {
            for (String[] key : BATCH_KEYS) {
                JsonArray list = body.has(key[0]) ? body.getAsJsonArray(key[0]) : new JsonArray();
                for (JsonElement e : list) received.add(new Record(key[1], ex.path, e.getAsJsonObject()));
            }
        } else {
            for (String[] single : SINGLE_PATHS) {
                if (single[0].equals(ex.path)) received.add(new Record(single[1], ex.path, body));
            }
            if (received.isEmpty()) {
                ex.text(404, "no such log path");
                return;
            }
        }
        records.addAll(received);
        ex.json("{\"status\":0,\"message\":\"ok\"}");
    }

    private void file(Exchange ex) throws Exception {
        files.add(ex.multipart());
        ex.json("{\"status\":0,\"message\":\"ok\"}");
    }

    /** The request's JSON: un-gzipped if so encoded, then AES/CBC (IV first, Base64) with the key MD5(t). */
    private static String decode(Exchange ex) throws Exception {
        byte[] raw = ex.body;
        if ("gzip".equalsIgnoreCase(ex.header("Content-Encoding"))) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = Exchange.readAll(in);
            }
        }
        byte[] data = Base64.getDecoder().decode(new String(raw, StandardCharsets.UTF_8).trim());
        byte[] key = MessageDigest.getInstance("MD5").digest(ex.param("t").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
