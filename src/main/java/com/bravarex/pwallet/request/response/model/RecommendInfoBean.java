package com.bravarex.pwallet.request.response.model;

/**
 * The applications the backend recommends. No caller reads its fields.
 */
public class RecommendInfoBean {
}
