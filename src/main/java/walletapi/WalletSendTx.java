/*
 * Java handle to a Go object carrying a coin type, a signed transaction string, a token symbol and
 * a nested Util. Native getters and setters read and write the Go object named by refnum, which is
 * the only state kept in Java. equals, hashCode and toString are built from those same getters in
 * declaration order.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletSendTx implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Bumps the Go reference count so the object outlives the hand-off, then returns refnum.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go reference rather than creating a new object.
     */
    WalletSendTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public WalletSendTx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getCointype();
    public final native void setCointype(String v);
    
    /**
     * Native accessors for the signed transaction string; the value is stored only on the Go side.
     */
    public final native String getSignedTx();
    public final native void setSignedTx(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Compares cointype, signed tx, token symbol and util in order, returning false at the first
     * difference; nulls match only nulls.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletSendTx)) {
            return false;
        }
        WalletSendTx that = (WalletSendTx)o;
        boolean eq = true;
        String this_Cointype = getCointype();
        String that_Cointype = that.getCointype();
        eq = this_Cointype == null ? that_Cointype == null : this_Cointype.equals(that_Cointype);
        if (!eq) { return false; }
        String this_SignedTx = getSignedTx();
        String that_SignedTx = that.getSignedTx();
        eq = this_SignedTx == null ? that_SignedTx == null : this_SignedTx.equals(that_SignedTx);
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
     * Produces for example WalletSendTx{Cointype:c,SignedTx:s,TokenSymbol:t,Util:null,}, with a
     * comma before the closing brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletSendTx").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("SignedTx:").append(getSignedTx()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Built from the same four fields as equals, so equal objects always share a hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCointype(), getSignedTx(), getTokenSymbol(), getUtil()});
    }
    
}
