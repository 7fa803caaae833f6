/*
 * Declares an empty public class with no fields or methods.
 */
package com.bravarex.glass.module_home.mvvm.model.data.response.maker;

public class Maker {

}
