/*
 * Models a wallet as a LitePal row holding its name, type, totals, coins, backup and password
 * flags and mnemonic. The id of the wallet in use is kept in shared preferences under pwallet_id.
 * getUsingWallet and getUsingWalletId load that row; if it is missing they fall back to the first
 * stored wallet and save it as the new choice. When no wallet exists at all they post a
 * MainCloseEvent and return a fresh unsaved object. The type predicates compare the type field
 * against the TYPE constants.
 */
package com.bravarex.pwallet.db.entity;

import android.util.Log;

import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.event.MainCloseEvent;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class PWallet extends BaseBean {
    public static final int TYPE_ENGLISH = 0; //英文助记词
    public static final int TYPE_CHINESE = 1; //中文助记词
    //普通钱包
    public static final int TYPE_NOMAL = 2;
    //存储钱包
    public static final int TYPE_DEPOSIT = 3;
    //私钥钱包
    public static final int TYPE_PRI_KEY = 4;
    //小钱包
    public static final int TYPE_SMALL = 1;
    //地址钱包
    public static final int TYPE_ADR = 5;

    /**
     * Serves both as the shared-preferences key for the selected wallet id and as the column name
     * CoinDao filters coins on.
     */
    public static final String PWALLET_ID = "pwallet_id";
    private String name;
    private int type;
    private float amounts;
    private float depositAmounts;

    /**
     * Starts as an empty list so getCoinList is non-null unless setCoinList is given null.
     */
    private List<Coin> coinList = new ArrayList<>();
    //标记种子状态
    private boolean alreadybackup;
    //标记多钱包方式，false为普通，true为选中
    private boolean selected;
    //标记是否需要输入密码
    private boolean putpassword;
    //标记是否需要延迟备份
    private boolean delayBackup;

    private String mnem;
    /**
     * getPassword returns "" for a null password, so callers never receive null from it.
     */
    private String password;
    private int mnemType;

    public boolean isPutpassword() {
        return putpassword;
    }

    public void setPutpassword(boolean putpassword) {
        this.putpassword = putpassword;
    }



    public int getMnemType() {
        return mnemType;
    }

    public void setMnemType(int mnemType) {
        this.mnemType = mnemType;
    }


    public String getMnem() {
        return mnem;
    }

    public void setMnem(String mnem) {
        this.mnem = mnem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAlreadybackup() {
        return alreadybackup;
    }

    public void setAlreadybackup(boolean alreadybackup) {
        this.alreadybackup = alreadybackup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Each of these predicates is a plain equality test on type, so a wallet matches exactly one
     * of them or none.
     */
    public boolean isDeposit() {
        return TYPE_DEPOSIT == type;
    }

    public boolean isPriKeyWallet() {
        return TYPE_PRI_KEY == type;
    }

    public boolean isSmallWallet() {
        return TYPE_SMALL == type;
    }

    public boolean isAddressWallet() {
        return TYPE_ADR == type;
    }

    /**
     * True for types 1 and 2; since TYPE_SMALL also equals 1, a small wallet passes this check as
     * well as a normal wallet.
     */
    public boolean needRecCoin() {
        return type == PWallet.TYPE_CHINESE || type == PWallet.TYPE_NOMAL;
    }

    public float getAmounts() {
        return amounts;
    }

    public void setAmounts(float amounts) {
        this.amounts = amounts;
    }

    public List<Coin> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<Coin> coinList) {
        this.coinList = coinList;
    }

    public static PWallet getUsingWallet() {
        // LitePal.find returns null when no row has the stored id, for example after that wallet
        // was deleted, which leads into the fallback below.
        PWallet pWallet = LitePal.find(PWallet.class, PreferencesUtils.getLong(PWalletApplication.sInstance, PWALLET_ID));
        if (pWallet == null) {
            pWallet = LitePal.findFirst(PWallet.class);
            if (pWallet != null) {
                // Saving the fallback wallet's id means the next call finds it directly instead of
                // repeating this fallback.
                setUsingWallet(pWallet);
            } else {
                // No wallet is stored at all: an unsaved object is returned so callers still get a
                // non-null value, and MainCloseEvent tells subscribers there is no wallet.
                pWallet = new PWallet();
                Log.e("nyb", "getUsingWallet:post:MainCloseEvent");
                EventBus.getDefault().post(new MainCloseEvent());
            }
        }
        return pWallet;

    }

    /**
     * Same lookup and fallback as getUsingWallet, but returns only the id; with no wallet stored
     * it is the id of a new unsaved object.
     */
    public static long getUsingWalletId() {
        PWallet pWallet = LitePal.find(PWallet.class, PreferencesUtils.getLong(PWalletApplication.sInstance, PWALLET_ID));
        if (pWallet == null) {
            pWallet = LitePal.findFirst(PWallet.class);
            if (pWallet != null) {
                setUsingWallet(pWallet);
            } else {
                pWallet = new PWallet();
                Log.e("nyb", "getUsingWalletId:post:MainCloseEvent");
                EventBus.getDefault().post(new MainCloseEvent());
            }
        }
        return pWallet.getId();
    }

    /**
     * 设置默认钱包
     *
     * @param pWallet
     */
    public static void setUsingWallet(PWallet pWallet) {
        // A null argument is ignored, leaving the saved selection unchanged.
        if (pWallet != null) {
            PreferencesUtils.putLong(PWalletApplication.sInstance, PWALLET_ID, pWallet.getId());
        }
    }

    public boolean isDelayBackup() {
        return delayBackup;
    }

    public void setDelayBackup(boolean delayBackup) {
        this.delayBackup = delayBackup;
    }

    public String getPassword() {
        return password==null?"":password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getDepositAmounts() {
        return depositAmounts;
    }

    public void setDepositAmounts(float depositAmounts) {
        this.depositAmounts = depositAmounts;
    }

    public boolean needCheckOtherMoney() {
        // True for types 1 and 2, the same values needRecCoin accepts, since TYPE_SMALL and
        // TYPE_CHINESE are both 1.
        return type == PWallet.TYPE_SMALL || type == PWallet.TYPE_NOMAL;
    }
}
