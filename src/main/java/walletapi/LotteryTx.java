/*
 * Proxy for a Go-side record of four long fields and two strings, each read and written by a
 * native call. equals and hashCode work from the live values, so calling a setter alters both.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class LotteryTx implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, registered by both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle; the public constructor allocates a new remote record through
     * __New.
     */
    LotteryTx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public LotteryTx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * With Number 5, Amount 100, Way 1, ExecName "e", LotteryId "l" and Fee 10 this yields
     * "LotteryTx{Number:5,Amount:100,Way:1,ExecName:e,LotteryId:l,Fee:10,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LotteryTx").append("{");
        b.append("Number:").append(getNumber()).append(",");
        b.append("Amount:").append(getAmount()).append(",");
        b.append("Way:").append(getWay()).append(",");
        b.append("ExecName:").append(getExecName()).append(",");
        b.append("LotteryId:").append(getLotteryId()).append(",");
        b.append("Fee:").append(getFee()).append(",");
        return b.append("}").toString();
    }

    /**
     * Longs are compared with != and strings with null-aware equals; the first mismatch returns
     * false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LotteryTx)) {
            return false;
        }
        LotteryTx that = (LotteryTx) o;
        if (getNumber() != that.getNumber()) {
            return false;
        }
        if (getAmount() != that.getAmount()) {
            return false;
        }
        if (getWay() != that.getWay()) {
            return false;
        }
        String thisExecName = getExecName();
        String thatExecName = that.getExecName();
        if (thisExecName == null) {
            if (thatExecName != null) {
                return false;
            }
        } else if (!thisExecName.equals(thatExecName)) {
            return false;
        }
        String thisLotteryId = getLotteryId();
        String thatLotteryId = that.getLotteryId();
        if (thisLotteryId == null) {
            if (thatLotteryId != null) {
                return false;
            }
        } else if (!thisLotteryId.equals(thatLotteryId)) {
            return false;
        }
        if (getFee() != that.getFee()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Long.valueOf boxes each long, so its hash is the Long hash, (int)(v ^ (v >>> 32)), which
        // is 5 for Number 5.
        return java.util.Arrays.hashCode(new Object[] {Long.valueOf(getNumber()), Long.valueOf(getAmount()), Long.valueOf(getWay()), getExecName(), getLotteryId(), Long.valueOf(getFee())});
    }

    /**
     * Increments the Go-side reference count, then returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native long getNumber();
    public final native void setNumber(long v);

    public final native long getAmount();
    public final native void setAmount(long v);

    public final native long getWay();
    public final native void setWay(long v);

    public final native String getExecName();
    public final native void setExecName(String v);

    public final native String getLotteryId();
    public final native void setLotteryId(String v);

    public final native long getFee();
    public final native void setFee(long v);

}
