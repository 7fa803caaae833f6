/*
 * Interfaces for fetching miner data and withholding info and for saving a local remark on a
 * transaction hash. Results reach the view through separate callbacks for Miner and WithHold data,
 * and updateFee reports a fee for a list position.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;
import com.bravarex.pwallet.request.response.model.Miner;
import com.bravarex.pwallet.request.response.model.WithHold;

public interface IOutContract {
    interface IModel extends IBaseModel {
        void getMinerList(String minerProgram);
        /**
         * Parameters run memo, hash, gasPrice, while DataManager.saveLocalRemarks takes hash
         * first, so an implementation must reorder them.
         */
        void saveLocalRemarks(String memo, String hash,String gasPrice);
        void getWithHold(String walletType, String osType);
    }

    interface IView extends IBaseView {
        void showFailure(String msg);
        void showLogicFailure(String msg);
        void showLogicSuccess(Miner minerBeen);
        void showWithHoldLogicSuccess(WithHold withHoldBeen);
        void updateFee(int fee, int pos);
    }

    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
