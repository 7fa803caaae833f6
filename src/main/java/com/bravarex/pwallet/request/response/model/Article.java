package com.bravarex.pwallet.request.response.model;

/**
 * A news article of the backend's list. No caller reads its fields.
 */
public class Article {
}
