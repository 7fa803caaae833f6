/*
 * Java view of a Go object with a coin type, a token symbol, a nested Addrinfo and a nested Util.
 * All four fields are native accessors on the Go object named by refnum, and only that number is
 * kept in Java. Equality compares the two strings and then defers to Addrinfo.equals and
 * Util.equals for the nested objects.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletImporAddr implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Raises the Go-side count for this reference before returning it, so the Go object is not
     * freed while the number is in use.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    WalletImporAddr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Makes a new Go object and registers the reference with Seq.
     */
    public WalletImporAddr() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getCointype();
    public final native void setCointype(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    /**
     * Returns the nested Addrinfo proxy; equals, hashCode and toString all accept it being null.
     */
    public final native Addrinfo getAddrinfo();
    public final native void setAddrinfo(Addrinfo v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Stops at the first mismatch among cointype, token symbol, addrinfo and util; nested objects
     * are compared through their own equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletImporAddr)) {
            return false;
        }
        WalletImporAddr that = (WalletImporAddr)o;
        boolean eq = true;
        String this_Cointype = getCointype();
        String that_Cointype = that.getCointype();
        eq = this_Cointype == null ? that_Cointype == null : this_Cointype.equals(that_Cointype);
        if (!eq) { return false; }
        String this_TokenSymbol = getTokenSymbol();
        String that_TokenSymbol = that.getTokenSymbol();
        eq = this_TokenSymbol == null ? that_TokenSymbol == null : this_TokenSymbol.equals(that_TokenSymbol);
        if (!eq) { return false; }
        Addrinfo this_Addrinfo = getAddrinfo();
        Addrinfo that_Addrinfo = that.getAddrinfo();
        eq = this_Addrinfo == null ? that_Addrinfo == null : this_Addrinfo.equals(that_Addrinfo);
        if (!eq) { return false; }
        Util this_Util = getUtil();
        Util that_Util = that.getUtil();
        eq = this_Util == null ? that_Util == null : this_Util.equals(that_Util);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * The nested Addrinfo and Util print through their own toString, or as null when unset.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletImporAddr").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Addrinfo:").append(getAddrinfo()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Same four values as equals, so equal objects hash alike.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCointype(), getTokenSymbol(), getAddrinfo(), getUtil()});
    }
    
}
