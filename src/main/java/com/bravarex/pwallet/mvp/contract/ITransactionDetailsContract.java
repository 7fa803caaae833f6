/*
 * Interfaces for reading and editing the local remark tied to a transaction hash and for fetching
 * a browser URL and withholding info. The presenter implements the model methods and answers
 * through a success callback for each request or the shared showFailure.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;
import com.bravarex.pwallet.request.response.model.LocalRemark;
import com.bravarex.pwallet.request.response.model.WithHold;

public interface ITransactionDetailsContract {
    interface IModel extends IBaseModel {
        void getLocalRemarks(String hash);
        /**
         * memo comes before hash here, the reverse of DataManager.updateLocalRemarks, so the
         * arguments must be swapped when forwarding.
         */
        void updateLocalRemarks(String memo, String hash);
        void getBrowserUrl(String hash);
        void getWithHold(String walletType, String osType);
    }

    interface IView extends IBaseView {
        void showFailure(String msg);
        void showLocalRemarksSuccess(LocalRemark localRemarkBean);
        void showUpdateRemarksSuccess(String msg);
        void showBrowserUrlSuccess(String msg);
        void showWithHoldSuccess(WithHold withHoldBean);
    }

    interface IPresenter extends IBasePresenter<IView>, IModel {

    }
}
