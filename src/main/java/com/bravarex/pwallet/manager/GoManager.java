/*
 * Turns a wallet's coins into addressed, stored records and persists the wallet with its mnemonic
 * encrypted. For each coin, an HD wallet is derived from the plaintext mnemonic to get the index-0
 * public key and address, which are reported with the push registration ID. saveWallet does this
 * synchronously, while createWallet derives addresses on io threads and finishes on the main
 * thread. Both encrypt the mnemonic only after every coin is derived, because derivation reads
 * wallet.getMnem() as plaintext. The registration ID is cached in preferences and fetched from
 * JPush when absent.
 */
package com.bravarex.pwallet.manager;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bravarex.pwallet.base.PWalletApplication;
import com.bravarex.pwallet.bean.go.StringResult;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.request.response.model.WithHold;
import com.bravarex.pwallet.utils.GoUtils;
import com.bravarex.pwallet.utils.common.JsonUtils;
import com.bravarex.glass.lib_db.sharedpreferences.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import walletapi.HDWallet;

public class GoManager {
    public static final String REGISTRATION_ID_KEY = "registration_id";

    public static final String GUODUN_CHAIN = "guodun";
    public static final String SHIMAO_CHAIN = "shimao";
    public static final String BTY_CHAIN = "BTY";
    public static final String BTY_PLATFORM = "bty";
    public static final String HL_CHAIN = "HL";
    public static final String SFT_CHAIN = "SFT";
    public static final String MBTC_CHAIN = "MBTC";

    public static final String CREATE_TX_KEY = "createtx";
    public static final String TX_HEADER_KEY = "txHeader";
    public static final String COIN_TYPE_KEY = "cointype";
    public static final String TOKEN_SYMBOL_KEY = "tokensymbol";
    
    /**
     * If derivation throws, the exception is printed and the coin comes back with its status,
     * pubkey and address unchanged.
     */
    private Coin initCoinAddress(Coin coin, String seed) {
        try {
            HDWallet wallet = GoUtils.newHdWalletFromMnemonic(coin.getChain(), seed);
            byte[] pubkeyBytes = wallet.newKeyPub(0);
            String address = wallet.newAddress_v2(0);
            String pubkey = GoUtils.toHexString(pubkeyBytes);

            coin.setStatus(1);
            coin.setPubkey(pubkey);
            coin.setAddress(address);
            reportAddress(coin.getChain(), address);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return coin;
    }

    private void addCoinToWallet(Coin coin, PWallet wallet) {
        // Derives from the wallet's current mnemonic, which must still be plaintext, then saves
        // the coin and appends it to the wallet's in-memory coin list.
        coin = new GoManager().initCoinAddress(coin, wallet.getMnem());
        coin.save();
        wallet.getCoinList().add(coin);
    }

    final void updateCoin(Coin coin, PWallet wallet) {
        // Updates the existing row by id, so the coin must have been saved first, as createWallet
        // does.
        coin = new GoManager().initCoinAddress(coin, wallet.getMnem());
        coin.update(coin.getId());
    }

    public static String getRegistrationId() {
        String registrationId = PreferencesUtils.getString(PWalletApplication.sInstance, REGISTRATION_ID_KEY);
        // An empty or missing cached value falls back to asking JPush, which also stores the
        // result.
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = fetchRegistrationId();
        }
        return registrationId;
    }

