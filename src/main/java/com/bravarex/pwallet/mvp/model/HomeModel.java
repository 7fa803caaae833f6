/*
 * Backs the home view with three jobs: fetching the coins named in a support list, fetching a
 * recommended list, and refreshing stored wallet coin balances. The two fetches enqueue Retrofit
 * calls through DataManager and report through BaseCallback overrides. updateWalletCoins
 * recomputes each local coin's balance on RxJava io threads, collects them, copies each result
 * onto the wallet coin with the same name and chain, writes that coin back with update, and
 * finally calls hideLoading.
 */
package com.bravarex.pwallet.mvp.model;

import android.util.Log;

import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IHomeContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.utils.AppUtils;
import com.bravarex.pwallet.utils.common.ListUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HomeModel extends BaseModel<IHomeContract.IView> implements IHomeContract.IModel {

    public HomeModel(DataManager dataManager, IHomeContract.IView view) {
        super(dataManager, view);
    }

    /**
     * The request carries supportCoins; page travels with the callback and is handed back with the
     * coins.
     */
    @Override
    public void platformCoins(final int page, int limit, List<String> supportCoins) {
        Call<HttpResponse<List<Coin>>> call = dataManager.getCoinList(supportCoins);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_no_data) :
                        response.body().getMsg();
                // Business errors surface as a plain message here, not through a logic-failure
                // callback.
                view.showMessage(msg);
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> list = response.body().getData();
                if (ListUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }

                view.showLogicSuccess(list, page);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showStart();
            }

            @Override
            public void onFailure(Call<HttpResponse<List<Coin>>> call, Throwable t) {
                // BaseCallback's failure handling runs first, then the raw throwable goes to
                // showError.
                super.onFailure(call, t);
                view.showError(t);
            }
        });
    }

    /**
     * Recomputes the coin's balance with AppUtils.getBalance and stores it on the same object, so
     * the caller's Coin is changed in place.
     */
    private void applyBalance(Coin coin) {
        String balance = AppUtils.getBalance(coin);
        coin.setBalance(balance);
    }


    @Override
    public void updateWalletCoins(final List<Coin> walletCoins,
                                  final PWallet wallet, List<Coin> localCoinList) {
        // With no wallet coins, no balances are computed and hideLoading is not called.
        if (ListUtils.isEmpty(walletCoins)) {
            return;
        }
        // localCoinList must not be null, since fromIterable rejects a null source; an empty one
        // yields an empty collected list, so every wallet coin lands in the unmatched branch.
        Observable.fromIterable(localCoinList)
                .flatMap(new Function<Coin, Observable<Coin>>() {
                    @Override
                    public Observable<Coin> apply(final Coin localCoin) throws Exception {
                        // Each coin gets its own inner observable switched to the io scheduler, so
                        // balance lookups for different coins can run at once; toList waits for
                        // all of them, and the collected order need not match localCoinList.
                        return Observable.just(localCoin)
                                .observeOn(Schedulers.io())
                                .map(new Function<Coin, Coin>() {
                                    @Override
                                    public Coin apply(Coin coin) throws Exception {
                                        applyBalance(coin);
                                        return coin;
                                    }
                                });
                    }
                })
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<Coin>>() {
                    // This consumer runs on an io thread, so the update writes and the hideLoading
                    // call below happen off the main thread.
                    @Override
                    public void accept(List<Coin> dbCoins) throws Exception {
                        // Keys are the name followed by the chain, e.g. name "X" and chain "Y"
                        // give "XY"; a coin collected later with the same key replaces an earlier
                        // one.
                        Map<String, Coin> coinMap = new HashMap<>();
                        for (Coin coin : dbCoins
                                ) {
                            coinMap.put(coin.getName() + coin.getChain(), coin);
                        }

                        //更新虚拟币余额
                        for (Coin walletCoin : walletCoins) {
                            // The lookup uses the same name-plus-chain key, so the matched local
                            // coin supplies both the fresh balance and the row id used by update.
                            Coin mCoin = coinMap.get(walletCoin.getName() + walletCoin.getChain());


                            if (mCoin != null) {
                                walletCoin.setBalance(mCoin.getBalance());
                                // Only the exact string "0" sends balance to setToDefault; zero
                                // rmb and usd values go to setToDefault by column name the same
                                // way.
                                if ("0".equals(walletCoin.getBalance())) {
                                    walletCoin.setToDefault("balance");
                                }
                                if (walletCoin.getRmb() == 0) {
                                    walletCoin.setToDefault("rmb");
                                }
                                if (walletCoin.getUsd() == 0) {
                                    walletCoin.setToDefault("usd");
                                }

                                //计算人民币余额
                                try {
                                    // rmbBalance is countryRate times the parsed balance, e.g. a
                                    // rate of 7.0 and balance "2.5" give 17.5; a null or
                                    // non-numeric balance throws, is caught, and leaves rmbBalance
                                    // as it was.
                                    float balance = Float.parseFloat(walletCoin.getBalance());
                                    walletCoin.setRmbBalance(walletCoin.getCountryRate() * balance);
                                } catch (Exception ignored) {

                                }
                                //更新数据库中币种信息
                                walletCoin.update(mCoin.getId());
                            } else {
                                // Wallet coins with no local match are only logged and are not
                                // updated.
                                Log.e("coinInf", "币种异常" + walletCoin.getName() + walletCoin.getChain());
                            }
                        }

                        //显示主页内容
                        getView().hideLoading();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error in the chain the stack trace is printed and hideLoading is
                        // not reached.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Same request as AddCoinModel.getRecCoinList, except that no empty list follows a failure and
     * transport failures go to showNetworkError after BaseCallback's handling.
     */
    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        Call<HttpResponse<List<Coin>>> call = dataManager.getRecCoinList(page, limit, recommend);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad) :
                        response.body().getMsg();
                getView().showLogicFailure(msg);
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> list = response.body().getData();
                if (ListUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                getView().showLogicSuccess(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                getView().showStart();
            }

            @Override
            public void onFailure(Call<HttpResponse<List<Coin>>> call, Throwable t) {
                super.onFailure(call, t);
                getView().showNetworkError(t);
            }
        });
    }
}
