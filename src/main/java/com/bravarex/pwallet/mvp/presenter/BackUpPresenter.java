/*
 * Passes the backup screen's request for recommended coins to a BackUpModel, which attachView
 * creates from the attached view.
 */
package com.bravarex.pwallet.mvp.presenter;

import com.bravarex.pwallet.mvp.BasePresenter;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IBackUpContract;
import com.bravarex.pwallet.mvp.model.BackUpModel;

public class BackUpPresenter extends BasePresenter<IBackUpContract.IModel,IBackUpContract.IView> implements IBackUpContract.IPresenter {
    public BackUpPresenter(DataManager dataManager) {
        super(dataManager);
    }


    @Override
    public void attachView(IBackUpContract.IView view) {
        super.attachView(view);
        // The model exists only after this call and holds the view just stored by
        // super.attachView, so getRecCoinList must follow attachView.
        model = new BackUpModel(dataManager,getView());

    }

    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        model.getRecCoinList(page, limit, recommend);
    }
}