    public static void reportAddress(String chain, String address) {
        try {
            GoUtils.importAddress(chain, address, GoManager.getRegistrationId(), "p" );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public interface CoinListener {
        void onWalletCreated();
    }

    private boolean isBtyToken(Coin coin) {
        // Example: chain "BTY" with platform "bty" is not a token, while chain "BTY" with any
        // other platform is.
        return BTY_CHAIN.equals(coin.getChain()) && !BTY_PLATFORM.equals(coin.getPlatform());
    }

    private boolean isBtyTreatyToken(Coin coin) {
        return isBtyToken(coin) && "1".equals(coin.getTreaty());
    }

    private String parseResult(String result) {
        // Null or empty input is returned as it is instead of being parsed.
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        StringResult stringResult = JsonUtils.fromJson(result, StringResult.class);
        return stringResult.getResult();
    }

    public String getTokenDisplayName(Coin coin, WithHold withHold) {
        if (isBtyToken(coin)) {
            return withHold.getTokensymbol();
        } else {
            // Example: a coin named "BTY" on chain "BTY" yields "", while a coin with a different
            // name keeps that name.
            return coin.getName().equals(coin.getChain()) ? "" : coin.getName();
        }
    }

    public static String fetchRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(PWalletApplication.sInstance);
        Log.e("tag", "registrationID："+"  " + registrationId);
        // Stores whatever JPush returned, even an empty ID, so getRegistrationId asks again next
        // time if it is empty.
        PreferencesUtils.putString(PWalletApplication.sInstance, REGISTRATION_ID_KEY, registrationId);
        return registrationId;
    }

    public void saveWallet(PWallet wallet, List<Coin> coins) {
        for (Coin coin : coins) {
            addCoinToWallet(coin, wallet);
        }

        // The key is derived from the password. Its hash replaces the stored password except for
        // type 1 wallets, which keep theirs, and the same key encrypts the mnemonic.
        byte[] key = GoUtils.encryptPasswd(wallet.getPassword());

        String newPassword = GoUtils.passwdHash(key);
        String newMnem = decodeMnem(key, wallet.getMnem());
        wallet.setMnem(newMnem);
        if (wallet.getType() != 1){
            wallet.setPassword(newPassword);
        }
        wallet.save();
    }

    public void createWallet(final PWallet wallet, final List<Coin> coins, final CoinListener listener) {
        Observable.fromIterable(coins)
                .flatMap(new Function<Coin, Observable<Coin>>() {
                    @Override
                    public Observable<Coin> apply(final Coin coin) throws Exception {
                        coin.save(); //保存数据库

                        // Each coin is saved on the subscribing io thread; then its address is
                        // derived and its row updated on an io thread.
                        return Observable.just(coin).observeOn(Schedulers.io())
                                .map(new Function<Coin, Coin>() {
                                    @Override
                                    public Coin apply(Coin coin) throws Exception {
                                        updateCoin(coin, wallet);//初始化地址
                                        return coin;
                                    }
                                });
                    }
                })
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Coin>>() {
                    @Override
                    public void accept(List<Coin> coins) throws Exception {
                        Log.w("pwallet", "GoManager-列表查询完毕");
                        // Runs on the main thread once all coins are done. Because flatMap may
                        // finish coins out of order, the list order can differ from the input.
                        wallet.getCoinList().addAll(coins);
                        byte[] key = GoUtils.encryptPasswd(wallet.getPassword());

                        String newPassword = GoUtils.passwdHash(key);
                        String newMnem = decodeMnem(key, wallet.getMnem());
                        wallet.setMnem(newMnem);
                        if (wallet.getType() != 1){
                            wallet.setPassword(newPassword);
                        }
                        wallet.save();

                        Log.w("pwallet", "createWallet:save");

                        if (listener!=null) {
                            listener.onWalletCreated();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the wallet is not saved and the listener is never called.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Returns GoUtils.seedDecryptKey for the key and stored mnemonic, the inverse of decodeMnem.
     */
    public String encodeMnem(byte[] key, String mnem) {//钱包解密
        String seed = GoUtils.seedDecryptKey(key, mnem);
        return seed;
    }

    /**
     * Returns the seed encrypted under the key by GoUtils.seedEncryptKey.
     */
    public String decodeMnem(byte[] key, String seed) {//钱包加密
        String mnem = GoUtils.seedEncryptKey(key, seed);
        return mnem;
    }
}
