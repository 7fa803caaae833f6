/*
 * Empty marker interface bounding presenter model types; IBasePresenter also extends it.
 */
package com.bravarex.pwallet.mvp;

public interface IBaseModel {}
