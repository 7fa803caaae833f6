/*
 * Wraps a Go object carrying a single node string, which the other types in this package hold as a
 * nested field. Its equals and hashCode depend only on that string, so two distinct Go objects
 * with the same node compare equal.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class Util implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    Util(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object and tracks it; a get before any set returns whatever Go holds by
     * default.
     */
    public Util() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getNode();
    public final native void setNode(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Util)) {
            return false;
        }
        Util that = (Util)o;
        boolean eq = true;
        String this_Node = getNode();
        String that_Node = that.getNode();
        eq = this_Node == null ? that_Node == null : this_Node.equals(that_Node);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * Yields for example Util{Node:x,}; this text is embedded when a containing object prints its
     * Util field.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Util").append("{");
        b.append("Node:").append(getNode()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getNode()});
    }
    
}
