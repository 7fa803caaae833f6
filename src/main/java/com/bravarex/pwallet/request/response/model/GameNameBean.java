package com.bravarex.pwallet.request.response.model;

/**
 * The nickname saved for an address. No caller reads its fields.
 */
public class GameNameBean {
}
