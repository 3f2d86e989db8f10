package backend;

/**
 * The one backend stand-in of a test run. It lives outside Robolectric's sandboxes (package backend is
 * not instrumented), so every test sees the same server, and the app's HTTP clients reach it through the
 * JVM's proxy setting.
 */
public final class Running {
    private static Backend backend;

    private Running() {
    }

    public static synchronized Backend get() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(backend.port()));
            }
        }
        return backend;
    }

    /** The last request of that name (act or method), or null. */
    public static Backend.Request last(String name) throws Exception {
        Backend.Request found = null;
        for (Backend.Request r : get().requests()) {
            if (name.equals(r.name())) {
                found = r;
            }
        }
        return found;
    }
}
