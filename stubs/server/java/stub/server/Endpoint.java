// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import com.google.gson.JsonObject;

/**
 * One JSON endpoint. Return the whole reply object (use StubServer.ok() / StubServer.fail()). A
 * null return answers ok(); a thrown exception answers result false with its message.
 */
public interface Endpoint {
    JsonObject handle(Request req) throws Exception;
}
