/*
 * Java handle for a transaction request whose four fields (Cointype, Tx, TokenSymbol and Util)
 * live in a Go object and are reached through native accessors. Both constructors register the
 * object's reference number with Seq. Tx and Util are themselves bridged objects, so equals,
 * hashCode and toString delegate to Txdata's and Util's own methods for them.
 * Walletapi.createRawTransaction takes one of these as input.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletTx implements Seq.Proxy {
    static {
        // Forces Walletapi's bridge setup to run before any native call here.
        Walletapi.touch();
    }

    /**
     * Reference number of the backing Go object, fixed for the proxy's lifetime.
     */
    private final int refnum;

    /**
     * Adds a Go-side reference for this object before its number is handed back to the bridge.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Package-private; wraps an existing Go object whose number the caller provides.
     */
    WalletTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new Go record through __New and then tracks it.
     */
    public WalletTx() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Null-aware comparison of Cointype, Tx, TokenSymbol and Util in that order, returning false
     * at the first mismatch.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletTx))
            return false;
        WalletTx that = (WalletTx)o;
        String thisCointype = this.getCointype();
        String thatCointype = that.getCointype();
        if (thisCointype == null) {
            if (thatCointype != null)
                return false;
        } else if (!thisCointype.equals(thatCointype))
            return false;

        // Tx is compared through Txdata.equals, so this check is only as deep as that method's.
        Txdata thisTx = this.getTx();
        Txdata thatTx = that.getTx();
        if (thisTx == null) {
            if (thatTx != null)
                return false;
        } else if (!thisTx.equals(thatTx))
            return false;

        String thisTokenSymbol = this.getTokenSymbol();
        String thatTokenSymbol = that.getTokenSymbol();
        if (thisTokenSymbol == null) {
            if (thatTokenSymbol != null)
                return false;
        } else if (!thisTokenSymbol.equals(thatTokenSymbol))
            return false;

        Util thisUtil = this.getUtil();
        Util thatUtil = that.getUtil();
        if (thisUtil == null) {
            if (thatUtil != null)
                return false;
        } else if (!thisUtil.equals(thatUtil))
            return false;

        return true;
    }

    @Override public int hashCode() {
        // Hashes the four fields equals checks, so equal transactions hash alike; a null field
        // adds zero.
        return Arrays.hashCode(new Object[] {getCointype(), getTx(), getTokenSymbol(), getUtil()});
    }

    /**
     * Each field, including the last, is followed by a comma; nested Tx and Util print through
     * their own toString.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletTx").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("Tx:").append(getTx()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }

    public final native String getCointype();
    public final native void setCointype(String v);

    public final native Txdata getTx();
    public final native void setTx(Txdata v);

    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);

    public final native Util getUtil();
    public final native void setUtil(Util v);

}
