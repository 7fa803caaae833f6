package com.bravarex.pwallet.request.response.model;

/**
 * The answer to saving an address's nickname. No caller reads its fields.
 */
public class SaveNameBean {
}
