// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

/** A plain GET page or file. Return null for 404. */
public interface PageHandler {
    Page handle(Request req) throws Exception;
}
