package com.bravarex.pwallet.bean.go;

/**
 * Push payload model. TYPE_OUT and TYPE_OPEN_GAME are the values for type. No field here declares
 * an accessor.
 */
public class JGPush {

    public static final int TYPE_OUT = 1;//外链
    public static final int TYPE_OPEN_GAME = 2;//打开游戏
    /**消息*/
    static class MessageReceived {
        private String extraTitle;//标题
        private String extraMessage;//内容

        private String extraExtra;//自定义字段

        private String extraAlert;//消息内容
    }

    /**通知*/
    static class NotificationReceived{
        private String extraNotificationTitle;//通知标题

        private String extraExtra;//自定义字段
        private String extraAlert;//消息内容

    }


    private int type;//通知跳转 1 外链打开 2打开游戏

    private String haxiId;//游戏id

    private int badge;//角标
}
