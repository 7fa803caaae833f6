/*
 * Request class with no fields or methods; instances carry no data.
 */
package com.bravarex.glass.module_home.mvvm.model.data.request.maker;

public class MakerParams {
}
