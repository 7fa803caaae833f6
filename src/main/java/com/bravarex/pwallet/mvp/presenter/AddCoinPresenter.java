/*
 * Relays the add-coin screen's requests for recommended coins and for coin search to an
 * AddCoinModel, which is created when a view attaches.
 */
package com.bravarex.pwallet.mvp.presenter;

import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IAddCoinContract;
import com.bravarex.pwallet.mvp.model.AddCoinModel;

public class AddCoinPresenter extends BasePresenter<IAddCoinContract.IModel, IAddCoinContract.IView> implements IAddCoinContract.IPresenter {

    public AddCoinPresenter(DataManager dataManager) {
        super(dataManager);
    }


    @Override
    public void attachView(IAddCoinContract.IView view) {
        super.attachView(view);
        // The model is assigned only here and takes the view that super.attachView just stored, so
        // the forwarding methods below depend on attachView having run first.
        model = new AddCoinModel(dataManager,getView());

    }

    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        model.getRecCoinList(page, limit, recommend);
    }

    @Override
    public void searchCoinList(final int page, int limit, String keyWord, String chain, String platform) {
        model.searchCoinList(page, limit, keyWord, chain, platform);
    }
}
