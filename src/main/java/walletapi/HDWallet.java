/*
 * Proxy for a Go-side wallet holding a byte-array RootSeed, with native methods that derive an
 * address, a private key or a public key from a long index.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class HDWallet implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    private final int refnum;

    HDWallet(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public HDWallet() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("HDWallet").append("{");
        b.append("RootSeed:").append(getRootSeed()).append(",");
        return b.append("}").toString();
    }

    /**
     * Uses Arrays.equals, so two distinct arrays holding the same bytes are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HDWallet)) {
            return false;
        }
        HDWallet that = (HDWallet) o;
        byte[] thisRootSeed = getRootSeed();
        byte[] thatRootSeed = that.getRootSeed();
        if (thisRootSeed == null) {
            if (thatRootSeed != null) {
                return false;
            }
        } else if (!Arrays.equals(thisRootSeed, thatRootSeed)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the seed's contents rather than the array identity, matching the
        // content-based equals.
        return java.util.Arrays.deepHashCode(new Object[] {getRootSeed()});
    }

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native byte[] getRootSeed();
    public final native void setRootSeed(byte[] v);

    /**
     * The derivation methods are instance calls on the remote wallet and throw if the native side
     * reports an error.
     */
    public native String newAddress_v2(long index) throws Exception;
    public native byte[] newKeyPriv(long index) throws Exception;
    public native byte[] newKeyPub(long index) throws Exception;
}
