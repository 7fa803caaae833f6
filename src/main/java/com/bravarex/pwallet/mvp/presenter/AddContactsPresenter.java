/*
 * Forwards coin lookups and searches for the add-contacts screen to an AddContactsModel created in
 * attachView, and turns coins into comma-joined display strings.
 */
package com.bravarex.pwallet.mvp.presenter;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IAddContactsContract;
import com.bravarex.pwallet.mvp.model.AddContactsModel;

import java.util.ArrayList;
import java.util.List;

public class AddContactsPresenter extends BasePresenter<IAddContactsContract.IModel, IAddContactsContract.IView> implements IAddContactsContract.IPresenter {
    public AddContactsPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void attachView(IAddContactsContract.IView view) {
        super.attachView(view);
        // The model is assigned only here, bound to the view just stored by super.attachView, so
        // getCoinList and searchCoinList rely on attachView having run first.
        model = new AddContactsModel(dataManager, getView());
    }

    @Override
    public void getCoinList(List<String> list) {
        model.getCoinList(list);
    }

    /**
     * Builds one string per coin, in input order, from its name and platform joined by a comma. A
     * coin named BTC on platform btc gives "BTC,btc", and an empty list gives an empty result.
     */
    public List<String> getCoinDisplayList(List<Coin> coins) {
        List<String> result = new ArrayList<>();
        for(Coin coin : coins){
            result.add(coin.getName() + "," + coin.getPlatform());
        }
        return result;
    }

    @Override
    public void searchCoinList(int page, int limit, String keyWord, String chain, String platfrom) {
        model.searchCoinList(page, limit, keyWord, chain, platfrom);
    }
}
