/*
 * Proxy for a Go-side record holding a From string, a single Tos string and a double Fee, all
 * accessed through native getters and setters.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class MutiTx implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, registered with Seq.trackGoRef by both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle without allocating; the public constructor allocates through __New.
     */
    MutiTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public MutiTx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MutiTx").append("{");
        b.append("From:").append(getFrom()).append(",");
        b.append("Tos:").append(getTos()).append(",");
        b.append("Fee:").append(getFee()).append(",");
        return b.append("}").toString();
    }

    /**
     * From and Tos are compared null-aware, so two nulls are equal; Fee is compared last with
     * exact double inequality.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MutiTx)) {
            return false;
        }
        MutiTx that = (MutiTx) o;
        String thisFrom = getFrom();
        String thatFrom = that.getFrom();
        if (thisFrom == null) {
            if (thatFrom != null) {
                return false;
            }
        } else if (!thisFrom.equals(thatFrom)) {
            return false;
        }
        String thisTos = getTos();
        String thatTos = that.getTos();
        if (thisTos == null) {
            if (thatTos != null) {
                return false;
            }
        } else if (!thisTos.equals(thatTos)) {
            return false;
        }
        // A fee of 0.01 differs from 0.0100001 here.
        if (getFee() != that.getFee()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Fee is autoboxed to Double; the hash follows the live values and changes after any
        // setter.
        return java.util.Arrays.hashCode(new Object[] {getFrom(), getTos(), getFee()});
    }

    /**
     * Increments the Go-side reference count, then returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native String getFrom();
    public final native void setFrom(String v);

    public final native String getTos();
    public final native void setTos(String v);

    public final native double getFee();
    public final native void setFee(double v);

}
