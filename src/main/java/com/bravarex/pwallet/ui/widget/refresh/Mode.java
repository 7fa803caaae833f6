/*
 * Class-level annotation that tags each refresh strategy with its mode number. Runtime retention
 * is what lets RefreshContext.chooseRequest read it by reflection.
 */
package com.bravarex.pwallet.ui.widget.refresh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mode {

    /**
     * 刷新模式,默认是SwipeRefresh
     */
    int value() default RefreshContext.SWIPE_REFRESH;

}
