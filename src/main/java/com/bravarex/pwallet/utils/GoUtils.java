/*
 * Wraps the walletapi native binding so app code gets strings, byte arrays, booleans or library
 * objects instead of checked exceptions. Most wrappers convert their inputs (hex or text to
 * bytes), build a request object, make one Walletapi call and decode the byte[] reply with
 * byteTostring or byteTohex. On any exception they print the stack trace and return null, or false
 * for checkPasswd; toHexString and buildUtil have no such guard. Each call that carries a Util
 * gets a fresh one from buildUtil, so it targets the base URL ApiEnv reports at that moment.
 * sendGroupTx chains coinsTxGroup into sendRawTransaction, and the key helpers pair hex or text
 * conversion with the library's encrypt and decrypt calls.
 */
package com.bravarex.pwallet.utils;

import android.util.Log;

import com.bravarex.glass.lib_base.config.BaseLibConfig;
import com.bravarex.pwallet.api.ApiEnv;
import com.bravarex.pwallet.utils.common.JsonFormatUtils;

import walletapi.Addrinfo;
import walletapi.GWithoutTx;
import walletapi.GsendTx;
import walletapi.GsendTxResp;
import walletapi.HDWallet;
import walletapi.QueryByPage;
import walletapi.Txdata;
import walletapi.Util;
import walletapi.WalletBalance;
import walletapi.WalletImporAddr;
import walletapi.WalletQueryByAddr;
import walletapi.WalletQueryByTxid;
import walletapi.WalletSendTx;
import walletapi.WalletTokens;
import walletapi.WalletTx;
import walletapi.Walletapi;

public class GoUtils {

    public static final String hexKeyA = "HEX_KEY_A_PLACEHOLDER";
    public static final String hexKeyB = "HEX_KEY_B_PLACEHOLDER";
    public static final String hexKeyC = "HEX_KEY_C_PLACEHOLDER";
    public static final String hexKeyD = "HEX_KEY_D_PLACEHOLDER";

    /**
     * Joins its parts with dots into the key "user.p.guodun.token"; the other token keys below
     * follow the same user.p.<segment>.token shape.
     */
    public static final String guodunTokenKey = "user" + "." + "p" + "." + "guodun" + "." + "token";

    public static final String shimaoTokenKey = "user" + "." + "p" + "." + "shimao" + "." + "token";
    public static final String xingyuanTokenKey = "user" + "." + "p" + "." + "xingyuan" + "." + "token";

    public static final String starsunnyTokenKey = "user" + "." + "p" + "." + "starsunny" + "." + "token";

    public static final String stoTokenKey = "user" + "." + "p" + "." + "sto" + "." + "token";

    /**
     * The segment here is "cezatoken", so the key is "user.p.cezatoken.token".
     */
    public static final String cezaTokenKey = "user" + "." + "p" + "." + "cezatoken" + "." + "token";

    public static final String tokenKey = "token";

    public static final String platformPrefix = "p";

    public static final String guodunCode = "gd";

    public static final String walletPrefix = "w";

