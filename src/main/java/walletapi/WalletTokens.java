/*
 * Java handle for a record of three strings (Cointype, Address and TokenSymbol) whose values live
 * in a Go object behind the go.Seq bridge and are reached only through native getters and setters.
 * The class itself stores just the integer reference number of that Go object, and both
 * constructors register it with Seq. equals, hashCode and toString call the native getters on
 * every use, so they reflect the Go object's current values.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletTokens implements Seq.Proxy {
    static {
        // Runs Walletapi's static initializer, which sets up the bridge, before any native method
        // of this class can be called.
        Walletapi.touch();
    }

    /**
     * Fixed for the proxy's lifetime; it is the number incRefnum hands back to the bridge.
     */
    private final int refnum;

    /**
     * Raises the Go-side reference count for this object before returning its number, so the
     * bridge can pass the object across.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a Go object that already exists, under a number the caller supplies; package-private,
     * so only classes in walletapi use it.
     */
    WalletTokens(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Asks Go to allocate a new record through __New, then tracks the returned number exactly as
     * the other constructor does.
     */
    public WalletTokens() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Compares the three fields in order with null-aware String equality and returns false at the
     * first mismatch, so two different Go objects with equal fields are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletTokens))
            return false;
        WalletTokens that = (WalletTokens)o;
        String thisCointype = this.getCointype();
        String thatCointype = that.getCointype();
        if (thisCointype == null) {
            if (thatCointype != null)
                return false;
        } else if (!thisCointype.equals(thatCointype))
            return false;

        String thisAddress = this.getAddress();
        String thatAddress = that.getAddress();
        if (thisAddress == null) {
            if (thatAddress != null)
                return false;
        } else if (!thisAddress.equals(thatAddress))
            return false;

        String thisTokenSymbol = this.getTokenSymbol();
        String thatTokenSymbol = that.getTokenSymbol();
        if (thisTokenSymbol == null) {
            if (thatTokenSymbol != null)
                return false;
        } else if (!thisTokenSymbol.equals(thatTokenSymbol))
            return false;

        return true;
    }

    @Override public int hashCode() {
        // Hashes the same three fields equals compares, so equal records hash alike; a null field
        // adds zero.
        return Arrays.hashCode(new Object[] {getCointype(), getAddress(), getTokenSymbol()});
    }

    /**
     * Every field gets a trailing comma, including the last, for example
     * WalletTokens{Cointype:x,Address:y,TokenSymbol:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletTokens").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        return b.append("}").toString();
    }

    public final native String getCointype();
    public final native void setCointype(String v);

    public final native String getAddress();
    public final native void setAddress(String v);

    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);

}
