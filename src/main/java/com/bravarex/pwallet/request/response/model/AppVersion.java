package com.bravarex.pwallet.request.response.model;

/**
 * The newest app version the backend offers. No caller reads its fields.
 */
public class AppVersion {
}
