/*
 * Proxy for a Go object holding an address string, a private key string, a nested Util and a
 * nested LotteryTx. Fields live only on the Go side and are read or written through native calls
 * keyed by refnum. equals, hashCode and toString each read all four fields from Go in that order.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletLotteryTxGroup implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Go-side reference count and returns refnum.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    WalletLotteryTxGroup(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object through __New and tracks it with Seq.
     */
    public WalletLotteryTxGroup() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getAddr();
    public final native void setAddr(String v);
    
    public final native String getPrivkey();
    public final native void setPrivkey(String v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * The nested LotteryTx proxy, which equals below allows to be null.
     */
    public final native LotteryTx getLtx();
    public final native void setLtx(LotteryTx v);
    
    /**
     * Compares addr, privkey, util and ltx in turn, returning false at the first difference;
     * nested objects use their own equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletLotteryTxGroup)) {
            return false;
        }
        WalletLotteryTxGroup that = (WalletLotteryTxGroup)o;
        boolean eq = true;
        String this_Addr = getAddr();
        String that_Addr = that.getAddr();
        eq = this_Addr == null ? that_Addr == null : this_Addr.equals(that_Addr);
        if (!eq) { return false; }
        String this_Privkey = getPrivkey();
        String that_Privkey = that.getPrivkey();
        eq = this_Privkey == null ? that_Privkey == null : this_Privkey.equals(that_Privkey);
        if (!eq) { return false; }
        Util this_Util = getUtil();
        Util that_Util = that.getUtil();
        eq = this_Util == null ? that_Util == null : this_Util.equals(that_Util);
        if (!eq) { return false; }
        LotteryTx this_LotteryTx = getLtx();
        LotteryTx that_LotteryTx = that.getLtx();
        eq = this_LotteryTx == null ? that_LotteryTx == null : this_LotteryTx.equals(that_LotteryTx);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * Includes every field, the private key string among them, each followed by a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletLotteryTxGroup").append("{");
        b.append("Addr:").append(getAddr()).append(",");
        b.append("Privkey:").append(getPrivkey()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        b.append("Ltx:").append(getLtx()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Hash over the same four fields equals compares, in the same order.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getAddr(), getPrivkey(), getUtil(), getLtx()});
    }
    
}
