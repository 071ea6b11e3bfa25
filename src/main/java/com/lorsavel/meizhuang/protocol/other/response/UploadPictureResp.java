/*
 * Wraps the reply to an image upload: the body holds one realPath, which a caller can put into
 * CommentInfo's image list.
 */
package com.lorsavel.meizhuang.protocol.other.response;

import com.lorsavel.meizhuang.protocol.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 图片上传
 */
public class UploadPictureResp extends BaseResponse implements Serializable {

    private UploadPictureRespBody respBody;

    public UploadPictureRespBody getRespBody() {
        return respBody;
    }

    /**
     * A non-static inner class, so each body object belongs to an enclosing UploadPictureResp
     * instance.
     */
    public class UploadPictureRespBody {

        private String realPath;// 图片URL地址，绝对路径

        public String getRealPath() {
            return realPath;
        }
    }
}
