/*
 * Issues coin-list requests for IAddCoinContract's view and turns each asynchronous Retrofit
 * result into view calls. Both methods build a Call through the shared DataManager, enqueue it,
 * and let a BaseCallback subclass route the outcome: the start to showStart, a business error to
 * showLogicFailure, a transport failure to showFailure, and data to showLogicSuccess.
 * getRecCoinList also sends an empty list after either failure, while searchCoinList hands the
 * requested page back with its results.
 */
package com.bravarex.pwallet.mvp.model;

import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IAddCoinContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.utils.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加币
 */
public class AddCoinModel extends BaseModel<IAddCoinContract.IView> implements IAddCoinContract.IModel {

    public AddCoinModel(DataManager dataManager, IAddCoinContract.IView view) {
        super(dataManager, view);
    }

    /**
     * Callbacks run after enqueue returns, so the view learns the result later, not during this
     * call.
     */
    @Override
    public void getRecCoinList(int page, int limit, int recommend) {
        Call<HttpResponse<List<Coin>>> call = dataManager.getRecCoinList(page, limit, recommend);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                // With no parsed body there is no server message, so the generic bad-network
                // string is shown instead.
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_network_is_bad) :
                        response.body().getMsg();
                getView().showLogicFailure(msg);
                // An empty list follows each failure, so every outcome of this request ends in a
                // list call to the view, not only success.
                getView().showLogicSuccess(new ArrayList<>());
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> list = response.body().getData();
                // Data that ListUtils treats as empty is replaced by a fresh ArrayList before it
                // reaches the view.
                if (ListUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                getView().showLogicSuccess(list);
            }

            @Override
            public void onStart() {
                super.onStart();
                getView().showStart();
            }

            @Override
            public void onFailure(Call<HttpResponse<List<Coin>>> call, Throwable t) {
                // The message shown is Throwable.toString, that is the exception class name
                // followed by its message, if any.
                String msg = t.toString();
                getView().showFailure(msg);
                getView().showLogicSuccess(new ArrayList<>());
            }
        });
    }

    /**
     * page is final because the anonymous callback captures it and passes it back to
     * showLogicSuccess, letting the view tell which page the results belong to.
     */
    @Override
    public void searchCoinList(final int page, int limit, String keyword,
                               String chain, String plateform) {
        Call<HttpResponse<List<Coin>>> call = dataManager.searchCoinList(page,
                limit, keyword, chain, plateform);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_no_data) :
                        response.body().getMsg();
                // Unlike getRecCoinList, neither failure path here sends an empty list afterwards.
                getView().showLogicFailure(msg);
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> list = response.body().getData();
                if (ListUtils.isEmpty(list)) {
                    list = new ArrayList<>();
                }
                getView().showLogicSuccess(list, page);
            }

            @Override
            public void onStart() {
                super.onStart();
                getView().showStart();
            }

            @Override
            public void onFailure(Call<HttpResponse<List<Coin>>> call, Throwable t) {
                super.onFailure(call,t);
                String msg = t.toString();
                getView().showFailure(msg);
            }

            // Only forwards to BaseCallback's own response handling, with raw Call and Response
            // types.
            @Override
            public void onResponse(Call call, Response response) {
                super.onResponse(call,response);
            }
        });
    }

}
