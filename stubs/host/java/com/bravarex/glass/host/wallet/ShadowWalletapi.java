package com.bravarex.glass.host.wallet;

import com.google.gson.Gson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import walletapi.HDWallet;
import walletapi.Util;

/**
 * Host stand-in for the native wallet library behind walletapi.Walletapi (a gomobile binding whose
 * .so is not here): the calls the app makes, doing the key work with {@link WalletCrypto} and the
 * chain work (balances, imported addresses, transactions) with the node the app names.
 */
@Implements(walletapi.Walletapi.class)
public class ShadowWalletapi {
    private static final Gson GSON = new Gson();

    private static String node(Object util) {
        GoStruct fields = Shadow.extract(util);
        return fields.get("Node");
    }

    private static GoStruct fields(Object proxy) {
        return Shadow.extract(proxy);
    }

    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static byte[] result(Object value) {
        return GSON.toJson(params("id", 1, "result", value, "error", null)).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected static String byteTohex(byte[] b) {
        return WalletCrypto.hex(b);
    }

    @Implementation
    protected static byte[] hexTobyte(String s) {
        byte[] bytes = WalletCrypto.unhex(s);
        return bytes == null ? new byte[0] : bytes;
    }

    @Implementation
    protected static String byteTostring(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    @Implementation
    protected static byte[] stringTobyte(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected static String newMnemonicString(long lang, long width) throws Exception {
        return WalletCrypto.newMnemonic(lang, width);
    }

    @Implementation
    protected static HDWallet newWalletFromMnemonic_v2(String coinType, String mnemonic) throws Exception {
        HDWallet wallet = new HDWallet();
        ShadowHDWallet shadow = Shadow.extract(wallet);
        shadow.init(coinType, WalletCrypto.seed(mnemonic));
        return wallet;
    }

    @Implementation
    protected static byte[] privkeyToPub_v2(String coinType, byte[] priv) throws Exception {
        return WalletCrypto.publicKey(priv);
    }

    @Implementation
    protected static String pubToAddress_v2(String coinType, byte[] pub) throws Exception {
        return WalletCrypto.address(coinType, pub);
    }

    @Implementation
    protected static String wifKeyToHex(String wif) {
        byte[] priv = WalletCrypto.wifToPrivate(wif);
        return priv == null ? "" : WalletCrypto.hex(priv);
    }

    @Implementation
    protected static byte[] encPasswd(String passwd) {
        return WalletCrypto.passwordKey(passwd);
    }

    @Implementation
    protected static String passwdHash(byte[] key) {
        return WalletCrypto.keyHash(key);
    }

    @Implementation
    protected static boolean checkPasswd(String passwd, String hash) {
        return WalletCrypto.keyHash(WalletCrypto.passwordKey(passwd)).equals(hash);
    }

    @Implementation
    protected static byte[] seedEncKey(byte[] key, byte[] plain) throws Exception {
        return WalletCrypto.encrypt(key, plain);
    }

    @Implementation
    protected static byte[] seedDecKey(byte[] key, byte[] sealed) throws Exception {
        return WalletCrypto.decrypt(key, sealed);
    }

    @Implementation
    protected static byte[] encKey(byte[] key, byte[] plain) throws Exception {
        return WalletCrypto.encrypt(key, plain);
    }

    @Implementation
    protected static byte[] decKey(byte[] key, byte[] sealed) throws Exception {
        return WalletCrypto.decrypt(key, sealed);
    }

    /** An unsigned transaction: what is sent, by whom and to whom, as hex of its JSON. */
    @Implementation
    protected static byte[] createRawTransaction(walletapi.WalletTx walletTx) {
        GoStruct tx = fields(walletTx);
        GoStruct data = fields(tx.get("Tx"));
        Map<String, Object> raw = params("cointype", tx.get("Cointype"), "tokensymbol", tx.get("TokenSymbol"),
                "from", data.get("From"), "to", data.get("To"), "amount", data.get("Amount"), "fee", data.get("Fee"),
                "note", data.get("Note"), "nonce", System.nanoTime());
        return result(WalletCrypto.hex(GSON.toJson(raw).getBytes(StandardCharsets.UTF_8)));
    }

    /** The transaction with the signer's public key and signature, as hex of its JSON. */
    @Implementation
    protected static String signRawTransaction(String coinType, byte[] unsigned, String privHex) throws Exception {
        byte[] priv = WalletCrypto.unhex(privHex);
        if (priv == null) {
            throw new Exception("invalid private key");
        }
        Map<String, Object> signed = params("tx", WalletCrypto.hex(unsigned),
                "pubkey", WalletCrypto.hex(WalletCrypto.publicKey(priv)),
                "signature", WalletCrypto.hex(WalletCrypto.sign(unsigned, priv)));
        return WalletCrypto.hex(GSON.toJson(signed).getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected static byte[] sendRawTransaction(walletapi.WalletSendTx send) throws Exception {
        GoStruct tx = fields(send);
        return WalletNode.call(node(tx.get("Util")), "SendTransaction", params("cointype", tx.get("Cointype"),
                "tokensymbol", tx.get("TokenSymbol"), "signedtx", tx.get("SignedTx")));
    }

    @Implementation
    protected static byte[] getbalance(walletapi.WalletBalance balance) throws Exception {
        GoStruct b = fields(balance);
        return WalletNode.call(node(b.get("Util")), "GetBalance", params("cointype", b.get("Cointype"),
                "address", b.get("Address"), "tokensymbol", b.get("TokenSymbol")));
    }

    @Implementation
    protected static byte[] importaddress(walletapi.WalletImporAddr importAddr) throws Exception {
        GoStruct im = fields(importAddr);
        GoStruct info = fields(im.get("Addrinfo"));
        return WalletNode.call(node(im.get("Util")), "ImportAddress", params("cointype", im.get("Cointype"),
                "address", info.get("Addr"), "appid", info.get("Appid"), "appsymbol", info.get("AppSymbol")));
    }

    @Implementation
    protected static byte[] queryTransactionsByaddress(walletapi.WalletQueryByAddr query) throws Exception {
        GoStruct q = fields(query);
        GoStruct page = fields(q.get("QueryByPage"));
        return WalletNode.call(node(q.get("Util")), "QueryTransactionsByAddress", params("cointype", page.get("Cointype"),
                "tokensymbol", page.get("TokenSymbol"), "address", page.get("Address"), "count", page.get("Count"),
                "direction", page.get("Direction"), "index", page.get("Index")));
    }

    @Implementation
    protected static byte[] queryTransactionByTxid(walletapi.WalletQueryByTxid query) throws Exception {
        GoStruct q = fields(query);
        return WalletNode.call(node(q.get("Util")), "QueryTransactionByTxid", params("cointype", q.get("Cointype"),
                "tokensymbol", q.get("TokenSymbol"), "txid", q.get("Txid")));
    }
}
