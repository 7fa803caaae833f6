/*
 * Adds nothing to the recommended-coin contract: model and view reuse its members unchanged, and
 * the presenter implements the model.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.contract.base.IRecCoinContract;

public interface IBackUpContract {

    interface IModel extends IRecCoinContract.IModel {

    }

    interface IView extends IRecCoinContract.IView {

    }

    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
