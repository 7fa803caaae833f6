/*
 * Fixes BaseResponse's payload type to one Transactions object.
 */
package com.bravarex.pwallet.bean.go.response;

import com.bravarex.pwallet.bean.go.Transactions;

public class TransactionDetailResponse extends BaseResponse<Transactions> {

}
