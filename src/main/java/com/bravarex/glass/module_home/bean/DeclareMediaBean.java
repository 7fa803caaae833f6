/*
 * Serializable holder for one piece of declaration media, either a picture or a video. Each
 * single-argument constructor fills one field and leaves the other null, and the no-argument one
 * leaves both null. Readers must therefore check which field is set.
 */
package com.bravarex.glass.module_home.bean;

import java.io.Serializable;

public class DeclareMediaBean implements Serializable {

    public DeclarePictureBean declarePictureBean;
    public DeclareVideoBean declareVideoBean;

    public DeclareMediaBean(){

    }

    public DeclareMediaBean(DeclarePictureBean declarePictureBean) {
        this.declarePictureBean = declarePictureBean;
    }

    public DeclareMediaBean(DeclareVideoBean declareVideoBean) {
        this.declareVideoBean = declareVideoBean;
    }

    public static class  DeclarePictureBean implements Serializable{
        //用于展示的图片和远程的图片
        public String showPictureUrl;
        /**
         * Paired with showPictureUrl: one address is for display, the other is the remote copy.
         */
        public String remotePictureUrl;

        public DeclarePictureBean(String showPictureUrl, String remotePictureUrl) {
            this.showPictureUrl = showPictureUrl;
            this.remotePictureUrl = remotePictureUrl;
        }
    }

    public static class  DeclareVideoBean implements Serializable{
        //用于展示的封面和远程的封面
        public String showPictureUrl;
        public String remotePictureUrl;

        //用于展示的视频和远程的视频
        public String remoteVideoUrl;
        public String showVideoUrl;

        /**
         * The video URLs are taken show first, then remote, which is the reverse of their field
         * order; callers must match this order.
         */
        public DeclareVideoBean(String showPictureUrl, String remotePictureUrl, String showVideoUrl, String remoteVideoUrl) {
            this.showPictureUrl = showPictureUrl;
            this.remotePictureUrl = remotePictureUrl;
            this.showVideoUrl = showVideoUrl;
            this.remoteVideoUrl = remoteVideoUrl;
        }
    }
}
