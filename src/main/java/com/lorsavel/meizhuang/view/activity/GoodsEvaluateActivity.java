/*
 * Lets the user rate an ordered goods item, write a comment and attach photos from the camera or a
 * gallery picker, then sends the comment to the server. Committing with photos runs a chain
 * through the static handler: compressFiles processes every image on a pool thread and posts the
 * file list, then each upload's listener posts a message that starts the next upload, and the last
 * one leads to commitGoodsComment with the collected image paths. imageList, waitUploads and
 * hasUploadUrls are the state shared along that chain. The handler is created in onCreate, so
 * every message type depends on onCreate having found valid extras.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.order.bean.CommentInfo;
import com.lorsavel.meizhuang.protocol.order.bean.OrderGoodsInfo;
import com.lorsavel.meizhuang.protocol.order.response.CommitGoodsCommentResp;
import com.lorsavel.meizhuang.protocol.other.response.UploadPictureResp;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.ImageHandlerUtil;
import com.lorsavel.meizhuang.utils.PictureUtil;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.GoodsEvaluateImagesAdapter;
import com.lorsavel.meizhuang.view.view.GeneralPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 */
public class GoodsEvaluateActivity extends BaseActivity implements View.OnClickListener {
	/** 订单商品信息 */
	public static final String DATA_ORDER_GOODS = "data_order_goods";
	/** 订单id */
	public static final String DATA_ORDER_ID = "data_order_id";
	/** 自定义handler类型之从图片列表选择 */
	public static final int HANDLER_PHOTO_PICKED_WITH_DATA = 2000;
	/** 自定义handler类型之压缩完成 */
	private static final int HANDLER_TYPE_COMPRESS_FINISH = 3001;
	/** 自定义handler类型之上传文件单个完成 */
	private static final int HANDLER_TYPE_UPLOAD_ONE_FINISH = 3002;
	/** 自定义handler类型之上传文件全部完成 */
	private static final int HANDLER_TYPE_UPLOAD_FINISH = 3003;
	
	/** 从相机拍照 */
	private static final int CAMERA_WITH_DATA = 1001;
	/** 从图库选择图片 */
	private static final int PHOTO_PICKED_WITH_DATA = 1002;
	
	/** handler */
	public static Handler handler = null;
	/** 返回 */
	private TextView backBtn;
	/** 确定按钮 */
	private TextView rightBtn;
	/** 标题内容 */
	private TextView titleText;
	
	/** 星级评价 */
	private RatingBar scoreBar;
	/** 商品图片 */
	private ImageView goodsImage;
	/** 评论内容 */
	private EditText editText;
	/** 提交评论按钮 */
	private TextView commitBtn;
	/** 图片griditem */
	private GridView gridView;
	
	/** 订单商品信息 */
	private OrderGoodsInfo orderGoodsInfo;
	/** 订单id */
	private String orderId;
	/** 商品评论图片集 */
	private ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
	/** 适配器 */
	private GoodsEvaluateImagesAdapter adapter;
	
	/** 图片裁剪尺寸 */
	private int crop = (int) (300 * MainApplication.density);
	/** 相机拍照时的临时保存图片uri */
	private Uri imageUri = null;
	/** 待上传文件列表 */
	private List<File> waitUploads = new ArrayList<File>();
	/** 已上传完成url列表 */
	private List<String> hasUploadUrls = new ArrayList<String>();
	
