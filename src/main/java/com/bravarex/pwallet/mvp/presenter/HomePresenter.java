/*
 * Serves the home screen by forwarding platform-coin paging, wallet-coin updates and
 * recommended-coin requests to a HomeModel created in attachView. It also formats coins as display
 * strings.
 */
package com.bravarex.pwallet.mvp.presenter;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IHomeContract;
import com.bravarex.pwallet.mvp.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<IHomeContract.IModel, IHomeContract.IView> implements IHomeContract.Presenter {
    public HomePresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void platformCoins(final int page, int limit, List<String> list) {
        // This and the other forwarding methods use the model that attachView assigns, so they
        // depend on a view having been attached first.
        model.platformCoins(page, limit, list);
    }

    @Override
    public void updateWalletCoins(List<Coin> coinList, PWallet pWallet, List<Coin> mCoinList) {
        model.updateWalletCoins(coinList, pWallet, mCoinList);
    }

    @Override
    public void attachView(IHomeContract.IView view) {
        super.attachView(view);
        // Assigned after super.attachView so that getView() already returns the new view when the
        // model is built.
        model = new HomeModel(dataManager, getView());
    }

    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        model.getRecCoinList(page, limit, recommend);
    }

    /**
     * Produces one "name,platform" string per coin, keeping input order. For example, a coin named
     * ETH on platform eth yields "ETH,eth". Empty input gives an empty list.
     */
    public List<String> getCoinDisplayList(List<Coin> coins) {
        List<String> result = new ArrayList<>();
        for(Coin coin : coins){
            result.add(coin.getName() + "," + coin.getPlatform());
        }
        return result;
    }
}
