/*
 * Model, view and presenter interfaces combining keyword coin search with lookup of coins by a
 * list of symbols. The presenter implements the model methods itself, and results return through
 * the view's start, failure and success callbacks.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;

import java.util.List;

public interface IAddContactsContract {
    interface IModel extends IBaseModel {
        void searchCoinList(int page, int limit, String keyWord, String coinType, String platform);
        void getCoinList(List<String> symbol);
    }

    interface IView extends IBaseView {
        void showStart();
        void showLogicFailure(String msg);
        void showFailure(String msg);
        void showLogicSuccess(List<Coin> data);
        void showLogicSuccess(List<Coin> data,int flag);
    }
    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
