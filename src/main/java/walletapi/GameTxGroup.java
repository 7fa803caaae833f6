/*
 * Proxy for a Go-side record holding two strings, SignedTx and GameId, which are read and written
 * only through native accessors.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class GameTxGroup implements Seq.Proxy {
    static {
        Walletapi.touch();
    }

    /**
     * Handle into the Go reference table, registered by both constructors.
     */
    private final int refnum;

    /**
     * Wraps an existing handle; the public constructor allocates a new record through __New.
     */
    GameTxGroup(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public GameTxGroup() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Reads both fields natively; for SignedTx "s" and GameId "g" this yields
     * "GameTxGroup{SignedTx:s,GameId:g,}".
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GameTxGroup").append("{");
        b.append("SignedTx:").append(getSignedTx()).append(",");
        b.append("GameId:").append(getGameId()).append(",");
        return b.append("}").toString();
    }

    /**
     * Two null SignedTx values count as equal; a null on only one side, or differing text, returns
     * false before GameId is read.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GameTxGroup)) {
            return false;
        }
        GameTxGroup that = (GameTxGroup) o;
        String thisSignedTx = getSignedTx();
        String thatSignedTx = that.getSignedTx();
        if (thisSignedTx == null) {
            if (thatSignedTx != null) {
                return false;
            }
        } else if (!thisSignedTx.equals(thatSignedTx)) {
            return false;
        }
        String thisGameId = getGameId();
        String thatGameId = that.getGameId();
        if (thisGameId == null) {
            if (thatGameId != null) {
                return false;
            }
        } else if (!thisGameId.equals(thatGameId)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Hash of the current field values in array order, so it changes if either setter runs.
        return java.util.Arrays.hashCode(new Object[] {getSignedTx(), getGameId()});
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

    public final native String getGameId();
    public final native void setGameId(String v);

}
