/*
 * Proxy for a Go-side record with a double Amount, an int Guess, three strings and a nested Util
 * proxy. Every field goes through a native getter or setter on the remote record, so equality and
 * hashing reflect its current state, Util included.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class InGameTxGrop implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, registered with Seq.trackGoRef in both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle without allocating; the public constructor allocates through __New.
     */
    InGameTxGrop(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public InGameTxGrop() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Fetches all six fields natively, printing Util through its own toString and Privkey as
     * returned.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("InGameTxGrop").append("{");
        b.append("Amount:").append(getAmount()).append(",");
        b.append("Guess:").append(getGuess()).append(",");
        b.append("Secret:").append(getSecret()).append(",");
        b.append("Addr:").append(getAddr()).append(",");
        b.append("Privkey:").append(getPrivkey()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }

    /**
     * Checks the numeric fields first, then the strings, then Util, returning false at the first
     * difference.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof InGameTxGrop)) {
            return false;
        }
        InGameTxGrop that = (InGameTxGrop) o;
        // Exact double comparison, so amounts 2.0 and 2.0000001 differ.
        if (getAmount() != that.getAmount()) {
            return false;
        }
        if (getGuess() != that.getGuess()) {
            return false;
        }
        String thisSecret = getSecret();
        String thatSecret = that.getSecret();
        if (thisSecret == null) {
            if (thatSecret != null) {
                return false;
            }
        } else if (!thisSecret.equals(thatSecret)) {
            return false;
        }
        String thisAddr = getAddr();
        String thatAddr = that.getAddr();
        if (thisAddr == null) {
            if (thatAddr != null) {
                return false;
            }
        } else if (!thisAddr.equals(thatAddr)) {
            return false;
        }
        String thisPrivkey = getPrivkey();
        String thatPrivkey = that.getPrivkey();
        if (thisPrivkey == null) {
            if (thatPrivkey != null) {
                return false;
            }
        } else if (!thisPrivkey.equals(thatPrivkey)) {
            return false;
        }
        // Util is compared with its own equals, and two null Util values count as equal.
        Util thisUtil = getUtil();
        Util thatUtil = that.getUtil();
        if (thisUtil == null) {
            if (thatUtil != null) {
                return false;
            }
        } else if (!thisUtil.equals(thatUtil)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The int and double are autoboxed to Integer and Double; Util contributes its own
        // hashCode, or 0 when null.
        return java.util.Arrays.hashCode(new Object[] {getAmount(), getGuess(), getSecret(), getAddr(), getPrivkey(), getUtil()});
    }

    /**
     * Increments the Go-side reference count, then returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __New();

    public final native double getAmount();
    public final native void setAmount(double v);

    public final native int getGuess();
    public final native void setGuess(int v);

    public final native String getSecret();
    public final native void setSecret(String v);

    public final native String getAddr();
    public final native void setAddr(String v);

    public final native String getPrivkey();
    public final native void setPrivkey(String v);

    /**
     * Returns a Util proxy for the nested remote value.
     */
    public final native Util getUtil();
    public final native void setUtil(Util v);

}
