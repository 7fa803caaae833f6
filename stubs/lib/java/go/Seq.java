package go;

/**
 * Stand-in for gomobile's runtime class (it ships inside a gomobile-bound AAR with its native
 * library, which is not here). Generated bindings touch it before their first call and count the
 * references they hold on Go objects; on the host the objects live with the Robolectric shadows
 * that answer the native methods, so the counts are only kept here.
 */
public class Seq {
    private static final java.util.Map<Integer, Integer> refs = new java.util.HashMap<>();

    /** A Java proxy of a Go object: hands its reference number over when it is passed to Go. */
    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {
    }

    public static synchronized void trackGoRef(int refnum, Proxy obj) {
        refs.put(refnum, 1);
    }

    public static synchronized void incGoRef(int refnum, Proxy obj) {
        Integer n = refs.get(refnum);
        refs.put(refnum, n == null ? 1 : n + 1);
    }
}
