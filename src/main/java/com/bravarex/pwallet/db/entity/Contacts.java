/*
 * Holds one contact with nickname, phone, header, sort letters and the addresses stored for it. As
 * an Indexable it reports sortLetters as its index, so any indexing or grouping uses whatever the
 * caller stored in that field.
 */
package com.bravarex.pwallet.db.entity;

import com.bravarex.pwallet.ui.widget.contacts.Indexable;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人信息
 */
public class Contacts extends BaseBean implements Indexable {

    /**
     * Matches the nickName field name, so it can be used to name that field in query conditions.
     */
    public static final String NICK_NAME = "nickName";

    //联系人姓名
    private String nickName;

    //联系人电话
    private String phone;

    private String header;

    private String sortLetters;

    /**
     * Null until setSortLetters is called, so an index consumer must cope with a null index.
     */
    @Override
    public String getIndex() {
        return sortLetters;
    }
    //关联多个钱包地址
    private List<Address> addressList = new ArrayList<>();

    /**
     * Returns the live list, not a copy; it starts empty, so it is null only if setAddressList was
     * given null.
     */
    public List<Address> getAddressList() {
        return addressList;
    }

    public String getHeader() {
        return header;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
