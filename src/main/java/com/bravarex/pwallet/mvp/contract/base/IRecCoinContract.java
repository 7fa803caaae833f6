/*
 * Pairs a model request for a paged coin list, taking a recommend flag, with view callbacks for
 * the start, two kinds of failure and the resulting coins.
 */
package com.bravarex.pwallet.mvp.contract.base;

import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBaseView;

import java.util.List;

/**
 * 获取推荐币
 *
 */
public interface IRecCoinContract {

    interface IView extends IBaseView {
        void showStart();

        void showFailure(String error);

        void showLogicFailure(String error);

        void showLogicSuccess(List<Coin> coinList);
    }

    interface IModel extends IBaseModel {
        void getRecCoinList(int page, int limit, int recommend);
    }
}
