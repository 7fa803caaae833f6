/*
 * Defines shared constants for the wallet: numeric rates and steps, parallel arrays of coin names
 * and chains, tag strings, paging and timeout values, and cache directory paths. The cache paths
 * are built from PWalletApplication.sInstance when the class is first loaded, so that instance
 * must already be set. getDefaultCoins turns the default name and chain arrays into a fresh list
 * of Coin entities through buildCoinList. A static active flag is switched by activate and
 * deactivate and read through isActive.
 */
package com.bravarex.pwallet.base;

import com.bravarex.pwallet.db.entity.Coin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {

    public final static double highFeeRate = 0.2d;

    public final static double minGasRate = 0.002d;

    public final static double smallStep = 0.01d;

    public final static double priceStep = 0.01d;

    public final static double maxMultiplier = 5.0d;

    public final static double slightRate = 0.005d;

    public final static double minRate = 0.001d;

    public final static double tinyRate = 0.001d;

    public final static double slippageRate = 0.01d;//0.01d = 1%

    public final static double lowFeeRate = 0.1d;

    public final static double defaultRate = 0.1d;

    //default coin.
    public static final String[] defaultCoinNames = new String[]{"BTY", "ETH","BTC","YCC","DCR"};
    /**
     * Index-aligned with defaultCoinNames: the coin at position i runs on the chain at position i,
     * so "YCC" at index 3 maps to chain "ETH".
     */
    public static final String[] defaultCoinChains = new String[]{"BTY", "ETH","BTC","ETH","DCR"};

    public static final String[] altCoinNames = new String[]{"BCD","MGT","DDL","YYT","FS"};
    /**
     * Each entry pairs by index with altCoinNames, and every one of these coins is on the BTY
     * chain.
     */
    public static final String[] altCoinChains = new String[]{"BTY","BTY","BTY","BTY","BTY"};

    public static final String[] extendedCoinNames = new String[]{"BTY", "ETH","BTC","YCC","DCR","SCTC"};
    /**
     * Index-aligned with extendedCoinNames: the first five pairs match the default arrays and the
     * sixth pairs "SCTC" with "BTY".
     */
    public static final String[] extendedCoinChains = new String[]{"BTY", "ETH","BTC","ETH","DCR","BTY"};

    public static final String[] htxyCoinNames = new String[]{"HTXY"};

    public static final String[] btyCoinNames = new String[]{"BTY"};

    public final static double highRate = 1d;

    public final static double warnRate = 0.1d;

    public final static double halfRate = 0.5d;

    public final static double zeroRate = 0d;

    public static final String signKey = "YOUR_SIGN_KEY";
    public static String pendingTag = "";

    public static final String clientId = "YOUR_CLIENT_ID";

    public static final String fromKey = "from";
    /**
     * Evaluated during static initialization, so Constants must not be touched before
     * PWalletApplication.onCreate stores sInstance, or class loading fails with a null
     * dereference.
     */
    public static final String cacheDir = PWalletApplication.sInstance.getCacheDir().getAbsolutePath() + File.separator + "data";// 数据缓存根目录
    /**
     * Nested under cacheDir, so it inherits the same initialization order requirement.
     */
    public static final String netCacheDir = cacheDir + "/NetCache";// 网络数据缓存目录
    public static boolean debugFlag = false;
    public static String hongbaoTag = "hongbao";
    public static String hlHongbaoTag = "hlhongbao";
    public static String gbtHongbaoTag = "gbthongbao";
    public static String privacyTag = "yinsi";
    public static final int pageSize = 20;
    public static long timeoutMillis = 8000;
    public static int schemaVersion = 1;
    /**
     * Shared static switch with no synchronization; it starts false until activate is called.
     */
    private static boolean active;

    public static void activate() {
        active = true;
    }

    public static void deactivate() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Builds one Coin per name, taking the chain at the same index; coinChains must be at least as
     * long as coinNames or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static List<Coin> buildCoinList(String[] coinNames, String[] coinChains) {
        List<Coin> mCoins = new ArrayList<>();
        mCoins.clear();
        for (int i = 0; i < coinNames.length; i++) {
            Coin coin = new Coin();
            coin.setName(coinNames[i]);
            coin.setChain(coinChains[i]);
            mCoins.add(coin);
        }
        return mCoins;
    }

    /**
     * Returns a new list on every call, so callers may modify it without affecting later calls;
     * with the current arrays it holds five coins, starting with BTY on chain BTY.
     */
    public static List<Coin> getDefaultCoins() {
        List<Coin> mCoins = new ArrayList<>();
        return buildCoinList(defaultCoinNames, defaultCoinChains);
    }

}
