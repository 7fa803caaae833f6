package com.bravarex.glass.module_login.event;

/***
 * 发送空信息关闭popwindow
 *
 */

public class DismissPopWindowEvent {

}
