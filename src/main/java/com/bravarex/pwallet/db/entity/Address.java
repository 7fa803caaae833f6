/*
 * Holds one wallet address saved for a contact, with its coin type and a checked flag. It links
 * back to its owning Contacts record, and Contacts keeps the reverse list.
 */
package com.bravarex.pwallet.db.entity;

/**
 * 联系人地址
 *
 */
public class Address extends BaseBean {
    private String address;

    private String cointype;

    private int isChecked;

    /**
     * Back-reference to the owner; Contacts.addressList holds the other side of this link.
     */
    private Contacts contacts;

    public String getAddress() {
        return address;
    }

    public String getCointype() {
        return cointype;
    }

    public Contacts getContacts() {
        return contacts;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCointype(String cointype) {
        this.cointype = cointype;
    }

    public void setContacts(Contacts contacts) {
        this.contacts = contacts;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

}
