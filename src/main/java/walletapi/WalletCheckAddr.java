/*
 * Proxy for a Go object carrying a coin type, an address, a token symbol and a nested Util. Every
 * field access is a native call against the object named by refnum. equals, hashCode and toString
 * read all four fields back from Go, so their cost grows with the number of fields rather than
 * with any Java state.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

/**
 * Final, and its state lives on the Go side, so two instances with the same refnum observe the
 * same field values.
 */
public final class WalletCheckAddr implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Go reference count and returns the reference number.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing Go reference without creating a new object.
     */
    WalletCheckAddr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public WalletCheckAddr() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getCointype();
    public final native void setCointype(String v);
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Returns false at the first field that differs, in the order cointype, address, token symbol,
     * util; nulls match only nulls.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletCheckAddr)) {
            return false;
        }
        WalletCheckAddr that = (WalletCheckAddr)o;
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
    
    /**
     * Each field is followed by a comma, so the text ends with ",}" and a null field prints as
     * null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletCheckAddr").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Combines the same four fields that equals compares, keeping equal objects on equal hashes.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCointype(), getAddress(), getTokenSymbol(), getUtil()});
    }
    
}
