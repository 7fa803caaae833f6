/*
 * Wraps a Go object made of a nested QueryByPage and a nested Util, with no plain fields of its
 * own. Both fields are native accessors on the object named by refnum. Equality, hashing and the
 * text form each defer to the nested objects' own equals, hashCode and toString.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletQueryByAddr implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    /**
     * Raises the Go-side count for refnum, then returns it.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists; the reference is registered with Seq.
     */
    WalletQueryByAddr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public WalletQueryByAddr() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native QueryByPage getQueryByPage();
    public final native void setQueryByPage(QueryByPage v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    /**
     * Equal only when both QueryByPage values and both Util values match, with a null nested
     * object equal only to null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletQueryByAddr)) {
            return false;
        }
        WalletQueryByAddr that = (WalletQueryByAddr)o;
        boolean eq = true;
        QueryByPage this_QueryByPage = getQueryByPage();
        QueryByPage that_QueryByPage = that.getQueryByPage();
        eq = this_QueryByPage == null ? that_QueryByPage == null : this_QueryByPage.equals(that_QueryByPage);
        if (!eq) { return false; }
        Util this_Util = getUtil();
        Util that_Util = that.getUtil();
        eq = this_Util == null ? that_Util == null : this_Util.equals(that_Util);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * Prints both nested objects through their own toString, for example
     * WalletQueryByAddr{QueryByPage:null,Util:Util{Node:n,},}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletQueryByAddr").append("{");
        b.append("QueryByPage:").append(getQueryByPage()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getQueryByPage(), getUtil()});
    }
    
}
