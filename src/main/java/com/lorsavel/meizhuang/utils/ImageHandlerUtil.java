/*
 * Launches the system camera, gallery picker and crop screens with startActivityForResult, from
 * either an Activity or a Fragment. The request codes 1, 2 and 3 are what the caller matches in
 * its result handler. A camera launch also probes camera access by opening and releasing the
 * camera. On the first failed probe it only records a flag through UserConfigUtil, and on later
 * failures it builds a notice dialog through DialogUtils. The crop aspect ratio is chosen from the
 * image-type constants. The file also holds preference key names and the OnCommonUpload result
 * callback interface.
 */
package com.lorsavel.meizhuang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.lorsavel.meizhuang.R;

import org.apache.http.Header;

public class ImageHandlerUtil {
	/**
	 * Static holder for the last dialog built by showDialog; each new dialog replaces the
	 * reference.
	 */
	private static Dialog dialog;

	/** 
	 * 从相机动作，即直接拍照 
	 */
	public static final int GET_CAMERA_IMAGE_ACTION_CODE = 1;
	/**
	 * 从图库动作，即从图库中获取照片 
	 */
	public static final int GET_IMAGE_LIB_ACTION_CODE = 2;
	/**
	 * 裁切照片 
	 */
	public static final int CROP_IMAGE_CODE = 3;
	
	/** 个人相片 **/
	public static final int PERSON_PHOTO_TYPE = 1;
	/** 背景相片 **/
	public static final int BACKGROUND_IMAGE_TYPE = 2;
	/** 群头像相片 **/
	public static final int GROUP_ICON_TYPE = 3;
	
	public static final int REQUEST_TYPE_GROUP_ICON = 1;
	
	/**
	 * showDialog keeps its first-request flag in "config_prefsname", not in this file name.
	 */
	public static final String SPF_NAME="app_config";
	/**
	 * 个人图像spf标示
	 */
	public static final String PERSON_PHOTO ="person_photo";
	/**
	 * 背景图像spf标示
	 */
	public static final String BACKGROUND_IMAGE ="background_image";
	
	public SharedPreferences spf;
	
	/**
	 * 
	 * @param ImageType 照片类型 
	 */
    public static void getImageName(final Context context, final int ImageType, final Uri imageUri,
			final Handler handler) {
    }

	/**
	 * 
	 * @param photoName 照片名字
	 * @param upLoadUrl 上传地址
	 * @param photoPath 图片路径
	 * @param ImageType 图片类型
	 * @param context 上下文
	 * @param handler 处理上传结果返回
	 */
	public static void upLoadPhoto(final String photoName, final String upLoadUrl, final String photoPath,
			final int ImageType, final Context context, Handler handler) {
	}
	
	/**
	 * 上传图片
	 * @param photoName 图片名称
	 * @param upLoadUrl 上传图片地址
	 * @param photoPath 图片路径
	 * @param context
	 */
    public static void commonUpLoadPhoto(final String photoName, final String upLoadUrl,final String photoPath,
			final int requestType,final Context context, final OnCommonUpload onCommonUpload) {
    }
	
	
	@SuppressWarnings("static-access")
	private static void upLoadResult(Context context, int requestType
							,boolean isSuccess, String photoUrl){
	}
	
	/**
	 * 向照相机拍照动作，这是从照相机中取出照片 
	 * 检查是否有照相机权限
	 * @param fragment 
	 *        如果为Activity对象则传入null，否则传入Fragment对象，
	 *        需要兼容从Fragment启动Intent方式
	 * @param imageUri 拍照后Uri存放路径
	 */
	public static void getPhotoFromCamera(Activity activity, Fragment fragment,Uri imageUri) {
	    //创建Intent，用于启动手机的照相机拍照
		Intent intent = new Intent();
		// 指定开启系统相机的Action
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to imageUri, so the caller reads the image from that Uri
		// after the result for code 1 arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	    	//指定图片质量，范围是[0，1]之间，其中 0 表示最低画质，1 表示最高画质  
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		
		//启动相机
		if (activity != null) {
			// Each non-null host launches the intent, so passing both would start the camera
			// twice; callers pass one host and null for the other.
			activity.startActivityForResult(intent, GET_CAMERA_IMAGE_ACTION_CODE);
			showDialog(activity);
		}
		if (fragment != null) {
			fragment.startActivityForResult(intent, GET_CAMERA_IMAGE_ACTION_CODE);
			// The fragment's activity hosts the permission check and any dialog.
			showDialog(fragment.getActivity());
		}
	}
	
