/*
 * Loads and edits details for a transaction view: a browser URL for a platform, the stored remark
 * for a transaction hash, withhold data for a node URL and asset id, and remark updates. Each
 * method enqueues a Retrofit call from DataManager and forwards success data to a matching success
 * method on the view, while transport failures go through BaseCallback and then to showFailure
 * with the throwable text. Business errors on the three reads get only BaseCallback's handling,
 * whereas a failed remark update is also reported to the view.
 */
package com.bravarex.pwallet.mvp.model;

import android.text.TextUtils;

import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.ITransactionDetailsContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.request.response.model.LocalRemark;
import com.bravarex.pwallet.request.response.model.WithHold;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TransactionDetailsModel extends BaseModel<ITransactionDetailsContract.IView> implements ITransactionDetailsContract.IModel {


    public TransactionDetailsModel(DataManager dataManager, ITransactionDetailsContract.IView view) {
        super(dataManager, view);
    }

    @Override
    public void getBrowserUrl(String platform) {
        Call<HttpResponse<String>> call = dataManager.getBrowserUrl(platform);
        call.enqueue(new BaseCallback<HttpResponse<String>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {
                // The view hears nothing of a business error here; BaseCallback's handling is all
                // that runs.
                super.handleBusinessError(call,response);
            }

            @Override
            public void onSuccess(Call<HttpResponse<String>> call, Response<HttpResponse<String>> response) {
                getView().showBrowserUrlSuccess(response.body().getData());
            }

            // There is no showStart call, unlike the coin-list models; this override only keeps
            // BaseCallback's start behaviour.
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Call<HttpResponse<String>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }
        });
    }

    @Override
    public void getLocalRemarks(String trxHash) {
        Call<HttpResponse<LocalRemark>> call = dataManager.getLocalRemarks(trxHash);
        call.enqueue(new BaseCallback<HttpResponse<LocalRemark>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<LocalRemark>> call, Response<HttpResponse<LocalRemark>> response) {
                super.handleBusinessError(call,response);
            }

            @Override
            public void onSuccess(Call<HttpResponse<LocalRemark>> call, Response<HttpResponse<LocalRemark>> response) {
                // The remark object is passed on as received, with no null or empty check.
                LocalRemark localRemark = response.body().getData();
                getView().showLocalRemarksSuccess(localRemark);
            }

            @Override
            public void onFailure(Call<HttpResponse<LocalRemark>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }
        });
    }

    /**
     * Same request as OutModel.getWithHold, but the data goes to showWithHoldSuccess and business
     * errors are not shown.
     */
    @Override
    public void getWithHold(String nodeUrl, String assetId) {
        Call<HttpResponse<WithHold>> call = dataManager.getWithHold(nodeUrl, assetId);
        call.enqueue(new BaseCallback<HttpResponse<WithHold>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<WithHold>> call, Response<HttpResponse<WithHold>> response) {
                super.handleBusinessError(call,response);
            }

            @Override
            public void onSuccess(Call<HttpResponse<WithHold>> call, Response<HttpResponse<WithHold>> response) {
                WithHold withHold = response.body().getData();
                getView().showWithHoldSuccess(withHold);
            }

            @Override
            public void onFailure(Call<HttpResponse<WithHold>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }
        });
    }

    @Override
    public void updateLocalRemarks(String trxHash, final String remarks) {

        // TextUtils.isEmpty is true for null or "", so a blank remark sends no request and
        // produces no view callback.
        if (TextUtils.isEmpty(remarks)){
            return;
        }

        // remarks is final so the success callback can report back the exact text that was sent.
        Call<HttpResponse<List<String>>> call = dataManager.updateLocalRemarks(trxHash, remarks);
        call.enqueue(new BaseCallback<HttpResponse<List<String>>>() {
            // Business errors go to base handling, then to the view.
            @Override
            public void handleBusinessError(Call<HttpResponse<List<String>>> call, Response<HttpResponse<List<String>>> response) {
                super.handleBusinessError(call,response);
                // The body's msg is preferred; with no parsed body, Retrofit's HTTP status message
                // is used.
                getView().showFailure(response.body() == null ? response.message() : response.body().getMsg());
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<String>>> call, Response<HttpResponse<List<String>>> response) {
                // Success reads no data from the response; the view is given the remarks string it
                // asked to save.
                getView().showUpdateRemarksSuccess(remarks);
            }

            @Override
            public void onFailure(Call<HttpResponse<List<String>>> call, Throwable t) {
                super.onFailure(call,t);
                getView().showFailure(t.toString());
            }

        });
    }
}
