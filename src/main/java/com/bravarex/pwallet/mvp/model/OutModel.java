/*
 * Serves IOutContract's view with three Retrofit calls made through DataManager: miner data for a
 * chain, withhold data for a node URL and asset id, and saving a remark for a transaction hash.
 * The first two run BaseCallback's own handling on errors before telling the view, pass business
 * errors on as the HTTP status message, and hand the response data straight to the view on
 * success. The save call reports nothing back to the view.
 */
package com.bravarex.pwallet.mvp.model;

import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IOutContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.request.response.model.Miner;
import com.bravarex.pwallet.request.response.model.WithHold;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OutModel extends BaseModel<IOutContract.IView> implements IOutContract.IModel {

    public OutModel(DataManager dataManager, IOutContract.IView view) {
        super(dataManager, view);
    }

    @Override
    public void getMinerList(String chain) {
        Call<HttpResponse<Miner>> call = dataManager.getMinerList(chain);
        call.enqueue(new BaseCallback<HttpResponse<Miner>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<Miner>> call, Response<HttpResponse<Miner>> response) {
                super.handleBusinessError(call,response);
                // response.message() is the HTTP reason phrase from Retrofit, not the msg field of
                // the response body.
                getView().showLogicFailure(response.message());
            }

            @Override
            public void onSuccess(Call<HttpResponse<Miner>> call, Response<HttpResponse<Miner>> response) {
                // There is no empty-data check here: getData's value goes to the view unchanged.
                Miner minermodel = response.body().getData();
                getView().showLogicSuccess(minermodel);
            }

            @Override
            public void onFailure(Call<HttpResponse<Miner>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }
        });
    }

    @Override
    public void getWithHold(String nodeUrl, String assetId) {
        Call<HttpResponse<WithHold>> call = dataManager.getWithHold(nodeUrl, assetId);
        call.enqueue(new BaseCallback<HttpResponse<WithHold>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<WithHold>> call, Response<HttpResponse<WithHold>> response) {
                super.handleBusinessError(call,response);
                getView().showLogicFailure(response.message());
            }

            @Override
            public void onSuccess(Call<HttpResponse<WithHold>> call, Response<HttpResponse<WithHold>> response) {
                WithHold withHold = response.body().getData();
                // Withhold results use their own success callback, separate from the miner data's
                // showLogicSuccess.
                getView().showWithHoldLogicSuccess(withHold);
            }

            @Override
            public void onFailure(Call<HttpResponse<WithHold>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }
        });
    }

    /**
     * Only onSuccess is overridden, and it does nothing; start, business errors and failures get
     * BaseCallback's default handling alone.
     */
    @Override
    public void saveLocalRemarks(String trxHash, String memo, String str) {
        Call<HttpResponse<List<String>>> call = dataManager.saveLocalRemarks(trxHash, memo, str);
        call.enqueue(new BaseCallback<HttpResponse<List<String>>>() {
            @Override
            public void onSuccess(Call<HttpResponse<List<String>>> call, Response<HttpResponse<List<String>>> response) {
            }

        });
    }
}
