/*
 * Static entry points into native code; loading the class initializes the Seq bridge and runs the
 * native _init, and every other method is a direct native call.
 */
package quatetec;

import go.Seq;

public abstract class Quatetec {
    private Quatetec() {
    } // uninstantiable

    // calling this forces the static initializer to run
    public static void touch() {

    }

    ;

    private static native void _init();

    static {
        // Seq.touch() runs first, so the bridge class is initialized before _init is called.
        Seq.touch();
        _init();
    }

    /**
     * Methods declared to throw Exception report native-side failures as Java exceptions; the void
     * and long methods declare none.
     */
    public static native void syncStockInit(String addr, String appid) throws Exception;

    public static native void syncStockFree();

    public static native void startSyncingPrivacyStock(String address) throws Exception;

    public static native void startSyncingPrivacyStockFromHeight(String address, long startHeight) throws Exception;

    public static native void stopSyncingPrivacyStock();

    public static native long getCurrentBlockHeight();

    public static native long getPrivacyStockBalance(String token);

    public static native long getUserSyncHeight(String address);

}
