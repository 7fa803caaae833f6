/*
 * Static entry point to the Go library behind the walletapi package. Loading this class starts the
 * Seq bridge and runs the native setup once, and every proxy class in the package calls touch from
 * its static block to make sure that has happened. Besides string and long constants, it exposes
 * only static native functions: encoding conversions, password and key handling, encryption, and
 * building, signing, sending and querying transactions, many of which take this package's record
 * classes as parameters. Functions declared with throws Exception report Go-side errors as Java
 * exceptions.
 */
package walletapi;

import go.Seq;

public abstract class Walletapi {
    static {
        // Seq.touch runs first so the bridge is loaded before _init, itself a native call, is
        // invoked.
        Seq.touch();
        _init();
    }

    private static native void _init();

    private Walletapi() {} // uninstantiable

    // called from the static initializers of this package's classes to run the initializer above
    public static void touch() {}

    /**
     * These are compile-time constants, so Java inlines them into callers; code that uses them
     * must be recompiled after any change.
     */
    public static final String COINS_NAMESPACE = "user.p.fzmtest.coins";
    public static final String GAME_NAMESPACE = "user.p.fzmtest.game";
    public static final long THREE_VALUE = 3L;
    public static final long TWO_VALUE = 2L;
    public static final long ONE_VALUE = 1L;
    public static final String BCH_SYMBOL = "BCH";
    public static final String BTC_SYMBOL = "BTC";
    public static final String BTY_SYMBOL = "BTY";
    public static final String DCR_SYMBOL = "DCR";
    public static final String ETH_SYMBOL = "ETH";
    public static final String ETC_SYMBOL = "ETC";
    public static final String LTC_SYMBOL = "LTC";
    public static final String YCC_SYMBOL = "YCC";
    public static final String ZEC_SYMBOL = "ZEC";

    public static native byte[] btyTokenWithDrawTx(double amount, String exec, String symbol) throws Exception;

    public static native String byteTohex(byte[] b);

    public static native String byteTostring(byte[] b);

    public static native boolean checkPasswd(String passwd, String passwdHash);

    public static native boolean checkWifCompress(String prvkey);

    public static native byte[] checkoutAddress(WalletCheckAddr ch) throws Exception;

    /**
     * Takes a GsendTx record and returns a GsendTxResp; coinsWithoutTxGroup, createTradeTxGroup
     * and lotteryTxGroup return that same result type.
     */
    public static native GsendTxResp coinsTxGroup(GsendTx g) throws Exception;

    public static native GsendTxResp coinsWithoutTxGroup(GWithoutTx g) throws Exception;

    public static native String createEthRawMutiTx(MutiTx withparm, Util callback) throws Exception;

    public static native byte[] createGameTx(double amount, int ltype, String from) throws Exception;

    public static native byte[] createGameTxWithoutSecret(double amount, int ltype, String from) throws Exception;

    public static native byte[] createRawTransaction(WalletTx withparm) throws Exception;

    public static native GsendTxResp createTradeTxGroup(WalletTrade g) throws Exception;

    public static native byte[] createTx(byte[] rawTx, String hexSink, String frompriv) throws Exception;

    public static native byte[] createTxTranferToExec(double amount, String exec, String privHex) throws Exception;

    /**
     * encKey and decKey share the (nonce, bytes) signature, as do seedEncKey and seedDecKey
     * further down.
     */
    public static native byte[] decKey(byte[] nonce, byte[] ciphertext) throws Exception;

    public static native byte[] decodeCreaTx(String prifix, String hex, String action) throws Exception;

    public static native String decrypt(String cipherText, String passwd) throws Exception;

    /**
     * Takes the key as a String, the same type generateSymKey returns and encryptSymmetric
     * accepts.
     */
    public static native byte[] decryptSymmetric(String symKey, byte[] ciphertext) throws Exception;

    /**
     * Same (privHex, pubHex) leading parameters as encryptWithDHKeyPair and generateDHSessionKey.
     */
    public static native byte[] decryptWithDHKeyPair(String privHex, String pubHex, byte[] ciphertext) throws Exception;

    public static native byte[] encKey(byte[] nonce, byte[] plainText) throws Exception;

    public static native byte[] encPasswd(String passwd);

    public static native String encrypt(String plainText, String passwd) throws Exception;

    public static native byte[] encryptSymmetric(String symKey, byte[] plaintext) throws Exception;

    public static native byte[] encryptWithDHKeyPair(String privHex, String pubHex, byte[] plaintext) throws Exception;

    public static native byte[] gameCancel(String hexTxhash) throws Exception;

