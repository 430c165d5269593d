/*
 * Test helper that swaps one route of the shared ApiServer for a failing or fixed answer. The new
 * handler overwrites the old one in the static route table until end() is called.
 */
package stubserver;

/** For the tests: one call of the stand-in fails for a while, as a real server sometimes does, then all its calls are served again. */
public class Outage {

    /** The call answers 500 with a text body. */
    public static void error(String method, String path) {
        ApiServer.route(method, path, req -> {
            throw new IllegalStateException("server error");
        });
    }

    /** The call answers 200 with this body, which need not be JSON. */
    public static void answer(String method, String path, String body) {
        ApiServer.route(method, path, req -> body);
    }

    /** Every call of the stand-in is served as before. */
    public static void end() {
        // registerAll puts every class's handlers back over the swapped ones. Routes that tests
        // added themselves, such as an echo route, are left in place.
        ApiServer.registerAll();
    }
}
