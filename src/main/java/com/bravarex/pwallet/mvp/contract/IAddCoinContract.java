/*
 * Model, view and presenter interfaces for coin search layered on the recommended-coin contract.
 * The presenter is both an IBasePresenter of IView and the model, so callers invoke searchCoinList
 * on it directly and receive results through the view callbacks.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;
import com.bravarex.pwallet.mvp.contract.base.IRecCoinContract;

import java.util.List;

public interface IAddCoinContract {
    interface IModel extends IRecCoinContract.IModel {
        void searchCoinList(int page, int limit, String keyWord, String coinType, String platform);
    }

    interface IView extends IBaseView {
        void showStart();
        void showLogicFailure(String msg);
        void showFailure(String msg);
        void showLogicSuccess(List<Coin> data);
        void showLogicSuccess(List<Coin> data,int flag);
    }
    /**
     * MyView has only the flagged success callback and does not extend IBaseView.
     */
    interface MyView {
        void showLogicSuccess(List<Coin> data,int flag);
    }

    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
