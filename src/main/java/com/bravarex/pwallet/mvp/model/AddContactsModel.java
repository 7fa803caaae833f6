/*
 * Fetches coins for IAddContactsContract's view, either for a list of strings or by a paged
 * keyword search filtered by chain and platform. Each method builds a Retrofit Call through the
 * shared DataManager, enqueues it, and maps the BaseCallback outcome to view calls: showStart on
 * start, showLogicFailure with the server message on a business error, showFailure with the
 * throwable text on a transport failure, and showLogicSuccess with the coins otherwise.
 */
package com.bravarex.pwallet.mvp.model;

import com.bravarex.glass.lib_base.BaseApplication;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.api.BaseCallback;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.mvp.BaseModel;
import com.bravarex.pwallet.mvp.DataManager;
import com.bravarex.pwallet.mvp.contract.IAddContactsContract;
import com.bravarex.pwallet.request.response.HttpResponse;
import com.bravarex.pwallet.utils.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加币种
 */
public class AddContactsModel extends BaseModel<IAddContactsContract.IView> implements IAddContactsContract.IModel {

    public AddContactsModel(DataManager dataManager, IAddContactsContract.IView view) {
        super(dataManager, view);
    }

    /**
     * The strings in array are passed unchanged to dataManager.getCoinList, and the response comes
     * back as one list with no page number.
     */
    @Override
    public void getCoinList(List<String> array) {
        Call<HttpResponse<List<Coin>>> call = dataManager.getCoinList(array);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                // Without a parsed body the no-data string stands in for the server message.
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_no_data) :
                        response.body().getMsg();
                // Only the message goes out on this path; no list call follows it.
                getView().showLogicFailure(msg);
            }

            @Override
            public void onSuccess(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                List<Coin> list = response.body().getData();
                // A result ListUtils treats as empty becomes a fresh ArrayList, so in that case
                // the view never receives getData's own value.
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
                String msg = t.toString();
                getView().showFailure(msg);
            }
        });
    }

    /**
     * page is final so the callback can echo it to showLogicSuccess along with the coins.
     */
    @Override
    public void searchCoinList(final int page, int limit, String keyword, String chain, String plateform) {
        Call<HttpResponse<List<Coin>>> call = dataManager.searchCoinList(page, limit, keyword, chain, plateform);
        call.enqueue(new BaseCallback<HttpResponse<List<Coin>>>() {
            @Override
            public void handleBusinessError(Call<HttpResponse<List<Coin>>> call, Response<HttpResponse<List<Coin>>> response) {
                String msg = response.body() == null ? BaseApplication.sInstance.getString(R.string.glass_baseresource_no_data) :
                        response.body().getMsg();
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
                // Neither onFailure in this class calls super.onFailure, so BaseCallback's own
                // failure handling is skipped for these requests.
                String msg = t.toString();
                getView().showFailure(msg);
            }
        });
    }
}