	/**
	 * 从本地图像库中获取 
	 */
	public static void getPhotoFromImageLib(Activity activity, Fragment fragment) {
		//从图库中获取图片
		//创建Intent，用于打开手机本地图库选择图片
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// Picks from the external image store; the selected item's content Uri comes back in the
		// result data under code 2.
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
		if (activity != null) {
			activity.startActivityForResult(intent, GET_IMAGE_LIB_ACTION_CODE);
		}
		if (fragment != null) {
			fragment.startActivityForResult(intent, GET_IMAGE_LIB_ACTION_CODE);
		}
	}
	
	/**
	 * 裁切图片
	 * @param fragment 如果为Activity对象则传入null，否则传入Fragment对象，需要兼容从Fragment启动Intent方式
	 */
	public static void cropImageUri(Activity activity, Fragment fragment, Uri uri, Uri outUri, int outputX, int outputY, int imageType) {  
	    // The aspect, output and scale values below are extras read by whichever activity handles
	    // this crop action.
	    Intent intent = new Intent("com.android.camera.action.CROP");  
	    intent.setDataAndType(uri, "image/*");  
	    intent.putExtra("crop", "true");  
	    // aspectX aspectY 是宽高的比例  
	    intent.putExtra("scale", true);
	    
	    intent.putExtra("scaleUpIfNeeded", true);
	    
	    // Person photos and group icons are cropped square at 1:1, and backgrounds at 618:381
	    // (about 1.62:1); any other imageType sends no aspect extras.
	    if(PERSON_PHOTO_TYPE == imageType){
	    	intent.putExtra("aspectX", 1);  
	    	intent.putExtra("aspectY", 1);
		}else if(BACKGROUND_IMAGE_TYPE == imageType){
			intent.putExtra("aspectX", 618);  
			intent.putExtra("aspectY", 381); 
		}else if(GROUP_ICON_TYPE == imageType){
			intent.putExtra("aspectX", 1);  
	    	intent.putExtra("aspectY", 1);
		}
	    
	    // outputX outputY 是裁剪图片宽高  
	    intent.putExtra("outputX", outputX);  
	    intent.putExtra("outputY", outputY);  
	    intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		// Sends the enum name "JPEG" as the requested output format; the cropped file goes to
		// outUri.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection  
		
		if (activity != null) {
			activity.startActivityForResult(intent, CROP_IMAGE_CODE);
		}
		if (fragment != null) {
			fragment.startActivityForResult(intent, CROP_IMAGE_CODE);
		}
	}
	
	/**
	 * 获取相机权限状况
	 * @param activity
	 * @return
	 */
    @SuppressWarnings("deprecation")
	private static boolean isPermissionOfCamera(Activity activity) {    
    	  
        // Starts true, and only a RuntimeException from Camera.open sets it false; Camera.open
        // returns null on a device without a back camera, which still counts as usable.
        boolean can_use = true;  

        Camera mCamera = null;
  
	  try {  
		  mCamera = Camera.open();  
	  } catch (RuntimeException e) {  
	        can_use = false;  
	  }  

        if (mCamera != null) {  
            // The probe releases the camera at once so it does not stay held.
            mCamera.release();  
        }  

        return can_use;  
    }  
    
    /**
     * 获取相机权限弹窗
     */
    public static void showDialog(final Activity activity) {
    	// Trace: on the first failure the stored flag reads its default true, so it is set to
    	// false and no dialog is built; on every later failure it reads false and the dialog is
    	// built.
    	boolean isCameraOk = isPermissionOfCamera(activity);
    	
    	if(!isCameraOk){
    		//判断是否是第一次请求权限  若是则给用户打开权限的弹窗   之后则提示去设置界面打开
    		boolean has_frist_camera = UserConfigUtil.getDataBoolean(activity, "jkey_frist_camera_app", true, "config_prefsname");
    		
    		if(!has_frist_camera){
    			//提示弹窗
    			dialog = DialogUtils.createSureDialog(activity
    					, activity.getString(R.string.chat_camera_title)
    					, activity.getString(R.string.chat_camera_content)
    					, activity.getString(R.string.chat_camera_know)
    					, activity, new DialogUtils.SureDialogListener() {
    				
    				
    				@Override
    				public void sure() {
    				}
    			});
    		}else{
    			UserConfigUtil.setData(activity,
    					"jkey_frist_camera_app",
    					false,
    					"config_prefsname");
    			
    		}
        }
    }
	
    
    
    /**
     * 上传成功后的接口回调
     *
     */
    public interface OnCommonUpload {

        /**
         * 获取服务器返回的信息成功
         *
         * @param statusCode 请求返回的状态码，正常情况下为200
         * @param headers    请求返回的报文头部
         * @param response   本地保存到文件时返回null
         */
        public void onSuccess(int statusCode, Header[] headers, byte[] response);

        /**
         * 获取服务器返回的信息失败
         *
         * @param statusCode    请求返回的状态码，正常情况下为200
         * @param headers       请求返回的报文头部
         * @param data          本地保存到文件时返回null
         * @param throwable     异常出错信息
         */
        public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable);
    }
}
