// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

/** One area of the stand-in server: it registers its endpoints and pages on the server. */
public interface Area {
    void register(StubServer server);
}
