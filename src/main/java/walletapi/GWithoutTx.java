/*
 * Proxy for a Go-side record holding four strings and a double Fee. A proxy either allocates a new
 * remote record through __New or wraps an existing handle, and from then on every field access is
 * a native getter or setter. Equality and hashing therefore reflect the remote state at the moment
 * they are called.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class GWithoutTx implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle registered with Seq.trackGoRef in both constructors; it never changes.
     */
    private final int refnum;

    /**
     * Wraps an existing handle without allocating a remote record.
     */
    GWithoutTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public GWithoutTx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Each field is fetched by a native call; output looks like
     * "GWithoutTx{Feepriv:a,Txpriv:b,NoneExecer:c,RawTx:d,Fee:0.5,}", with a comma before the
     * closing brace.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GWithoutTx").append("{");
        b.append("Feepriv:").append(getFeepriv()).append(",");
        b.append("Txpriv:").append(getTxpriv()).append(",");
        b.append("NoneExecer:").append(getNoneExecer()).append(",");
        b.append("RawTx:").append(getRawTx()).append(",");
        b.append("Fee:").append(getFee()).append(",");
        return b.append("}").toString();
    }

    /**
     * Strings are compared with null-aware equals and Fee with !=; the first mismatch returns
     * false, so later fields are not fetched.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GWithoutTx)) {
            return false;
        }
        GWithoutTx that = (GWithoutTx) o;
        String thisFeepriv = getFeepriv();
        String thatFeepriv = that.getFeepriv();
        if (thisFeepriv == null) {
            if (thatFeepriv != null) {
                return false;
            }
        } else if (!thisFeepriv.equals(thatFeepriv)) {
            return false;
        }
        String thisTxpriv = getTxpriv();
        String thatTxpriv = that.getTxpriv();
        if (thisTxpriv == null) {
            if (thatTxpriv != null) {
                return false;
            }
        } else if (!thisTxpriv.equals(thatTxpriv)) {
            return false;
        }
        String thisNoneExecer = getNoneExecer();
        String thatNoneExecer = that.getNoneExecer();
        if (thisNoneExecer == null) {
            if (thatNoneExecer != null) {
                return false;
            }
        } else if (!thisNoneExecer.equals(thatNoneExecer)) {
            return false;
        }
        String thisRawTx = getRawTx();
        String thatRawTx = that.getRawTx();
        if (thisRawTx == null) {
            if (thatRawTx != null) {
                return false;
            }
        } else if (!thisRawTx.equals(thatRawTx)) {
            return false;
        }
        // Exact double comparison: fees of 0.1 and 0.1000001 count as different.
        if (getFee() != that.getFee()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // getFee() is autoboxed to Double, so Double.hashCode of the fee feeds the array hash; the
        // value changes whenever a setter changes any field.
        return java.util.Arrays.hashCode(new Object[] {getFeepriv(), getTxpriv(), getNoneExecer(), getRawTx(), getFee()});
    }

    /**
     * Increments the Go-side reference count for this handle, then returns it.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native String getFeepriv();
    public final native void setFeepriv(String v);

    public final native String getTxpriv();
    public final native void setTxpriv(String v);

    public final native String getNoneExecer();
    public final native void setNoneExecer(String v);

    public final native String getRawTx();
    public final native void setRawTx(String v);

    public final native double getFee();
    public final native void setFee(double v);

}
