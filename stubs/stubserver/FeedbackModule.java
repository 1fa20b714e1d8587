package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The feedback server on feedback.umeng.example (com.umeng.fb.FeedbackActivity): keeps each message posted
 * with its user's name, in the order they came; a post or a GET answers with the user's messages so far.
 */
public class FeedbackModule implements StubModule {
    /** One message a user sent. */
    public static final class Message {
        public final String user;
        public final String content;

        Message(String user, String content) {
            this.user = user;
            this.content = content;
        }
    }

    private final List<Message> messages = new ArrayList<>();

    @Override
    public void install(StubServer server) {
        server.on("feedback.umeng.example", "/feedback", ex -> {
            String user = ex.param("user");
            if ("POST".equals(ex.method) && ex.param("content") == null) {
                ex.text(400, "no content");
                return;
            }
            JsonArray list = new JsonArray();
            synchronized (messages) {
                if ("POST".equals(ex.method)) messages.add(new Message(user, ex.param("content")));
                for (Message m : messages) if (Objects.equals(m.user, user)) list.add(m.content);
            }
            ex.json(list.toString());
        });
    }

    /** The messages posted so far. */
    public List<Message> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
