/*
 * Shows the user's avatar, nickname and sex, and sends edits of them to the server. On create it
 * fetches the user info and fills the views. Taps open a bottom pop window, for the photo source
 * or the sex, or start the nickname editor. A new avatar goes from the camera or the image picker,
 * through the crop screen into the file at imageUri, then is uploaded, and the returned path is
 * saved. Every edit sends a new UserInfo that copies the two unchanged fields from userInfo. On
 * success the server's reply replaces userInfo and the views refresh.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.accountInfo.bean.UserInfo;
import com.lorsavel.meizhuang.protocol.accountInfo.response.GetUserInfoResp;
import com.lorsavel.meizhuang.protocol.accountInfo.response.ModifyUserInfoResp;
import com.lorsavel.meizhuang.protocol.other.response.UploadPictureResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.ImageHandlerUtil;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.view.GeneralPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 个人资料，
 * 功能：
 * 1.可修改头像、昵称、性别。
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
    
    /**照相获取图片的请求码*/
    private static final int CAMERA_WITH_DATA = 1001;
    /**从相册获取图片的请求码*/
    private static final int PHOTO_PICKED_WITH_DATA = 1002;
    /**请求修改昵称*/
    private static final int REQQUEST_MODIFY_NICKNAME = 1004;
    /**图片剪裁的请求码*/
    private static final int REQUEST_CODE_CROP=1003;
    
    /**从相册选择图片*/
    public static final int HANDLER_PHOTO_PICKED_WITH_DATA = 2000;
    
    /*------------------------------UI-------------------------------------------*/
    private TextView backBtn;
    private TextView rightBtn;
    private TextView  titleText;
    
    private RelativeLayout avatarLayout;
    private ImageView iconImage;
    private RelativeLayout nicknameLayout;
    private TextView nicknameText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout grayLayout;
    
    /**
     * Static so other screens can post HANDLER_PHOTO_PICKED_WITH_DATA without a reference to this
     * activity. Each onCreate replaces it with a handler bound to the newest instance.
     */
    public static Handler handler;
    
    /**显示图片*/
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**裁剪后的图片分辨率*/       
    private int crop = (int)(300 * MainApplication.density);
    
    /**
     * Null until getData succeeds. While it is null, nickname, sex and uploaded-avatar changes
     * send no request.
     */
    private UserInfo userInfo;
    
    /**底部弹出的窗口*/
    private GeneralPopWindow generalPopWindow;
    
    /**拍照及裁剪输出图片的uri*/
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);
        
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);

        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(R.string.user_info_title);
        
        avatarLayout = (RelativeLayout)findViewById(R.id.activity_user_info_avatar_layout);
        avatarLayout.setOnClickListener(this);
        iconImage = (ImageView)findViewById(R.id.activity_user_info_avatar_layout_icon);
        nicknameLayout = (RelativeLayout)findViewById(R.id.activity_user_info_nickname_layout);
        nicknameLayout.setOnClickListener(this);
        nicknameText = (TextView)findViewById(R.id.activity_user_info_nickname_layout_text);
        sexLayout = (RelativeLayout)findViewById(R.id.activity_user_info_sex_layout);
        sexLayout.setOnClickListener(this);
        sexText = (TextView)findViewById(R.id.activity_user_info_sex_layout_text);
        grayLayout = (RelativeLayout)findViewById(R.id.activity_user_info_gray_layout);
        grayLayout.setOnClickListener(this);
        
        // Only the first ImageBean of "images_selected" is cropped, the same as the
        // PHOTO_PICKED_WITH_DATA result path. A missing bundle or an empty list does nothing.
        // Returning false lets the Handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                case HANDLER_PHOTO_PICKED_WITH_DATA://当从相册选择一张照片后
                    Bundle bundle = msg.getData();
                    if(bundle != null) {
                        List<ImageBean> imageBeanList = bundle.getParcelableArrayList("images_selected");
                        if(imageBeanList != null && imageBeanList.size() != 0) {
                            doCropPhoto(imageBeanList.get(0).getImageUri());
                        }
                    }
                    break;
                }
                return false;
            }
        });
        
        // Runs asynchronously, so the views stay empty until the reply arrives and refreshView
        // fills them.
        getData();
        
        MainApplication.addActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other screens check the handler for null before they post to it.
        handler = null;
        MainApplication.deleteActivity(this);
    }
    
    /**
     * Does nothing while userInfo is null. A sex of 1 shows man, and any other value, 0 included,
     * shows woman. The avatar loads through the shared iconLoaderOption.
     */
    private void refreshView() {
        if(userInfo != null) {
            //头像
            imageLoader.displayImage(userInfo.getAvatar(), iconImage, MainApplication.iconLoaderOption);
            
            //性别
            if(userInfo.getSex() == 1) {//男
                sexText.setText(R.string.sex_man);
            }else {//女
                sexText.setText(R.string.sex_woman);
            }
            
            //昵称
            nicknameText.setText(userInfo.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including a tap on a pop-window button, closes an open pop window first, so
        // choosing an option also dismisses it.
        if(generalPopWindow != null && generalPopWindow.isShowing()) {
            generalPopWindow.dismiss();
        }
        
        switch(v.getId()) {
        // The gray overlay has no action of its own; tapping it only closes the pop window above.
        case R.id.activity_user_info_gray_layout:
            break;
        case R.id.common_title_bar_left://返回按钮
            finish();
            break;
        case R.id.activity_user_info_avatar_layout://修改头像
            //弹出底部框，可选择拍照和从相册选取
            int[] photoButtonIds = {R.string.camera,R.string.photo_lib};
            // This activity is passed as the listener, so the pop buttons come back into onClick
            // under the pop_window_general_layout ids. Their tags are expected to be the string
            // ids in photoButtonIds.
            generalPopWindow = new GeneralPopWindow(this, photoButtonIds, grayLayout, this);
            generalPopWindow.openPopWindow(getWindow().getDecorView());
            break;
        case R.id.activity_user_info_nickname_layout://修改昵称
            //跳转到修改界面
            Intent intent = new Intent();
            intent.putExtra("modify_type", ModifyInfoActivity.TYPE_MODIFY_NICKNAME);
            // With no userInfo yet, "modify_data" is left out, and ModifyInfoActivity receives
            // only the type.
            if(userInfo != null) {
                intent.putExtra("modify_data", userInfo.getNickName() == null ? "" : userInfo.getNickName());
            }
            intent.setClass(context, ModifyInfoActivity.class);
            startActivityForResult(intent, REQQUEST_MODIFY_NICKNAME);
            break;
        case R.id.activity_user_info_sex_layout://修改性别
            //弹出底部框，选择男或女
            int[] generalButtonIds = {R.string.sex_man,R.string.sex_woman};
            generalPopWindow = new GeneralPopWindow(this, generalButtonIds, grayLayout, this);
            generalPopWindow.openPopWindow(getWindow().getDecorView());
            break;
        // The pop-window buttons are told apart by their tag, not their id, because the same
        // layouts serve the photo menu and the sex menu.
        case R.id.pop_window_general_layout1:
        case R.id.pop_window_general_layout2:
        case R.id.pop_window_general_layout3:
            onClickBottomPopBtn(v);
            break;
        }
    }
    
    private void onClickBottomPopBtn(View v) {
        Object tag = v.getTag();
        // A view with no Integer tag is ignored.
        if(tag != null && tag instanceof Integer) {
            switch((Integer)tag) {
            case R.string.camera:
                doTakePhoto();
                break;
            case R.string.photo_lib:
                doPickPhotoFromGallery();
                break;
            // sex_man falls through into the sex_woman branch, and the tag picks the value.
            // Choosing man sends 1, and choosing woman sends 0. The avatar and nickname are copied
            // unchanged.
            case R.string.sex_man://选择男性
                //修改性别
            case R.string.sex_woman://选择女性
                //修改性别
                if(userInfo != null) {
                    UserInfo userInfoTemp = new UserInfo();
                    userInfoTemp.setAvatar(userInfo.getAvatar());
                    userInfoTemp.setSex((Integer)tag == R.string.sex_man ? 1 : 0);//修改性别
                    userInfoTemp.setNickName(userInfo.getNickName());
                    modifyUserInfo(userInfoTemp);//修改用户信息
                }
                break;
            }
        }
    }
    
    protected void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, so each photo gets a new file.
        // "output" is the key MediaStore.EXTRA_OUTPUT uses, so the camera writes to imageUri,
        // which onActivityResult then crops.
        File imageFile = new File(Utils.getPath("/image_files/"+ System.currentTimeMillis() + ".jpg"));
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra("output", imageUri);
        startActivityForResult(intent, CAMERA_WITH_DATA);
        ImageHandlerUtil.showDialog(this);
    }
    
    /**
     * 生成裁剪图片的Intent，裁剪结果输出到新的图片文件
     */
    private Intent getCropImageIntent(Uri photoUri) {
        // Asks for a 1:1 square of crop × crop pixels, where crop is 300 × density. At density 2.0
        // that is 600 × 600. With return-data false, the image is written to a file instead of
        // coming back in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", crop);//输出X方向的像素
        intent.putExtra("outputY", crop);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("return-data", false);
        
        // This overwrites imageUri with a new file, so the REQUEST_CODE_CROP result reads the
        // cropped output, not the source photo.
        File imageFile = new File(Utils.getPath("/image_files/"+ System.currentTimeMillis() + ".jpg"));
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        
        return intent;
    }
    
    protected void doCropPhoto(Uri uri) {
        // If no activity handles the crop action, startActivityForResult throws. The exception is
        // only logged, so the avatar stays unchanged and no message is shown.
        try {
            Intent intent = getCropImageIntent(uri);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 从相册中选取照片
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(this,SelectImageActivity.class);
        intent.putExtra("type", SelectImageActivity.TYPE_HEAD);
        
        this.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so backing out of the camera, picker, crop or
        // nickname screen changes nothing.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
            case CAMERA_WITH_DATA://当使用照相获取图片
                // The SD card is checked only after the camera returns; if it is unusable, the
                // photo is not cropped.
                if(!Utils.isCanUseSdCard()){
                    mToast.show("请插入SD卡!");
                    return;
                }
                if(imageUri != null) {
                    doCropPhoto(imageUri);//进行裁剪
                }
                break;
            case PHOTO_PICKED_WITH_DATA://当从相册选择一张照片后
                if(data != null) {
                    List<ImageBean> imageBeanList = data.getParcelableArrayListExtra("images_selected");
                    if(imageBeanList != null && imageBeanList.size() != 0) {
                        doCropPhoto(imageBeanList.get(0).getImageUri());
                    }
                }
                break;
            // This branch relies on imageUri still holding the crop output file set in
            // getCropImageIntent.
            case REQUEST_CODE_CROP:    //图片裁剪完后，上传图片并修改信息
                if(imageUri != null) {
                    // The local cropped file is shown at once, before the upload and save finish.
                    imageLoader.displayImage(imageUri.toString(), iconImage, MainApplication.iconLoaderOption);
                    
                    File file = new File(imageUri.getPath());
                    onUploadPicture(file);   //上传图片
                } 
                break;
            case REQQUEST_MODIFY_NICKNAME://修改了昵称
                // TextUtils.equals treats two nulls as equal, so an unchanged nickname sends no
                // request.
                String nicknameTemp = data.getStringExtra("modify_data");
                
                if(userInfo != null && !TextUtils.equals(userInfo.getNickName(), nicknameTemp)) {
                    UserInfo userInfoTemp = new UserInfo();
                    userInfoTemp.setAvatar(userInfo.getAvatar());
                    userInfoTemp.setSex(userInfo.getSex());
                    userInfoTemp.setNickName(nicknameTemp);
                    
                    modifyUserInfo(userInfoTemp);//修改用户信息
                }
                break;
            }
        }
    }
    
    /**
     * 上传图片
     * @param file
     */
    private void onUploadPicture(File file) {
        // The progress dialog opened here is closed first thing in the callback. A failed
        // transport or an unexpected reply type shows request_failed with the status code
        // appended. A code in the business-error range shows the server's text, and any other
        // non-OK code shows nothing.
        loadProgressDialog();
        
        ProtocolInteractUtil.uploadPicture(context, "avatar", file, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if(status && reqResult instanceof UploadPictureResp) {
                    UploadPictureResp resp = ((UploadPictureResp)reqResult);
                    // The status code arrives in the response as a value that
                    // DataParseUtil.parseActivedInt turns into an int before it is compared.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        //成功
                        UploadPictureResp.UploadPictureRespBody respBody = resp.getRespBody();
                        
                        // The avatar is saved as the server's real path from the upload, with sex
                        // and nickname copied from userInfo. If userInfo is still null, the
                        // uploaded image is never attached to the profile.
                        if(userInfo != null) {
                            UserInfo userInfoTemp = new UserInfo();
                            userInfoTemp.setAvatar(respBody.getRealPath());
                            userInfoTemp.setSex(userInfo.getSex());
                            userInfoTemp.setNickName(userInfo.getNickName());
                            
                            modifyUserInfo(userInfoTemp);//修改用户信息
                        }
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                }else {
                    mToast.show(getString(R.string.request_failed)+ statusCode);
                }
            }
        });
    }
    
    /**
     * 修改用户信息
     * @param userInfoTemp
     */
    private void modifyUserInfo(UserInfo userInfoTemp) {
        // Uses the same dialog and error handling as onUploadPicture.
        loadProgressDialog();
        
        ProtocolInteractUtil.modifyUserInfo(context, userInfoTemp, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if(status && reqResult instanceof ModifyUserInfoResp) {
                    ModifyUserInfoResp resp = ((ModifyUserInfoResp)reqResult);
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        //成功
                        userInfo = resp.getRespBody().getUserInfo();
                        
                        // MineFragment is told to refresh only if its handler exists.
                        if(MineFragment.handler != null) {
                            Message msg = new Message();
                            msg.what = MineFragment.HANDLER_REFRESH_DATA_VIEW;
                            
                            MineFragment.handler.sendMessage(msg);
                        }
                        refreshView();
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                        
                    }
                }else {
                    mToast.show(getString(R.string.request_failed)+ statusCode);
                }
            }
        });
    }
    
    /**
     * 获取用户信息
     */
    private void getData() {
        // Fills userInfo for the first time. Until this succeeds, edits are ignored, and errors
        // are shown the same way as in the other two requests.
        loadProgressDialog();
        
        ProtocolInteractUtil.getUserInfo(context, new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                dismissProgressDialog();
                if(status && reqResult instanceof GetUserInfoResp) {
                    GetUserInfoResp resp = ((GetUserInfoResp)reqResult);
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if(realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        //成功
                        userInfo = resp.getRespBody().getUserInfo();
                        refreshView();
                    }else if(realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
                        String respInfo = resp.getStatusInfo();
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                }else {
                    mToast.show(getString(R.string.request_failed)+ statusCode);
                }
            }
        });
    }

}
