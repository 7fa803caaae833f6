/*
 * Interfaces for fetching one app's details by program id. The presenter runs the request itself
 * and reports its start, either kind of failure, or the AppDetails result to the view.
 */
package com.bravarex.pwallet.mvp.contract;

import com.bravarex.pwallet.mvp.IBaseModel;
import com.bravarex.pwallet.mvp.IBasePresenter;
import com.bravarex.pwallet.mvp.IBaseView;
import com.bravarex.pwallet.request.response.model.AppDetails;

public interface IAppDetailsContract {
    interface IModel extends IBaseModel {
        void getAppInfo(int programID);
    }

    interface IView extends IBaseView {
        void showStart();
        void showLogicFailure(String msg);
        void showFailure(String msg);
        void showAppDetails(AppDetails data);
    }
    interface IPresenter extends IBasePresenter<IView>,IModel {

    }
}
