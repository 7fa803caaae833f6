/*
 * Models one coin in a wallet, both as an object parsed by Gson from network JSON and as a LitePal
 * row tied to its PWallet. The balance getter and setter turn empty input into "0", getUIName
 * prefers the optional name over the plain name, and compareTo orders coins by database id. A
 * private key can be obtained in two ways: derived from a mnemonic through an HD wallet, or
 * decrypted from the stored hex privkey with a key built from a password. Fields marked ignore
 * exist only on the in-memory object.
 */
package com.bravarex.pwallet.db.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravarex.pwallet.utils.GoUtils;
import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;

import walletapi.HDWallet;
import walletapi.Walletapi;

public class Coin extends BaseBean implements Comparable<Coin>, BaseCoin {
    public static final String COIN_LIST = "coin_list";
    public static final String COIN_NAME = "coin_name";
    public static final String COIN_PRIV = "coin_priv";
    /**
     * The JSON key differs from the field name, so Gson maps it through this annotation; renaming
     * the field leaves the mapping intact.
     */
    @SerializedName("abdce_a")
    private String address;
    private String balance;
    private String name;
    private String nickname;
    @SerializedName("optional_name")
    private String optionalName;
    private String platform;
    private float usd;
    private float rmb;
    @SerializedName("country_rate")
    private float countryRate;
    @SerializedName("coin_asset")
    private float rmbBalance;
    private String icon;
    /**
     * Values for status; the setter accepts any int and does not check it against these.
     */
    public static final int STATUS_DISABLE = -1;
    public static final int STATUS_ENABLE = 1;
    /**
     * Values for recommend; as with status, nothing here restricts the field to them.
     */
    public static final int RECOMMEND_FIRST = 1;
    public static final int RECOMMEND_SECOND = 2;
    private int status;
    private int recommend;
    private String chain;
    private String sid;
    @SerializedName("chain_usd")
    private float chainUsd;
    @SerializedName("chain_rmb")
    private float chainRmb;
    @SerializedName("chain_country_rate")
    private float chainCountryRate;
    private String privkey;
    /**
     * Takes the JSON "id" key and keeps it apart from the inherited getId value, which compareTo
     * uses.
     */
    @SerializedName("id")
    private String netId;
    private String pubkey;
    private String pubToAddress;
    private String privToPub;
    private String treaty;
    @SerializedName("contract_address")
    private String contractAddress;

    /**
     * With ignore = true LitePal creates no column for this field, so it is lost when the coin is
     * reloaded from the database.
     */
    @Column(ignore = true)
    private String scanMoney;

    public String getScanAddress() {
        return scanAddress;
    }

    public void setScanAddress(String scanAddress) {
        this.scanAddress = scanAddress;
    }

    public String getScanMoney() {
        return scanMoney;
    }

    public void setScanMoney(String scanMoney) {
        this.scanMoney = scanMoney;
    }

    @Column(ignore = true)
    private String scanAddress;

    /**
     * Owning wallet; CoinDao selects coins by the pwallet_id column that links them to it.
     */
    private PWallet pWallet;

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getBalance() {
        // An empty balance or this exact literal string is reported as "0", so callers that
        // display or parse the balance get a number.
        if (TextUtils.isEmpty(balance) || TextUtils.equals(balance, "%!f(int=0000)")){
            return "0";
        }
        return balance;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public float getUsd() {
        return usd;
    }

    @Override
    public float getRmb() {
        return rmb;
    }

    @Override
    public float getCountryRate() {
        return countryRate;
    }

    public float getRmbBalance() {
        return rmbBalance;
    }

    public PWallet getpWallet() {
        return pWallet;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(String balance) {
        // Null or empty input is stored as "0", matching what getBalance returns.
        this.balance = TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public void setChainRmb(float chainRmb) {
        this.chainRmb = chainRmb;
    }

    public void setChainUsd(float chainUsd) {
        this.chainUsd = chainUsd;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUsd(float usd) {
        this.usd = usd;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }

    public void setRmbBalance(float rmbBalance) {
        // A zero is also marked with setToDefault, because LitePal does not write default-valued
        // fields on update unless told to; without it an old nonzero value would stay in the
        // table.
        if (rmbBalance == 0) {
            setToDefault("rmbBalance");
        }
        this.rmbBalance = rmbBalance;
    }

    public void setpWallet(PWallet pWallet) {
        this.pWallet = pWallet;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Ignores the stored privkey and derives the key from the mnemonic: it builds an HD wallet for
     * the coin type, takes child key index 0 and hex-encodes it. Any exception is printed and null
     * is returned.
     */
    public String getPrivkey(String coinType, String mnem) {
        HDWallet hdWallet = GoUtils.newHdWalletFromMnemonic(coinType, mnem);
        try {
            return Walletapi.byteTohex(hdWallet.newKeyPriv(0L));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getEncPrivkey(){
        return privkey;
    }

    /**
     * Decrypts the stored privkey. GoUtils.encryptPasswd turns the password into a key, the stored
     * hex is converted to bytes, and both go to decryptKeyToHex, which returns the plain key as
     * hex. privkey must therefore hold encrypted hex, as getEncPrivkey returns it.
     */
    public String getPrivkey(String password) {
        byte[] key = GoUtils.encryptPasswd(password);
        byte[] bPriv = GoUtils.hexToBytes(privkey);
        String hexPriv = GoUtils.decryptKeyToHex(key, bPriv);
        return hexPriv;
    }

    public String getNetId() {
        return netId;
    }

    public String getPubkey() {
        return pubkey;
    }

    public float getChainCountryRate() {
        return chainCountryRate;
    }

    public float getChainRmb() {
        return chainRmb;
    }

    public float getChainUsd() {
        return chainUsd;
    }

    @Override
    public String getChain() {
        return chain;
    }

    public String getOptionalName() {
        return optionalName;
    }

    public String getTreaty() {
        return treaty;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPrivkey(String privkey) {
        this.privkey = privkey;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setTreaty(String treaty) {
        this.treaty = treaty;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setOptionalName(String optionalName) {
        this.optionalName = optionalName;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    @Override
    public int compareTo(@NonNull Coin other) {
        // Subtracts the ids and casts the result to int; for example ids 3 and 7 give -4, so the
        // coin with id 3 sorts first.
        return (int) (this.getId() - other.getId());
    }

    /**
     * 该币是否显示单币种地址
     */
    public boolean isNeedShowAddress() {
        // Returns true for every coin.
        boolean result = true;
        return result;
    }

    @Override
    public String getUIName() {
        // Example: optionalName "" and name "BTC" give "BTC"; optionalName "Savings" gives
        // "Savings".
        return TextUtils.isEmpty(optionalName) ? name : optionalName;
    }

    public static String mPriv;

}
