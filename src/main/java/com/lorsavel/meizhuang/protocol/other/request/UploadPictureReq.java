/*
 * Request for a picture upload; it has no fields, and its constructor passes an empty string to
 * BaseRequest.
 */
package com.lorsavel.meizhuang.protocol.other.request;

import com.lorsavel.meizhuang.protocol.BaseRequest;

import java.io.Serializable;

/**
 * 上传图片
 */
public class UploadPictureReq extends BaseRequest implements Serializable {

    public UploadPictureReq() {
        super("");
    }

    /**
     * String constants for the picture type: "avatar" for avatar pictures and "comments" for
     * comment pictures.
     */
    public static class FileType {
        public static final String TYPE_AVATAR = "avatar";
        public static final String TYPE_COMMENT = "comments";
    }
}
