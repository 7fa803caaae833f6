/*
 * Declares an empty class that holds no state or behavior.
 */
package com.bravarex.pwallet.ui.fragment;

public class MyFragment {
}
