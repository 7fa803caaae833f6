/*
 * Java handle for a trade record held in a Go object: SellId, Privkey, Note, TokenSymbol,
 * TokenNum, Address, Amount, BoardlotCnt and a nested Util, each read and written through a native
 * getter and setter. The proxy stores only the Go object's reference number and registers it with
 * Seq in both constructors. equals, hashCode and toString fetch every field through those native
 * calls each time, so comparing or printing one trade crosses the bridge up to nine times.
 * Walletapi.createTradeTxGroup takes one of these as its input.
 */
package walletapi;

import go.Seq;

import java.util.Arrays;

public final class WalletTrade implements Seq.Proxy {
    static {
        // Triggers Walletapi's static initializer so the bridge is ready before any native
        // accessor runs.
        Walletapi.touch();
    }

    /**
     * Never changes after construction; identifies the Go object that the native accessors read
     * and write.
     */
    private final int refnum;

    /**
     * Increments the Go-side count for this object and returns its number so the bridge can pass
     * the object across.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Package-private wrapper for a Go object that already exists, given its reference number.
     */
    WalletTrade(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a new Go record via __New and registers its number with Seq.
     */
    public WalletTrade() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Checks fields in declaration order and stops at the first difference; strings and Util use
     * null-aware equals, while TokenNum, Amount and BoardlotCnt are compared with !=.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WalletTrade))
            return false;
        WalletTrade that = (WalletTrade)o;
        String thisSellId = this.getSellId();
        String thatSellId = that.getSellId();
        if (thisSellId == null) {
            if (thatSellId != null)
                return false;
        } else if (!thisSellId.equals(thatSellId))
            return false;

        String thisPrivkey = this.getPrivkey();
        String thatPrivkey = that.getPrivkey();
        if (thisPrivkey == null) {
            if (thatPrivkey != null)
                return false;
        } else if (!thisPrivkey.equals(thatPrivkey))
            return false;

        String thisNote = this.getNote();
        String thatNote = that.getNote();
        if (thisNote == null) {
            if (thatNote != null)
                return false;
        } else if (!thisNote.equals(thatNote))
            return false;

        String thisTokenSymbol = this.getTokenSymbol();
        String thatTokenSymbol = that.getTokenSymbol();
        if (thisTokenSymbol == null) {
            if (thatTokenSymbol != null)
                return false;
        } else if (!thisTokenSymbol.equals(thatTokenSymbol))
            return false;

        // Exact double comparison: two amounts that differ only in their last bit make the trades
        // unequal.
        if (this.getTokenNum() != that.getTokenNum())
            return false;

        String thisAddress = this.getAddress();
        String thatAddress = that.getAddress();
        if (thisAddress == null) {
            if (thatAddress != null)
                return false;
        } else if (!thisAddress.equals(thatAddress))
            return false;

        if (this.getAmount() != that.getAmount())
            return false;

        if (this.getBoardlotCnt() != that.getBoardlotCnt())
            return false;

        // The nested object is compared through Util's own equals, so its rules decide this field.
        Util thisUtil = this.getUtil();
        Util thatUtil = that.getUtil();
        if (thisUtil == null) {
            if (thatUtil != null)
                return false;
        } else if (!thisUtil.equals(thatUtil))
            return false;

        return true;
    }

    @Override public int hashCode() {
        // TokenNum, Amount and BoardlotCnt are boxed so that all nine fields hash through
        // Arrays.hashCode, in the order equals checks them.
        return Arrays.hashCode(new Object[] {getSellId(), getPrivkey(), getNote(), getTokenSymbol(), getTokenNum(), getAddress(), getAmount(), getBoardlotCnt(), getUtil()});
    }

    /**
     * Lists all nine fields in declaration order, each followed by a comma, and prints Util
     * through its own toString.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WalletTrade").append("{");
        b.append("SellId:").append(getSellId()).append(",");
        b.append("Privkey:").append(getPrivkey()).append(",");
        b.append("Note:").append(getNote()).append(",");
        b.append("TokenSymbol:").append(getTokenSymbol()).append(",");
        b.append("TokenNum:").append(getTokenNum()).append(",");
        b.append("Address:").append(getAddress()).append(",");
        b.append("Amount:").append(getAmount()).append(",");
        b.append("BoardlotCnt:").append(getBoardlotCnt()).append(",");
        b.append("Util:").append(getUtil()).append(",");
        return b.append("}").toString();
    }

    public final native String getSellId();
    public final native void setSellId(String v);

    public final native String getPrivkey();
    public final native void setPrivkey(String v);

    public final native String getNote();
    public final native void setNote(String v);

    public final native String getTokenSymbol();
    public final native void setTokenSymbol(String v);

    public final native double getTokenNum();
    public final native void setTokenNum(double v);

    public final native String getAddress();
    public final native void setAddress(String v);

    public final native double getAmount();
    public final native void setAmount(double v);

    public final native int getBoardlotCnt();
    public final native void setBoardlotCnt(int v);

    public final native Util getUtil();
    public final native void setUtil(Util v);

}
