package com.bravarex.pwallet.request.response.model;

/**
 * A notice of the backend's list. No caller reads its fields.
 */
public class Notice {
}
