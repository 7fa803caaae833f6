/*
 * Reuses the recommended-coin contract unchanged for model and view; the presenter is an
 * IBasePresenter of that view and also implements the model.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.contract.base.IRecCoinContract;

public interface IImportWalletContract {
    interface IModel extends IRecCoinContract.IModel {

    }

    interface IView extends IRecCoinContract.IView {

    }

    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