    public static native byte[] gameCoinsToBTY(double amount, String addr) throws Exception;

    public static native byte[] gameMatchTx(String hexTxhash, int amount) throws Exception;

    public static native byte[] gameOverTx(String hexTxhash, String addr) throws Exception;

    public static native byte[] gameTransPort(String from, Util to) throws Exception;

    public static native String gameTxToBTYGroup(double amount, String from, String to, String sender, String receiver, Util transLog) throws Exception;

    /**
     * gameTxToCoinsGroup_V2 has the same InGameTxGrop parameter and GameTxGroup result type.
     */
    public static native GameTxGroup gameTxToCoinsGroup(InGameTxGrop in) throws Exception;

    public static native GameTxGroup gameTxToCoinsGroup_V2(InGameTxGrop g) throws Exception;

    public static native byte[] gameWithdraw(String asset, double amount) throws Exception;

    public static native byte[] generateDHSessionKey(String privHex, String pubHex) throws Exception;

    public static native String generateSymKey() throws Exception;

    public static native String getPrivFromSeedPwd(String seed, String pwd, String idx) throws Exception;

    public static native String getPubFromAddr(String address, Util paraInfo) throws Exception;

    public static native String getSecret(String txhash, String passwd, Util db) throws Exception;

    public static native byte[] getbalance(WalletBalance b) throws Exception;

    public static native String hexKeyToWIF(String keyHex, boolean compress) throws Exception;

    public static native byte[] hexTobyte(String s);

    public static native byte[] importaddress(WalletImporAddr im) throws Exception;

    public static native boolean isGameOpOk(String addr, Util c);

    public static native GsendTxResp lotteryTxGroup(WalletLotteryTxGroup w) throws Exception;

    /**
     * Takes lang and width as longs; the String it returns has the same type as the first
     * parameter of newWalletFromMnemonic_v2.
     */
    public static native String newMnemonicString(long lang, long width) throws Exception;

    public static native HDWallet newWalletFromMnemonic_v2(String mnemonicString, String passwd) throws Exception;

    /**
     * Takes bytes, the type encPasswd returns, and gives back a String, the type checkPasswd takes
     * as passwdHash; it declares no exception.
     */
    public static native String passwdHash(byte[] passwd);

    public static native byte[] privkeyToPub_v2(String privkey, byte[] input) throws Exception;

    public static native String pubToAddress_v2(String input, byte[] output) throws Exception;

    /**
     * Returns a double directly, whereas most query functions here return bytes;
     * queryTxNonceByHash returns a long and querySellId a String.
     */
    public static native double queryBtyToken(WalletBtyToken bt) throws Exception;

    public static native byte[] queryGameBalance(String bAddress, String seedHash, Util strevm) throws Exception;

    public static native byte[] queryGameByAddrStat(QueryStatParam strevm) throws Exception;

    public static native byte[] queryGameListCount(int boardlotcount, String seedHash, Util strevm) throws Exception;

    public static native String querySellId(String sellid, int fromTxHeight, Util strevm) throws Exception;

    /**
     * Both this and queryTokenListByAddr take a WalletTokens record together with a Util and
     * return bytes.
     */
    public static native byte[] queryTokenBalanceListByAddress(WalletTokens tt, Util strevm) throws Exception;

    public static native byte[] queryTokenListByAddr(WalletTokens dt, Util strevm) throws Exception;

    public static native byte[] queryTransactionByTxid(WalletQueryByTxid q) throws Exception;

    public static native byte[] queryTransactionsByaddress(WalletQueryByAddr qa) throws Exception;

    public static native long queryTxNonceByHash(String hash, Util strevm) throws Exception;

    public static native byte[] queyGameByIds(String txhashs, Util strevm) throws Exception;

    public static native byte[] seedDecKey(byte[] nonce, byte[] ciphertext) throws Exception;

    public static native byte[] seedEncKey(byte[] nonce, byte[] plainText) throws Exception;

    /**
     * Takes a WalletSendTx record; like the other byte-returning calls, it throws on a Go-side
     * error.
     */
    public static native byte[] sendRawTransaction(WalletSendTx rawtx) throws Exception;

    /**
     * The key comes in as bytes and idx as a String, and the result is returned as a String.
     */
    public static native String signRawTransaction(String hexsign, byte[] keybyte, String idx) throws Exception;

    public static native byte[] stringTobyte(String s) throws Exception;

    public static native String transferMnemonic(String input) throws Exception;

    /**
     * Unlike hexKeyToWIF, it takes no compress flag and declares no exception.
     */
    public static native String wifKeyToHex(String keyWif);
}
