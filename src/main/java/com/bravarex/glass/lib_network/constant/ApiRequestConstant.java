/*
 * Holds network request settings: a default page size of 10, the content-type codes JSON 1 and
 * form 2, and a source-only marker annotation for them.
 */
package com.bravarex.glass.lib_network.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApiRequestConstant {

    public static final int DEFAULT_PAGE_SIZE = 10;

    //请求内容结果格式
    //常量定义
    public static final int CONTENT_TYPE_JSON = 1;
    public static final int CONTENT_TYPE_FORM = 2;
    //注解定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONTENT_TYPE {
    }

}