    /**
     * Returns null instead of throwing when the library rejects the input, so callers must check
     * the array before using it.
     */
    public static byte[] stringToBytes(String str){
        try {
            return Walletapi.stringTobyte(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String wifToHex(String wif) {
        try {
            return Walletapi.wifKeyToHex(wif);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeHex(byte[] bytes) {
        try {
            return Walletapi.byteTohex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decodeToString(byte[] bytes) {
        try {
            return Walletapi.byteTostring(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception from the library also yields false, so a failed check cannot be told apart
     * from a wrong password.
     */
    public static boolean checkPasswd(String pw, String seedEncPw) {
        try {
            return Walletapi.checkPasswd(pw, seedEncPw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a two-element array: index 0 is the group transaction id from coinsTxGroup, and
     * index 1 is the broadcast reply from sendRawTransaction, with baseToken as the coin and
     * targetToken as the token symbol. Because sendRawTransaction catches its own errors, index 1
     * can be null while index 0 is set. The whole result is null only when building the group or
     * reading its response throws.
     */
    public static String[] sendGroupTx(GsendTx groupTx, String baseToken, String targetToken) {
        try {
            String[] txStrs = {"", ""};
            GsendTxResp response = Walletapi.coinsTxGroup(groupTx);
            txStrs[0] = response.getTxId();
            txStrs[1] = sendRawTransaction(baseToken, response.getSignedTx(), targetToken);
            return txStrs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Packs the coin, token symbol and Txdata fields into a WalletTx and attaches a fresh Util. It
     * returns the library's reply decoded to text; amount and fee are passed on unchanged as
     * doubles.
     */
    public static String createRawTransaction(String coin, String from, String to, double amount, double fee, String note, String tokenSymbol){
        try {
            WalletTx wallettx = new WalletTx();
            wallettx.setCointype(coin);
            wallettx.setTokenSymbol(tokenSymbol);

            Txdata txData = new Txdata();
            txData.setAmount(amount);
            txData.setFee(fee);
            txData.setFrom(from);
            txData.setNote(note);
            txData.setTo(to);

            wallettx.setTx(txData);
            wallettx.setUtil(buildUtil());
            byte[] byteRes = Walletapi.createRawTransaction(wallettx);
            String strRes = Walletapi.byteTostring(byteRes);
            Log.v("tag", "创建交易: " + strRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors encryptKey in shape: it takes the encrypted key as raw bytes and returns the
     * decrypted key as hex, while encryptKey takes hex and returns bytes.
     */
    public static String decryptKeyToHex(byte[] encPw, byte[] seedEncPrv) {
        try {
            byte[] byteRes = Walletapi.decKey(encPw, seedEncPrv);
            String strRes = Walletapi.byteTohex(byteRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the hex key to bytes first; malformed hex makes hexTobyte throw, which ends in a
     * null return.
     */
    public static byte[] encryptKey(byte[] encPw, String hexPrivKey){
        try {
            byte[] byteKey = Walletapi.hexTobyte(hexPrivKey);
            byte[] byteRes = Walletapi.encKey(encPw, byteKey);
            return byteRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptPasswd(String pw){
        try {
            byte[] byteRes = Walletapi.encPasswd(pw);
            return byteRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other wrappers this has no catch, so a library exception reaches the caller;
     * privKeyToPub calls it inside its own try.
     */
    public static final String toHexString(byte[] bytes) {
        String str = Walletapi.byteTohex(bytes);
        return str;
    }

    public static HDWallet newHdWalletFromMnemonic(String walletCoin, String mnemonic) {
        try {
            HDWallet wallet = Walletapi.newWalletFromMnemonic_v2(walletCoin, mnemonic);
            return wallet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built on every call rather than cached, so each request reads ApiEnv.getApiBaseUrl afresh
     * and follows any environment switch.
     */
    public static Util buildUtil() {
        Util util = new Util();
        util.setNode(ApiEnv.getApiBaseUrl());
        return util;
    }

    /**
     * Logs the balance only when BaseLibConfig.develop is set; the returned text is whatever the
     * library produces for this coin, address and token.
     */
    public static String getBalance(String coin, String address, String tokenSymbol) {
        try {
            WalletBalance wb = new WalletBalance();
            wb.setCointype(coin);
            wb.setAddress(address);
            wb.setTokenSymbol(tokenSymbol);
            wb.setUtil(buildUtil());
            byte[] byteRes = Walletapi.getbalance(wb);
            String strRes = Walletapi.byteTostring(byteRes);
            if (BaseLibConfig.develop) {
                Log.v("tag", "余额: " + coin + ":" + tokenSymbol + strRes);
            }
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for input the library cannot decode as hex.
     */
    public static byte[] hexToBytes(String strPublicKey) {
        try {
            byte[] hexToByteRes = Walletapi.hexTobyte(strPublicKey);
            return hexToByteRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the address, appid and appsymbol in an Addrinfo under the given coin type and sends it
     * with a fresh Util. It logs the pretty-printed reply before returning it.
     */
    public static String importAddress(String walletCoin, String strAddress, String appid, String appsymbol) {
        try {

            WalletImporAddr wialist = new WalletImporAddr();
            wialist.setCointype(walletCoin);

            Addrinfo addrinfo = new Addrinfo();
            addrinfo.setAddr(strAddress);
            addrinfo.setAppid(appid);
            addrinfo.setAppSymbol(appsymbol);
            wialist.setAddrinfo(addrinfo);
            // 调用go方法 获得返回值
            wialist.setUtil(buildUtil());
            byte[] byteRes = Walletapi.importaddress(wialist);
            // 返回值byte[]类型，解析成String类型结果
            String strRes = Walletapi.byteTostring(byteRes);
            Log.v("tag", "导入地址: " + walletCoin + ": " + JsonFormatUtils.formatJson(strRes));
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both numbers go to the library unchanged; a failure gives null rather than an empty phrase.
     */
    public static String newMnemonic(long lang, long bittys) {
        try {
            return Walletapi.newMnemonicString(lang, bittys);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String passwdHash(byte[] key) {
        try {
            return Walletapi.passwdHash(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The public key comes back hex-encoded, while pubToAddress takes bytes, so chaining the two
     * needs hexToBytes in between.
     */
    public static String privKeyToPub(String walletCoin, byte[] bytes) {
        try {
            return toHexString(Walletapi.privkeyToPub_v2(walletCoin, bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String pubToAddress(String walletCoin, byte[] bytes) {
        try {
            return Walletapi.pubToAddress_v2(walletCoin, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String queryTokenList(String address, String coin) {
        try {
            WalletTokens walletToken = new WalletTokens();
            walletToken.setAddress(address);
            walletToken.setCointype(coin);
            // Here the Util is passed as a separate argument instead of being set on the request
            // object as in the other queries.
            byte[] byteRes = Walletapi.queryTokenListByAddr(walletToken, buildUtil());
            String strRes = Walletapi.byteTostring(byteRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String queryTransactionByTxid(String coin, String tokenSymbol, String txid) {
        try {
            WalletQueryByTxid queryByTxid = new WalletQueryByTxid();
            queryByTxid.setCointype(coin);
            queryByTxid.setTokenSymbol(tokenSymbol);
            queryByTxid.setTxid(txid);
            queryByTxid.setUtil(buildUtil());
            byte[] byteRes = Walletapi.queryTransactionByTxid(queryByTxid);
            String strRes = Walletapi.byteTostring(byteRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String queryTransactionsByAddress(String walletCoin, String addrStr, String tokenSymbol, int index) {
        try {
            WalletQueryByAddr wqba = new WalletQueryByAddr();
            QueryByPage qbp = new QueryByPage();
            qbp.setCointype(walletCoin);
            // Sends an empty token symbol when it equals the coin: walletCoin "X" with tokenSymbol
            // "X" gives "", while tokenSymbol "Y" is sent as "Y". A null walletCoin throws here
            // and the method returns null.
            qbp.setTokenSymbol(walletCoin.equals(tokenSymbol) ? "" : tokenSymbol);
            qbp.setAddress(addrStr);
            // Uses a fixed page size of 20 and direction 0; index is passed through as the paging
            // position supplied by the caller.
            qbp.setCount(20);
            qbp.setDirection(0);
            qbp.setIndex(index);
            wqba.setQueryByPage(qbp);
            wqba.setUtil(buildUtil());
            // 调用go方法 获得返回值
            byte[] byteRes = Walletapi.queryTransactionsByaddress(wqba);
            // 返回值byte[]类型，解析成String类型结果
            String strRes = Walletapi.byteTostring(byteRes);
            if (BaseLibConfig.develop) {
                Log.v("tag", "地址查詢交易记录: " + JsonFormatUtils.formatJson(strRes));
            }
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects the seed as hex and returns the decrypted bytes as text, the reverse of
     * seedEncryptKey, which takes text and returns hex.
     */
    public static String seedDecryptKey(byte[] passwd, String seed) {
        try {
            byte[] bytesSeed = Walletapi.hexTobyte(seed);
            byte[] byteRes = Walletapi.seedDecKey(passwd, bytesSeed);
            String strRes = Walletapi.byteTostring(byteRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String seedEncryptKey(byte[] passwd, String str) {
        try {
            byte[] byteStr = Walletapi.stringTobyte(str);
            byte[] byteRes = Walletapi.seedEncKey(passwd, byteStr);
            String strRes = Walletapi.byteTohex(byteRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends an already signed transaction. sendGroupTx reuses this method, so its null-on-failure
     * result ends up in that method's second array slot.
     */
    public static String sendRawTransaction(String coin, String tx, String tokenSymbol) {
        try {
            WalletSendTx wst = new WalletSendTx();
            wst.setCointype(coin);
            wst.setSignedTx(tx);
            wst.setTokenSymbol(tokenSymbol);
            wst.setUtil(buildUtil());
            byte[] byteRes = Walletapi.sendRawTransaction(wst);
            String strRes = Walletapi.byteTostring(byteRes);
            Log.v("tag", "发送交易: " + strRes);
            return strRes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the unsigned transaction as bytes and the private key as a string, and returns the
     * library's signature result unchanged.
     */
    public static String signRawTransaction(String coin, byte[] unsignTx, String privkey) {
        try {
            String rawSig = Walletapi.signRawTransaction(coin, unsignTx, privkey);
            Log.v("tag", "签名交易: " + rawSig);
            return rawSig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a GWithoutTx from a raw transaction, two private keys and a fee, and returns only the
     * signed transaction text from the library's response.
     */
    public static String sendWithoutTx(String nonExecer, String bytxs, String fromAddrPrivateKey, String targetAddrPrivateKey, double fee) {
        try {
            GWithoutTx wt = new GWithoutTx();
            wt.setNoneExecer(nonExecer);
            // The fee key comes from targetAddrPrivateKey and the transaction key from
            // fromAddrPrivateKey; swapping the two arguments swaps these roles.
            wt.setFeepriv(targetAddrPrivateKey);
            wt.setTxpriv(fromAddrPrivateKey);
            wt.setRawTx(bytxs);
            wt.setFee(fee);

            return Walletapi.coinsWithoutTxGroup(wt).getSignedTx();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