	/** GeneralPopWindow */
	private GeneralPopWindow generalPopWindow;
	/** 灰色遮罩布局 */
	private RelativeLayout grayLayout;
	/** 添加图片提示 */
	private TextView noticeText;
	/** 图片下载loader */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_evaluate);
		Intent intent = getIntent();
		// Both extras must be present and the goods extra must be an OrderGoodsInfo; otherwise the
		// screen shows an error toast and closes without creating the handler.
		if (intent != null && intent.getSerializableExtra(DATA_ORDER_GOODS) != null && intent.getSerializableExtra(DATA_ORDER_GOODS) instanceof OrderGoodsInfo && intent.getStringExtra(DATA_ORDER_ID) != null){
			orderGoodsInfo = (OrderGoodsInfo) intent.getSerializableExtra(DATA_ORDER_GOODS);
			orderId = intent.getStringExtra(DATA_ORDER_ID);
			// initView must follow the two assignments because it reads orderGoodsInfo to load the
			// goods image.
			initView();
			// Handler(Callback) binds to the looper of the thread running onCreate, so messages
			// posted from the compression thread or upload listeners are handled on the main
			// thread, where views can be touched.
			handler = new Handler(new Handler.Callback() {
				@SuppressWarnings("unchecked")
				@Override
				public boolean handleMessage(Message message) {
					switch (message.what) {
					case HANDLER_PHOTO_PICKED_WITH_DATA:
						Bundle data = message.getData();
						if (data != null){
							List<ImageBean> list = data.getParcelableArrayList("images_selected");
							if (list != null && list.size() != 0 && imageList != null){
								imageList.addAll(list);
								refreshView();
							}
						}
						break;
					case HANDLER_TYPE_COMPRESS_FINISH:// 压缩完成
						if (message.obj != null) {
							// The processed list replaces the queue; the first file is taken out
							// once its upload starts, so waitUploads always holds the files not
							// yet started. With three files: upload one starts and two wait, each
							// finished upload starts the next, and after the third finishes the
							// queue is empty and the comment is committed.
							waitUploads = (List<File>) message.obj;
							if (waitUploads.size() > 0) {
								onUploadPicture(waitUploads.get(0));
								waitUploads.remove(0);
							} else {
								// No image could be compressed: all are skipped, and the comment
								// is committed without images as the last upload would.
								handler.sendEmptyMessage(HANDLER_TYPE_UPLOAD_ONE_FINISH);
							}
						} else {
							// Without a file list nothing is uploaded and only the progress dialog
							// is closed.
							dismissProgressDialog();
						}
						break;
					case HANDLER_TYPE_UPLOAD_ONE_FINISH:// 上传一张图片完成
						// obj is null when the message came from the empty-list branch above, so
						// no path is added then.
						if (message.obj != null) {
							String imageUrl = (String) message.obj;
								hasUploadUrls.add(imageUrl);
						}
						if (waitUploads.size() > 0) {
							onUploadPicture(waitUploads.get(0));
							waitUploads.remove(0);
						} else {
							// 上传完成，提交评论信息
							String commentString = editText.getText().toString();
							// The cast drops the fraction of the rating, so 3.5 stars are sent as
							// 3.
							int score = (int) scoreBar.getRating();
							// hasUploadUrls is passed as the list itself; it holds one path per
							// successful upload, in upload order.
							commitGoodsComment(commentString, score, hasUploadUrls);
							dismissProgressDialog();
						}
						break;
					}
					return false;
				}
			});
		}else {
			mToast.show("数据异常");
			finish();			
		}
	}

	private void initView(){
		//title bar
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.goods_evaluate_title);
		
		// 商品信息布局
		scoreBar = (RatingBar) findViewById(R.id.activity_goods_evaluate_goods_layout_score_bar);
		scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			}
		});
		goodsImage = (ImageView) findViewById(R.id.activity_goods_evaluate_goods_layout_image);
		imageLoader.displayImage(orderGoodsInfo.getGoodsInfo().getGoodsImage(), goodsImage, MainApplication.imageLoaderOption);
		// 评论布局
		editText = (EditText) findViewById(R.id.activity_goods_evaluate_comment_layout_edite);
		// 图片布局
		commitBtn = (TextView) findViewById(R.id.activity_goods_evaluate_images_layout_commit_btn);
		commitBtn.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.activity_goods_evaluate_images_layout_gridview);
		// Photos are laid out four per row.
		gridView.setNumColumns(4);
		if (adapter == null){
			// The adapter is built on imageList itself, so changing that list and calling
			// refreshView is enough to redraw the grid.
			adapter = new GoodsEvaluateImagesAdapter(imageList, context, this);
		}
		gridView.setAdapter(adapter);
		// 图片选择
		grayLayout = (RelativeLayout) findViewById(R.id.activity_goods_evaluate_images_gray_layout);
		grayLayout.setOnClickListener(this);
		noticeText = (TextView) findViewById(R.id.activity_goods_evaluate_images_layout_notice);
	}
	
	private void refreshView(){
		// The add-photo hint shows only while no image is attached.
		if (imageList == null || imageList.size() == 0){
			noticeText.setVisibility(View.VISIBLE);
		}else {
			noticeText.setVisibility(View.GONE);
		}
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Any click first closes an open popup, so picking camera or gallery also dismisses it.
		if (generalPopWindow != null && generalPopWindow.isShowing()){
			generalPopWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.activity_goods_evaluate_images_layout_commit_btn:
			// 提交评论
			String commentString = editText.getText().toString();
			// An empty comment blocks the commit even when photos are attached.
			if (TextUtils.isEmpty(commentString)){
				mToast.show("评论不能为空");
			}else {
				float score = scoreBar.getRating();
				onClickCommit(commentString, (int) score);
			}
			break;
		case R.id.common_title_bar_left:
			// 返回
			finish();
			break;
		case R.id.item_goods_evaluate_images_image_layout_icon:
			// 添加图片
			Object obj = v.getTag();
			// A grid icon tagged with an ImageBean shows an existing photo and is ignored; any
			// other tag marks the add slot, which opens the camera or gallery popup.
			if (obj == null || !(obj instanceof ImageBean)){
				int[] btns = {R.string.camera, R.string.photo_lib};
				// The popup gets the string ids of its two buttons; its button clicks come back to
				// this onClick under the pop_window ids.
				generalPopWindow = new GeneralPopWindow(this, btns, grayLayout, this);
				generalPopWindow.openPopWindow(getWindow().getDecorView());
			}
			break;
		case R.id.item_goods_evaluate_images_image_layout_delete:
			// 删除图片
			Object object = v.getTag();
			if (object != null && object instanceof ImageBean){
				if (imageList != null){
					// Removal goes by ImageBean equality, then the grid and hint are refreshed.
					imageList.remove((ImageBean) object);
				}
				refreshView();
			}
			break;
		case R.id.pop_window_general_layout1:
		case R.id.pop_window_general_layout2:
		case R.id.pop_window_general_layout3:
			//底部btn
			onClickBottomPopBtn(v);
		default:
			break;
		}
	}
	
	/**
	 * 提交
	 * @param comment
	 * @param score
	 */
	private void onClickCommit(String comment, int score){
		// With photos, the request is deferred until compression and uploads finish; without them,
		// the comment is sent at once with a null image list.
		if (imageList != null && imageList.size() > 0){
			// 若要上传图片，压缩一下
			loadProgressDialog(false, false);
			// A retry after a failed upload or comment uploads every image again, so the paths of
			// the earlier attempt go.
			hasUploadUrls.clear();
			// The progress dialog opened above stays up through the upload chain, which is why
			// onUploadPicture opens one only when none is showing.
			compressFiles();
		}else {
			commitGoodsComment(comment, score, null);
		}
	}
	
	/**
	 * 提交商品评论信息
	 * @param comment
	 * @param score
	 * @param imageUrls
	 */
	private void commitGoodsComment(String comment, int score, List<String> imageUrls){
		CommentInfo commentInfo = new CommentInfo();
		commentInfo.setContent(comment);
		commentInfo.setStarCount(score);
		commentInfo.setImages(imageUrls);
		loadProgressDialog();
		// Sends the comment for this goods id and order id; the listener closes the dialog before
		// looking at the result.
		ProtocolInteractUtil.commitGoodsComment(context, orderGoodsInfo.getGoodsInfo().getGoodsId(), orderId, commentInfo, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				dismissProgressDialog();
				if (status && reqResult instanceof CommitGoodsCommentResp){
					CommitGoodsCommentResp resp = (CommitGoodsCommentResp) reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					// Only REQUEST_OK closes the screen; a business error shows the server's text,
					// and any other code in a parsed response closes the dialog with no message.
					if (realStatusCode == StatusCode.REQUEST_OK){
						mToast.show("评价成功");
						finish();
					}else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
					}
				}else {
					// A failed request or an unexpected response type shows the transport status
					// code after the failure text.
					mToast.show(getString(R.string.request_failed) + statusCode);
				}
			}
		});
	}
	
	/**
	 * 压缩图片
	 */
	private void compressFiles() {
		// Image processing runs on the shared pool so it does not block the UI thread; the result
		// goes back through the handler.
		Constants.cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				List<File> imageFiles = new ArrayList<File>();
				for (ImageBean bean : imageList){
					try {
						// A null result or an IOException skips that image, so three images with
						// one failure give two files to upload.
						File file = PictureUtil.imgProcessSingle(context, bean.getImagePath());
						if (file != null){
							imageFiles.add(file);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Message msg = new Message();
				msg.what = HANDLER_TYPE_COMPRESS_FINISH;
				msg.obj = imageFiles;
				// The list is sent even when empty; the handler then commits without images.
				handler.sendMessage(msg);			
			}
		});
	}
	
	/**
	 * 上传一张图片
	 * @param file
	 */
	private void onUploadPicture(File file){
		if (!isProgressDialogShow()){
			loadProgressDialog(false, false);
		}
		// The file is uploaded under the "comments" category.
		ProtocolInteractUtil.uploadPicture(context, "comments", file, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
				if (status && reqResult instanceof UploadPictureResp){
					UploadPictureResp resp = (UploadPictureResp) reqResult;
					int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
					// A success needs both REQUEST_OK and a body; the returned real path travels
					// to the handler as the message object.
					if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null){
						UploadPictureResp.UploadPictureRespBody respBody = resp.getRespBody();
						Message msg = new Message();
						msg.what = HANDLER_TYPE_UPLOAD_ONE_FINISH;
						msg.obj = respBody.getRealPath();
						handler.sendMessage(msg);
					}else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
						String respInfo = resp.getStatusInfo();
						mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
						dismissProgressDialog();
					}else {
						// Any other answer (e.g. "302", logged in elsewhere) stops the chain too.
						mToast.show(getString(R.string.request_failed) + realStatusCode);
						dismissProgressDialog();
					}
				}else {
					mToast.show(getString(R.string.request_failed) + statusCode);
					dismissProgressDialog();
				}
			}
		});
	}
	
	private void onClickBottomPopBtn(View v){
		Object btn = v.getTag();
		// Popup buttons carry the string resource id they were built from as an Integer tag, which
		// picks the action below.
		if (btn == null || !(btn instanceof Integer)){
			return;
		}
		int btnInt = (Integer) btn;
		switch (btnInt) {
		case R.string.camera:
			doTakePhoto();
			break;
		case R.string.photo_lib:
			doPickPhotoFromGallery();
			break;
		default:
			break;
		}
	}
	
    /**
     * 相机拍照
     */
    protected void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo file is named by the current time in milliseconds so each shot gets its own
        // file under image_files.
        File imageFile = new File(Utils.getPath("/image_files/" + System.currentTimeMillis() + ".jpg"));
        // The camera returns only a result code for this request, so the output Uri is kept in a
        // field for onActivityResult to read.
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_WITH_DATA);// 用户点击了从相机获取

        ImageHandlerUtil.showDialog(this);
    }
    
    /**
     * 从图库选取
     */
    protected void doPickPhotoFromGallery() {
    	Intent intent = new Intent(this, SelectImageActivity.class);
    	intent.putExtra("type", SelectImageActivity.TYPE_GOODS_EVALUATE);
    	// The photos already attached go to the selector under the same "images_selected" key that
    	// its result is read from.
    	intent.putParcelableArrayListExtra("images_selected", imageList);
    	startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled camera or gallery results are ignored and add nothing.
    	if (resultCode == RESULT_OK){
    		switch (requestCode) {
    		case CAMERA_WITH_DATA:
    			// 拍照返回
    			if (!Utils.isCanUseSdCard()) {
    	            mToast.show("请插入SD卡!");
    	            return;
    	        }
    			if (imageUri != null){
    				ImageBean bean = new ImageBean();
    				bean.setImageUri(imageUri);
    				// The Uri path becomes the image path that compressFiles later processes.
    				bean.setImagePath(imageUri.getPath());
    				if (imageList != null){
    					imageList.add(bean);
    					refreshView();
    				}
    			}
    			break;
    		case PHOTO_PICKED_WITH_DATA:
    			// 从图库拾取返回
    			if (data != null){
    				// The selector's result list is appended to imageList.
    				List<ImageBean> list = data.getParcelableArrayListExtra("images_selected");
    				if (list != null && list.size() != 0 && imageList != null){
    					imageList.addAll(list);
    					refreshView();
    				}
    			}
    			break;
    		}
    	}
    }

}
