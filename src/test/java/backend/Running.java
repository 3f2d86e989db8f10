package backend;

/**
 * The one backend stand-in of a test run. It lives outside Robolectric's sandboxes (package backend is
 * not instrumented), so every test sees the same server, and the app's HTTP clients reach it through the
 * JVM's proxy setting.
 */
public final class Running {
    private static Backend backend;
    private static int from;
    private static java.time.LocalDate day; // the day it was seeded on: its seeds' "today"

    private Running() {
    }

    public static synchronized Backend get() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            day = java.time.LocalDate.now();
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(backend.port()));
            }
        }
        return backend;
    }

    /**
     * Called as each test starts: last() sees only the requests made since; the tables' upload marks go back to the seeds' (none),
     * as the test's phone is new and no phone holds rows older than the changes earlier tests made.
     */
    public static synchronized void mark() throws java.sql.SQLException {
        from = backend == null ? 0 : backend.requests().size();
        if (backend != null) backend.exec("update UploadUt set max_tb = '0'");
    }

    /**
     * Called as each test starts, before mark(): once the day has changed since the stand-in was seeded (a run past midnight),
     * it is seeded afresh on its port, so that the test sees the seeds' "today" as the day it runs on.
     */
    public static synchronized void today() throws Exception {
        if (backend != null && !day.equals(java.time.LocalDate.now())) {
            int port = backend.port();
            backend.stop();
            backend = Backend.start(port);
            day = java.time.LocalDate.now();
        }
    }

    /** The last request of that name (act or method) made in this test, or null. */
    public static Backend.Request last(String name) throws Exception {
        Backend.Request found = null;
        java.util.List<Backend.Request> all = get().requests();
        for (Backend.Request r : all.subList(Math.min(from, all.size()), all.size())) {
            if (name.equals(r.name())) {
                found = r;
            }
        }
        return found;
    }
}
