/*
 * Gives position-based access to items that each report an index key.
 */
package com.bravarex.pwallet.ui.widget.contacts;

public interface IndexAdapter {
    public Indexable getItem(int position);
}
