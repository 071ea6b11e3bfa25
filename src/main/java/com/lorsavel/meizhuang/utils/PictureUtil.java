/*
 * Shrinks a picture file before upload. It first reads only the image size, then doubles a sample
 * factor until the longer side fits within 1280 pixels. It decodes at that factor and writes a
 * JPEG at quality 80 to a new file in the app cache directory.
 */
package com.lorsavel.meizhuang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class PictureUtil {

    /**
     * 压缩后的长边不超过这个像素数
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * 把一张图片缩小并压成 JPEG，写到缓存目录的新文件里，原图不动。
     * 图片无法解码时返回 null。
     */
    public static File imgProcessSingle(Context context, String imagePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int inSampleSize = 1;
        // Integer division picks the factor, so a 4000x3000 photo gives 4000, then 2000, then
        // 1000, and ends at 4, decoding to 1000x750. A 2561-pixel side stops at 2, because 2561/2
        // is exactly 1280.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // createTempFile adds a unique part to the name, so repeated calls never overwrite an
        // earlier upload file.
        File file = File.createTempFile("upload_", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
            // The bitmap is recycled in the finally block, so its pixel memory is freed even when
            // compress throws.
            bitmap.recycle();
        }
        return file;
    }
}
