/*
 * A Java handle to a Go-side object holding a status, an address, a long index, a count, a
 * direction and a nested Util. Every accessor is native and reads or writes the Go object named by
 * refnum, so the Java instance itself stores only that number. An instance either wraps an
 * existing Go reference or asks Go for a fresh object, and both paths register the handle with
 * Seq. equals, hashCode and toString are all built from the native getters, so each call crosses
 * into Go once per field it reads.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class QueryStatParam implements Seq.Proxy {
    static {
        // Runs Walletapi.touch() when the class is first initialised, before any constructor or
        // native method here is used.
        Walletapi.touch();
    }
    
    /**
     * Identifier of the Go object this proxy stands for; it is fixed for the life of the instance
     * and is the key Seq tracks.
     */
    private final int refnum;
    
    /**
     * Raises the Go-side reference count for refnum before returning it, so the Go object stays
     * alive while the number is handed across.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a Go object that already exists under the given number instead of creating one.
     */
    QueryStatParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public QueryStatParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    /**
     * Native accessors with no Java-side copy; a set is seen by every later get on the same
     * refnum.
     */
    public final native int getStatus();
    public final native void setStatus(int v);
    
    public final native String getAddress();
    public final native void setAddress(String v);
    
    public final native long getIndex();
    public final native void setIndex(long v);
    
    public final native int getCount();
    public final native void setCount(int v);
    
    public final native int getDirection();
    public final native void setDirection(int v);
    
    public final native Util getUtil();
    public final native void setUtil(Util v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof QueryStatParam)) {
            return false;
        }
        QueryStatParam that = (QueryStatParam)o;
        boolean eq = true;
        // Wrapping each int in a one-element array makes Arrays.equals act as a plain == on the
        // two values.
        eq = java.util.Arrays.equals(new int[]{getStatus()}, new int[]{that.getStatus()});
        if (!eq) { return false; }
        String this_Address = getAddress();
        String that_Address = that.getAddress();
        eq = this_Address == null ? that_Address == null : this_Address.equals(that_Address);
        if (!eq) { return false; }
        eq = java.util.Arrays.equals(new long[]{getIndex()}, new long[]{that.getIndex()});
        if (!eq) { return false; }
        eq = java.util.Arrays.equals(new int[]{getCount()}, new int[]{that.getCount()});
        if (!eq) { return false; }
        eq = java.util.Arrays.equals(new int[]{getDirection()}, new int[]{that.getDirection()});
        if (!eq) { return false; }
        Util this_Util = getUtil();
        Util that_Util = that.getUtil();
        eq = this_Util == null ? that_Util == null : this_Util.equals(that_Util);
        if (!eq) { return false; }
        return true;
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("QueryStatParam").append("{");
        b.append("Status:").append(getStatus()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("Index:").append(getIndex()).append(",");
        b.append("Count:").append(getCount()).append(",");
        b.append("Direction:").append(getDirection()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        // Hashes the same six values equals compares, boxed in the same order, so objects that are
        // equal give equal hashes.
        return Arrays.hashCode(new Object[]{getStatus(), getAddress(), getIndex(), getCount(), getDirection(), getUtil()});
    }
    
}
