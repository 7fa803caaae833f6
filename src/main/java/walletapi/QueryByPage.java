/*
 * Proxy for a Go-side query record with three strings (Cointype, TokenSymbol and Address) and
 * three longs (Index, Count and Direction). Each field is read and written by a native call on the
 * remote record, so equality and hashing use whatever values are set when they are called.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class QueryByPage implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, fixed for the proxy's life and registered with
     * Seq.trackGoRef in both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle without allocating a remote record.
     */
    QueryByPage(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new remote record through __New and tracks its handle.
     */
    public QueryByPage() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Six native reads; with Index 0, Count 20 and Direction 1 the tail reads
     * "Index:0,Count:20,Direction:1,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("QueryByPage").append("{");
        b.append("Cointype:").append(getCointype()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("Index:").append(getIndex()).append(",");
        b.append("Count:").append(getCount()).append(",");
        b.append("Direction:").append(getDirection()).append(",");
        return b.append("}").toString();
    }

    /**
     * Strings are compared first with null-aware equals, then the longs with !=; the first
     * mismatch returns false, so later fields are not read.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof QueryByPage)) {
            return false;
        }
        QueryByPage that = (QueryByPage) o;
        String thisCointype = getCointype();
        String thatCointype = that.getCointype();
        if (thisCointype == null) {
            if (thatCointype != null) {
                return false;
            }
        } else if (!thisCointype.equals(thatCointype)) {
            return false;
        }
        String thisTokenSymbol = getTokenSymbol();
        String thatTokenSymbol = that.getTokenSymbol();
        if (thisTokenSymbol == null) {
            if (thatTokenSymbol != null) {
                return false;
            }
        } else if (!thisTokenSymbol.equals(thatTokenSymbol)) {
            return false;
        }
        String thisAddress = getAddress();
        String thatAddress = that.getAddress();
        if (thisAddress == null) {
            if (thatAddress != null) {
                return false;
            }
        } else if (!thisAddress.equals(thatAddress)) {
            return false;
        }
        // Exact long comparisons: Index 0 and Index 1 make two otherwise identical queries
        // unequal.
        if (getIndex() != that.getIndex()) {
            return false;
        }
        if (getCount() != that.getCount()) {
            return false;
        }
        if (getDirection() != that.getDirection()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Each long is boxed with Long.valueOf, so it hashes as (int)(v ^ (v >>> 32)); a Count of
        // 20 contributes 20, folded in by Arrays.hashCode as 31 times the running result plus that
        // hash.
        return java.util.Arrays.hashCode(new Object[] {getCointype(), getTokenSymbol(), getAddress(), Long.valueOf(getIndex()), Long.valueOf(getCount()), Long.valueOf(getDirection())});
    }

    /**
     * Increments the Go-side reference count for this handle, then returns it.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native String getCointype();
    public final native void setCointype(String v);

    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);

    public final native String getAddress();
    public final native void setAddress(String v);

    public final native long getIndex();
    public final native void setIndex(long v);

    public final native long getCount();
    public final native void setCount(long v);

    public final native long getDirection();
    public final native void setDirection(long v);

}
