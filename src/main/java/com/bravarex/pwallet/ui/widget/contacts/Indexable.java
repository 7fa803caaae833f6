/*
 * Lets an item supply the string key under which it is indexed.
 */
package com.bravarex.pwallet.ui.widget.contacts;

public interface Indexable {
    String getIndex();
}
