/*
 * Java proxy for a Go object with a coin type, an address, a token symbol and a nested Util. Reads
 * and writes go straight to Go through native methods keyed by refnum. equals compares the three
 * strings and then defers to Util.equals, which compares node strings, so equality is by value
 * across distinct Go objects.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletBalance implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Go-side count for this reference and returns the same number the proxy was
     * built with.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing Go reference and registers it with Seq.
     */
    WalletBalance(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public WalletBalance() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getCointype();
    public final native void setCointype(String v);
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    /**
     * Returns a Util proxy for the nested field; equals and toString below allow it to be null.
     */
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Checks cointype, address, token symbol and then util, returning false at the first mismatch;
     * a null field equals only a null field.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletBalance)) {
            return false;
        }
        WalletBalance that = (WalletBalance)o;
        boolean eq = true;
        String this_Cointype = getCointype();
        String that_Cointype = that.getCointype();
        eq = this_Cointype == null ? that_Cointype == null : this_Cointype.equals(that_Cointype);
        if (!eq) { return false; }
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
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletBalance").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Hash of the same four values equals uses, with Util contributing its node-based hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCointype(), getAddress(), getTokenSymbol(), getUtil()});
    }
    
}
