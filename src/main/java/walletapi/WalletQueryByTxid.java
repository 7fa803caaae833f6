/*
 * Proxy for a Go object with a coin type, a transaction id string, a token symbol and a nested
 * Util. Only refnum is held in Java; each field access calls into Go. Equality and hashing use all
 * four fields, with the Util compared by its node string.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletQueryByTxid implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Go-side reference count for this proxy's number and returns it.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    WalletQueryByTxid(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks Go for a new object and registers the returned reference before use.
     */
    public WalletQueryByTxid() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getCointype();
    public final native void setCointype(String v);
    
    public final native String getTxid();
    public final native void setTxid(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Checks cointype, txid, token symbol and util in order, stopping at the first mismatch; two
     * null strings count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletQueryByTxid)) {
            return false;
        }
        WalletQueryByTxid that = (WalletQueryByTxid)o;
        boolean eq = true;
        String this_Cointype = getCointype();
        String that_Cointype = that.getCointype();
        eq = this_Cointype == null ? that_Cointype == null : this_Cointype.equals(that_Cointype);
        if (!eq) { return false; }
        String this_Txid = getTxid();
        String that_Txid = that.getTxid();
        eq = this_Txid == null ? that_Txid == null : this_Txid.equals(that_Txid);
        if (!eq) { return false; }
        String this_TokenSymbol = getTokenSymbol();
        String that_TokenSymbol = that.getTokenSymbol();
        eq = this_TokenSymbol == null ? that_TokenSymbol == null : this_TokenSymbol.equals(that_TokenSymbol);
        if (!eq) { return false; }
        Util this_Util = getUtil();
        Util that_Util = that.getUtil();
        eq = this_Util == null ? that_Util == null : this_Util.equals(that_Util);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * Each entry ends with a comma, so the text closes with ",}"; null fields print as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletQueryByTxid").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("Txid:").append(getTxid()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Hashes the four values equals compares, keeping equal objects on equal hashes.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCointype(), getTxid(), getTokenSymbol(), getUtil()});
    }
    
}
