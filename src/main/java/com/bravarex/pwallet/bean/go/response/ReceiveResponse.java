/*
 * Models a received notice made of an int type and a nested ParamEntity that carries coin type,
 * transaction type, token symbol and hash strings. The three key constants spell coin_type and
 * token_symbol with underscores, while ParamEntity's field names have none. So the keys and the
 * field names cannot be used in place of each other.
 */
package com.bravarex.pwallet.bean.go.response;

public class ReceiveResponse {

  private int type;
  private ParamEntity param;

  public static final String HASH = "hash";
  public static final String COIN_TYPE = "coin_type";
  public static final String TOKEN_SYMBOL = "token_symbol";

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public ParamEntity getParam() {
    return param;
  }

  public void setParam(ParamEntity param) {
    this.param = param;
  }

  /**
   * Static nested class, so it can be created and filled on its own, without an enclosing
   * ReceiveResponse, and then attached through setParam.
   */
  public static class ParamEntity {

    private String cointype;
    private String txtype;
    private String tokensymbol;
    private String hash;

    public String getCointype() {
      return cointype;
    }

    public void setCointype(String cointype) {
      this.cointype = cointype;
    }

    public String getTxtype() {
      return txtype;
    }

    public void setTxtype(String txtype) {
      this.txtype = txtype;
    }

    public String getTokensymbol() {
      return tokensymbol;
    }

    public void setTokensymbol(String tokensymbol) {
      this.tokensymbol = tokensymbol;
    }

    public String getHash() {
      return hash;
    }

    public void setHash(String hash) {
      this.hash = hash;
    }
  }
}
