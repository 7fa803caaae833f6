/*
 * Handle to a Go object naming an address and a token symbol, plus a nested Util. It keeps only
 * refnum in Java; all three fields are read and written through native calls. Equality and hashing
 * use exactly these three fields, compared in declaration order.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletBtyToken implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Returns refnum after raising the Go-side count, keeping the object alive while the number is
     * passed across.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    WalletBtyToken(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Requests a new Go object via __New; the reference is tracked before the constructor returns.
     */
    public WalletBtyToken() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Compares address, then token symbol, then util, stopping at the first mismatch; a Util
     * compares by its node string.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletBtyToken)) {
            return false;
        }
        WalletBtyToken that = (WalletBtyToken)o;
        boolean eq = true;
        String this_Address = getAddress();
        String that_Address = that.getAddress();
        eq = this_Address == null ? that_Address == null : this_Address.equals(that_Address);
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
     * Renders for example WalletBtyToken{Address:a,TokenSymbol:t,Util:Util{Node:n,},}, with the
     * nested Util printed by its own toString.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletBtyToken").append("{");
        b.append("Address:").append(getAddress()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getAddress(), getTokenSymbol(), getUtil()});
    }
    
}
