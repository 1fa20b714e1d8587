package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The push area's answers: the device reports that AliasReport posts to notify.push-service.example
 * (Constants.REPORT_URL) are kept, in the order they came, and each is answered with what was kept.
 * The push BI report has a hidden address and never comes here.
 */
public class PushModule implements StubModule {
    /** One posted device report: its headers of interest and its JSON body. */
    public static final class DeviceReport {
        public final String userAgent;
        public final String contentType;
        public final String body;

        DeviceReport(String userAgent, String contentType, String body) {
            this.userAgent = userAgent;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final List<DeviceReport> reports = new ArrayList<>();

    @Override
    public void install(StubServer server) {
        server.on("notify.push-service.example", "/push/v1/device", ex -> {
            if (!"POST".equals(ex.method)) {
                ex.text(405, "POST only");
                return;
            }
            synchronized (reports) {
                reports.add(new DeviceReport(ex.header("UserAgent"), ex.header("Content-Type"), ex.bodyText()));
            }
            ex.json(ex.bodyText());
        });
    }

    /** The device reports posted so far. */
    public List<DeviceReport> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
