/*
 * Fixes BaseResponse's payload type to a single Balance object.
 */
package com.bravarex.pwallet.bean.go.response;

import com.bravarex.pwallet.bean.go.Balance;

public class BalanceResponse extends BaseResponse<Balance> {

}
