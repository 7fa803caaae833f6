/*
 * Fixes BaseResponse's payload type to a List of Transactions objects.
 */
package com.bravarex.pwallet.bean.go.response;

import com.bravarex.pwallet.bean.go.Transactions;

import java.util.List;

public class TransactionResponse extends BaseResponse<List<Transactions>> {

}
