/*
 * Mirrors a Go object holding transfer data: sender and receiver strings, amount and fee as
 * doubles, and a note. The fields live only on the Go side and are reached through native getters
 * and setters keyed by refnum. Equality, hashing and the text form read each field back from Go in
 * declaration order.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class Txdata implements Seq.Proxy {
    static {
        Walletapi.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    Txdata(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks Go for a new object through __New and registers its reference with Seq before any
     * accessor can run.
     */
    public Txdata() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    public final native String getFrom();
    public final native void setFrom(String v);
    
    public final native String getTo();
    public final native void setTo(String v);
    
    public final native double getAmount();
    public final native void setAmount(double v);
    
    public final native double getFee();
    public final native void setFee(double v);
    
    public final native String getNote();
    public final native void setNote(String v);
    
    /**
     * Returns false at the first differing field, so later getters are not called; two strings
     * match when both are null or equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Txdata)) {
            return false;
        }
        Txdata that = (Txdata)o;
        boolean eq = true;
        String this_From = getFrom();
        String that_From = that.getFrom();
        eq = this_From == null ? that_From == null : this_From.equals(that_From);
        if (!eq) { return false; }
        String this_To = getTo();
        String that_To = that.getTo();
        eq = this_To == null ? that_To == null : this_To.equals(that_To);
        if (!eq) { return false; }
        // Doubles are compared with ==, so for example 0.5 matches 0.5 while a NaN amount matches
        // nothing, not even itself.
        eq = getAmount() == that.getAmount();
        if (!eq) { return false; }
        eq = getFee() == that.getFee();
        if (!eq) { return false; }
        String this_Note = getNote();
        String that_Note = that.getNote();
        eq = this_Note == null ? that_Note == null : this_Note.equals(that_Note);
        if (!eq) { return false; }
        return true;
    }
    
    /**
     * Produces for example Txdata{From:a,To:b,Amount:1.5,Fee:0.01,Note:null,} with a comma before
     * the closing brace; a null string prints as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Txdata").append("{");
        b.append("From:").append(getFrom()).append(",");
        b.append("To:").append(getTo()).append(",");
        b.append("Amount:").append(getAmount()).append(",");
        b.append("Fee:").append(getFee()).append(",");
        b.append("Note:").append(getNote()).append(",");
        return b.append("}").toString();
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getFrom(), getTo(), getAmount(), getFee(), getNote()});
    }
    
}
