/*
 * Interfaces for a screen that pages recommended coins, queries coins for a platform and a list of
 * strings, and writes coin changes to a wallet. The view has separate callbacks for network
 * errors, other throwables, messages and logic results, and the presenter here is named Presenter
 * rather than IPresenter.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.PWallet;
import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;

import java.util.List;

public interface IHomeContract  {
    interface IModel extends IBaseModel {
        /**
         * 获取推荐币种分页信息
         */
        void getRecCoinList(int page, int limit, int coinType);
        /**
         * involveCoins is a list of strings, matching the addressList parameter of
         * DataManager.platformCoins.
         */
        void platformCoins(int typeId,int typeChain,List<String> involveCoins);
        /**
         * Coins to update and coins to insert arrive as separate lists, both applied to the given
         * PWallet.
         */
        void updateWalletCoins(List<Coin> updateCoins, PWallet pwallet, List<Coin> insertCoins);
    }

    interface IView extends IBaseView {
        /**
         * 显示请求开始
         */
        void showStart();
        void hideLoading();
        void showNetworkError(Throwable throwable);
        void showMessage(String msg);
        void showError(Throwable throwable);
        void showLogicFailure(String msg);
        void showLogicSuccess(List<Coin> data);
        void showLogicSuccess(List<Coin> data,int flag);
    }
    interface Presenter extends IBasePresenter<IView>,IModel {

    }
}
