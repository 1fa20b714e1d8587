package stubserver;

/** One area's answers on the stub server: registers its handlers by host and path. */
public interface StubModule {
    void install(StubServer server);
}
