/*
 * Proxy for a Go-side transfer record with seven strings, three doubles and a boolean.
 * Construction either allocates a new remote record through __New or wraps an existing handle, and
 * every field is read or written by a native call on that record. toString, equals and hashCode
 * each fetch the fields afresh, so they describe the remote state at call time, and a setter call
 * alters the hash.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class GsendTx implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table; both constructors register it with Seq.trackGoRef, and
     * it is never reassigned.
     */
    private final int refnum;

    /**
     * Wraps an already existing handle without creating a remote record.
     */
    GsendTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh remote record and tracks its handle.
     */
    public GsendTx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Makes eleven native calls, one per field, and prints every value as returned, Feepriv and
     * Txpriv included, each followed by a comma.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GsendTx").append("{");
        b.append("Feepriv:").append(getFeepriv()).append(",");
        b.append("Txpriv:").append(getTxpriv()).append(",");
        b.append("To:").append(getTo()).append(",");
        b.append("Amount:").append(getAmount()).append(",");
        b.append("Note:").append(getNote()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("Fee:").append(getFee()).append(",");
        b.append("Execer:").append(getExecer()).append(",");
        b.append("TokenFee:").append(getTokenFee()).append(",");
        b.append("TokenFeeAddr:").append(getTokenFeeAddr()).append(",");
        b.append("CoinsForFee:").append(getCoinsForFee()).append(",");
        return b.append("}").toString();
    }

    /**
     * Compares fields in declaration order and stops at the first difference, so a differing
     * Feepriv means no other field is fetched.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GsendTx)) {
            return false;
        }
        GsendTx that = (GsendTx) o;
        String thisFeepriv = getFeepriv();
        String thatFeepriv = that.getFeepriv();
        // Two null strings count as equal; null against non-null does not.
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
        String thisTo = getTo();
        String thatTo = that.getTo();
        if (thisTo == null) {
            if (thatTo != null) {
                return false;
            }
        } else if (!thisTo.equals(thatTo)) {
            return false;
        }
        // Amount is compared as an exact double, so 1.0 and 1.0000001 differ.
        if (getAmount() != that.getAmount()) {
            return false;
        }
        String thisNote = getNote();
        String thatNote = that.getNote();
        if (thisNote == null) {
            if (thatNote != null) {
                return false;
            }
        } else if (!thisNote.equals(thatNote)) {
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
        // Fee uses the same exact double comparison as Amount.
        if (getFee() != that.getFee()) {
            return false;
        }
        String thisExecer = getExecer();
        String thatExecer = that.getExecer();
        if (thisExecer == null) {
            if (thatExecer != null) {
                return false;
            }
        } else if (!thisExecer.equals(thatExecer)) {
            return false;
        }
        // TokenFee is likewise compared exactly.
        if (getTokenFee() != that.getTokenFee()) {
            return false;
        }
        String thisTokenFeeAddr = getTokenFeeAddr();
        String thatTokenFeeAddr = that.getTokenFeeAddr();
        if (thisTokenFeeAddr == null) {
            if (thatTokenFeeAddr != null) {
                return false;
            }
        } else if (!thisTokenFeeAddr.equals(thatTokenFeeAddr)) {
            return false;
        }
        // CoinsForFee is a plain boolean comparison and the last check; reaching the return means
        // all eleven fields matched.
        if (getCoinsForFee() != that.getCoinsForFee()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Doubles are autoboxed to Double and the boolean to Boolean, and the array order matters:
        // Arrays.hashCode folds each element as 31 times the running result plus the element's
        // hash.
        return java.util.Arrays.hashCode(new Object[] {getFeepriv(), getTxpriv(), getTo(), getAmount(), getNote(), getTokenSymbol(), getFee(), getExecer(), getTokenFee(), getTokenFeeAddr(), getCoinsForFee()});
    }

    /**
     * Increments the Go-side reference count for this handle via Seq, then returns the handle.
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

    public final native String getTo();
    public final native void setTo(String v);

    public final native double getAmount();
    public final native void setAmount(double v);

    public final native String getNote();
    public final native void setNote(String v);

    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);

    public final native double getFee();
    public final native void setFee(double v);

    public final native String getExecer();
    public final native void setExecer(String v);

    public final native double getTokenFee();
    public final native void setTokenFee(double v);

    public final native String getTokenFeeAddr();
    public final native void setTokenFeeAddr(String v);

    /**
     * Read and written through native calls like the other fields.
     */
    public final native boolean getCoinsForFee();
    public final native void setCoinsForFee(boolean v);

}
