/*
 * Java proxy for a record held on the Go side, reached through an integer handle. Every getter and
 * setter is a native call on that remote record, so toString, equals and hashCode all work on live
 * field values rather than Java copies.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class Addrinfo implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, fixed for this proxy's life and registered with
     * Seq.trackGoRef by both constructors.
     */
    private final int refnum;

    /**
     * Wraps a handle that already exists without allocating; the public constructor instead gets a
     * fresh record from __New.
     */
    Addrinfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Addrinfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Addrinfo").append("{");
        b.append("Addr:").append(getAddr()).append(",");
        b.append("Appid:").append(getAppid()).append(",");
        b.append("AppSymbol:").append(getAppSymbol()).append(",");
        return b.append("}").toString();
    }

    /**
     * Compares Addr, Appid and AppSymbol in order, two nulls counting as equal, and returns false
     * at the first mismatch without fetching later fields.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Addrinfo)) {
            return false;
        }
        Addrinfo that = (Addrinfo) o;
        String thisAddr = getAddr();
        String thatAddr = that.getAddr();
        if (thisAddr == null) {
            if (thatAddr != null) {
                return false;
            }
        } else if (!thisAddr.equals(thatAddr)) {
            return false;
        }
        String thisAppid = getAppid();
        String thatAppid = that.getAppid();
        if (thisAppid == null) {
            if (thatAppid != null) {
                return false;
            }
        } else if (!thisAppid.equals(thatAppid)) {
            return false;
        }
        String thisAppSymbol = getAppSymbol();
        String thatAppSymbol = that.getAppSymbol();
        if (thisAppSymbol == null) {
            if (thatAppSymbol != null) {
                return false;
            }
        } else if (!thisAppSymbol.equals(thatAppSymbol)) {
            return false;
        }
        return true;
    }

    /**
     * The fields are read on each call, so the hash changes after any setter runs; an instance
     * mutated while stored in a HashMap or HashSet can no longer be found there.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getAddr(), getAppid(), getAppSymbol()});
    }

    /**
     * Increments the Go-side reference count for this handle via Seq, then returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native String getAddr();
    public final native void setAddr(String v);

    public final native String getAppid();
    public final native void setAppid(String v);

    public final native String getAppSymbol();
    public final native void setAppSymbol(String v);

}
