/*
 * Proxy for a Go-side record holding two strings, SignedTx and TxId, accessed only through native
 * getters and setters.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class GsendTxResp implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, registered by both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle; the public constructor allocates through __New instead.
     */
    GsendTxResp(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public GsendTxResp() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Output looks like "GsendTxResp{SignedTx:s,TxId:t,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GsendTxResp").append("{");
        b.append("SignedTx:").append(getSignedTx()).append(",");
        b.append("TxId:").append(getTxId()).append(",");
        return b.append("}").toString();
    }

    /**
     * Null-aware comparison of SignedTx, then TxId; a mismatch in the first skips reading the
     * second.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GsendTxResp)) {
            return false;
        }
        GsendTxResp that = (GsendTxResp) o;
        String thisSignedTx = getSignedTx();
        String thatSignedTx = that.getSignedTx();
        if (thisSignedTx == null) {
            if (thatSignedTx != null) {
                return false;
            }
        } else if (!thisSignedTx.equals(thatSignedTx)) {
            return false;
        }
        String thisTxId = getTxId();
        String thatTxId = that.getTxId();
        if (thisTxId == null) {
            if (thatTxId != null) {
                return false;
            }
        } else if (!thisTxId.equals(thatTxId)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Hash of the live field values, so it changes after a setter call.
        return java.util.Arrays.hashCode(new Object[] {getSignedTx(), getTxId()});
    }

    /**
     * Increments the Go-side reference count, then returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native String getSignedTx();
    public final native void setSignedTx(String v);

    public final native String getTxId();
    public final native void setTxId(String v);

}
