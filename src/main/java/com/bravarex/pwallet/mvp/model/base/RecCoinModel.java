/*
 * Fetches the recommended-coin list through DataManager and reports the outcome of the
 * asynchronous Retrofit call to the bound view. A started request goes to showStart, a success
 * with a list to showLogicSuccess, a business error with a message to showLogicFailure, and a
 * transport failure to showFailure. The class is generic in its view type but passes the view to
 * BaseModel as a plain IRecCoinContract.IView.
 */
package com.bravarex.pwallet.mvp.model.base;

import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.base.IRecCoinContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.utils.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecCoinModel<T extends IRecCoinContract.IView> extends BaseModel<IRecCoinContract.IView> implements IRecCoinContract.IModel {
    public RecCoinModel(DataManager dataManager, T view) {
        super(dataManager, view);
    }

    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        // enqueue returns at once, and BaseCallback decides which callback below runs. Each
        // callback reads the view through getView() at the moment it runs.
        dataManager.getRecCoinList(page, limit, recommend).enqueue(new BaseCallback<HttpResponse<List<Coin>>>(){
            @Override
            public void onStart() {
                super.onStart();
                getView().showStart();
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> lists = response.body().getData();
                // When ListUtils.isEmpty reports the data empty, the view gets a fresh ArrayList
                // instead of the response's own value.
                if (ListUtils.isEmpty(lists)) {
                    lists = new ArrayList<>();
                }
                getView().showLogicSuccess(lists);
            }

            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                // A missing body carries no server message, so a localized network-error string
                // from the app resources is shown instead.
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad) : response.body().getMsg();
                getView().showLogicFailure(msg);
            }

            @Override
            public void onFailure(Call<HttpResponse<List<Coin>>> call, Throwable t) {
                // Throwable.toString gives the exception's class name, followed by its message if
                // it has one.
                String msg = t.toString();
                getView().showFailure(msg);
            }
        });
    }
}
