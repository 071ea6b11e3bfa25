/*
 * Lets the user pick JPEG and PNG images from external storage, with a limit and button labels
 * that depend on the type extra of the launching intent. onCreate sets the limit, clears the
 * lists, builds the views and handler, then getImages queries MediaStore on a worker thread,
 * groups files by parent folder and posts HANDLER_SCAN_ALL to attach the grid. The static mHandler
 * receives folder switches from SelectGroupActivity, selection refreshes and limit warnings, pager
 * checks and close requests, and applies them on the UI thread. For head and goods-evaluate types
 * the selection goes back to the caller as a result; the preview button opens
 * SelectImageScanActivity.
 */
package com.lorsavel.meizhuang.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.SelectImageAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectImageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private static final String TAG = "SelectPhotoListActivity";

	// 程序相关值
	public static final int MAX_PIC_SEND_SIZE = 1024 * 1024 * 5;

	public static final String TYPE_HANDLER = "type";

	/**
	 * Values of the TYPE_HANDLER extra; TYPE_FRIEND is the default when the extra is missing.
	 */
	public static final int TYPE_FRIEND = 0;
	public static final int TYPE_CHAT = 1;
	public static final int TYPE_HEAD = 2;
	public static final int TYPE_GOODS_EVALUATE = 3;

	/**
	 * Static so the static label methods can read them; they keep the values from the most recent
	 * onCreate that had an intent.
	 */
	private static int handlerType = 0;
	private static int maxCount;

	// 图片控件
	private GridView photoScanGrid;
	private CheckBox picTransport;
	private TextView sendBt;
	private TextView previewBt;
	private TextView photoGroupTv;
	private TextView rightBtn;
	private TextView titleText;

	private ProgressDialog mProgressDialog;

	// 已选择的图片数
	private int selectedSize;
	// 当前显示的图片总数
	private int totalImgSize;
	private Uri cameraImg;

	private String photoPath;

	private boolean isOnBackSendView;

	// 界面传递数据
	public static final String IMAGES_SELECTED = "images_selected";
	public static final String SELECTED_IMAGES = "selected_images";
	public static final String IS_COMPRESS = "is_compress";
	public static final String IS_IMAGE_COMPRESS = "is_image_compress";

	@SuppressLint("HandlerLeak")
	public static Handler mHandler;
	private static final int HANDLER_SCAN_ALL = 0;
	public static final int HANDLER_SCAN_GROUP = 1;
	public static final int HANDLER_IMG_SELECTED_REFRESH = 2;
	public static final int HANDLER_IMG_SELECTED_MAX = 3;
	public static final int HANDLER_IMG_PAGER_CHECKED = 4;
	public static final int HANDLER_CLOSE_VIEW = 5;

	// 按文件夹名分组的图片
	private LinkedHashMap<String, List<ImageBean>> imgGruopMap = new LinkedHashMap<String, List<ImageBean>>();
	/**
	 * Position of the current folder in imgsIndex, set by HANDLER_SCAN_GROUP.
	 */
	private int index = 0;
	/**
	 * One summary per folder in map order; the worker thread replaces this reference with the
	 * result of subGroupOfImage.
	 */
	private ArrayList<ImageBean> imgsIndex = new ArrayList<ImageBean>();

	/**
	 * Static and shared by every instance; clearImgs empties it on each onCreate.
	 */
	public static final Map<Uri, ImageBean> selectedImage = new HashMap<Uri, ImageBean>();

	/**
	 * The adapter holds this exact list, so folder switches clear and refill it in place instead
	 * of replacing it.
	 */
	private List<ImageBean> currShowImgs = new ArrayList<ImageBean>();
	/**
	 * Every scanned image in query order; HANDLER_IMG_PAGER_CHECKED indexes it with arg1.
	 */
	private List<ImageBean> allImgs = new ArrayList<ImageBean>();
	private SelectImageAdapter photoAdapter;

	private boolean isShowToast;

	private boolean isSendSourcePic;
	/**
	 * Total bytes of the selected images, recomputed by showImgSize.
	 */
	private long sendImgsSize;
	private String allImg;
	/**
	 * Two fixed decimals, e.g. 1.5 formats as "1.50".
	 */
	public static final Format numFormat = new DecimalFormat("0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photos);

		Intent intent = getIntent();
		if (intent != null) {
			handlerType = intent.getIntExtra(TYPE_HANDLER, TYPE_FRIEND);
			List<ImageBean> imageBeens = intent.getParcelableArrayListExtra(IMAGES_SELECTED);
			// Images already chosen count against the limit: a type limit of L with 3 passed in
			// leaves L minus 3, and an unknown type with 1 passed in leaves 4 - 1 = 3.
			int selectedNum = 0;
			if (imageBeens != null) {
				selectedNum = imageBeens.size();
			}
			if (handlerType == TYPE_CHAT) {
				maxCount = SelectImageAdapter.MAX_PIC_COUNT_CHAT - selectedNum;
			} else if (handlerType == TYPE_FRIEND) {
				maxCount = SelectImageAdapter.MAX_PIC_COUNT_FRIEND - selectedNum;
			} else if (handlerType == TYPE_HEAD) {
				maxCount = SelectImageAdapter.MAX_PIC_COUNT_HEAD - selectedNum;
			} else if (handlerType == TYPE_GOODS_EVALUATE) {
				maxCount = SelectImageAdapter.MAX_PIC_COUNT_GOODS_EVALUATE - selectedNum;
			} else {
				maxCount = 4 - selectedNum;
			}
		}
        // clearImgs runs first so the worker starts from empty collections, and initViews must
        // precede getImages because the worker uses mHandler and the adapter.
        clearImgs();
		initViews();
		getImages();
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {

		photoGroupTv = (TextView) findViewById(R.id.activity_select_image_title_layout_left);
		photoGroupTv.setText(getString(R.string.activity_select_image_all_imgs));
		photoGroupTv.setOnClickListener(this);

        rightBtn = (TextView) findViewById(R.id.activity_select_image_title_layout_right);
		rightBtn.setText(R.string.cancel);
		rightBtn.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.activity_select_image_title_layout_middle);
		titleText.setText(R.string.activity_select_image_select_images);

		allImg = getText(R.string.activity_select_image_all_imgs).toString();

		// Built on the main thread, so messages the worker thread posts are handled on the UI
		// thread.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 扫描所有图片
				case HANDLER_SCAN_ALL:
					// The adapter is attached only after the worker has filled currShowImgs, and
					// the dialog from getImages closes here.
					mProgressDialog.dismiss();
					photoScanGrid.setAdapter(photoAdapter);
					break;
				// 按组别扫描,这里只改变列表中的图片，而不改变标注的图片
				case HANDLER_SCAN_GROUP:
					// arg1 indexes imgsIndex; the folder name keys imgGruopMap, where the "all
					// images" entry maps to the full list.
					currShowImgs.clear();
					index = msg.arg1;
					ImageBean imgBean = imgsIndex.get(index);
					currShowImgs.addAll(imgGruopMap.get(imgBean.getFolderName()));
					totalImgSize = currShowImgs.size();
					photoGroupTv.setText(imgBean.getFolderName());
					int size = imgsIndex.size();
					// Moves the checked flag to the chosen folder, so the next goToGroupScan shows
					// the same folder as current.
					for (int i = 0; i < size; i++) {
						ImageBean imgItem = imgsIndex.get(i);
						if (i == index) {
							imgItem.setChecked(true);
						} else {
							imgItem.setChecked(false);
						}
					}
					photoAdapter.notifyDataSetChanged();
					break;
				case HANDLER_IMG_SELECTED_REFRESH:
					selectedSize = photoAdapter.getSelectedImgSize();
					sendBt.setText(getFinishButtonText(selectedSize));
					previewBt.setText(getPreviewButtonText(selectedSize));
					// 控制点击事件
					if (selectedSize == 0) {
						previewBt.setClickable(false);
						sendBt.setClickable(false);
					} else {
						previewBt.setClickable(true);
						sendBt.setClickable(true);
					}
					showImgSize();
					break;
				case HANDLER_IMG_SELECTED_MAX:
					Toast.makeText(SelectImageActivity.this, "你最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
					break;
				case HANDLER_IMG_PAGER_CHECKED:
					// arg1 indexes allImgs, not the current folder list; any nonzero arg2 means
					// checked.
					ImageBean img = allImgs.get(msg.arg1);
					img.setChecked(msg.arg2 != 0);
					photoAdapter.notifyDataSetChanged();
					showImgSize();
					break;
				case HANDLER_CLOSE_VIEW:
					finish();
					break;
				default:
					break;
				}
				// Every message, known or not, is reported as handled.
				return true;
			}
		});

		// Gets the same currShowImgs instance plus the handler, so it can post selection refreshes
		// and limit warnings back here.
		photoAdapter = new SelectImageAdapter(this, currShowImgs, mHandler, maxCount, handlerType);

		sendBt = (TextView) findViewById(R.id.activity_select_image_bottom_layout_send);
		sendBt.setOnClickListener(this);
		sendBt.setClickable(false);
		sendBt.setText(getFinishButtonText(photoAdapter.getSelectedImgSize()));

		previewBt = (TextView) findViewById(R.id.activity_select_image_bottom_layout_preview);
		previewBt.setOnClickListener(this);
		previewBt.setText(getPreviewButtonText(photoAdapter.getSelectedImgSize()));
		previewBt.setClickable(false);

		photoScanGrid = (GridView) findViewById(R.id.activity_select_image_title_layout_grid);
		totalImgSize = currShowImgs.size();

		// 是否发送原图
		picTransport = (CheckBox) findViewById(R.id.activity_select_image_bottom_layout_check);
		// The original-picture checkbox is hidden for goods-evaluate and head types, so its
		// unchecked state then means compressed images.
		if (handlerType == TYPE_GOODS_EVALUATE || handlerType == TYPE_HEAD) {
			picTransport.setVisibility(View.GONE);
		} else {
			picTransport.setVisibility(View.VISIBLE);
			picTransport.setOnCheckedChangeListener(this);
		}
	}
	
	private void goToSend() {
		ArrayList<ImageBean> selectedImgs = photoAdapter.getSelectItems();
		// Only head and goods-evaluate types return the selection to the caller.
		if (handlerType == TYPE_HEAD || handlerType == TYPE_GOODS_EVALUATE) {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(IMAGES_SELECTED, selectedImgs);
			// Compression is requested whenever the original-picture box is unchecked.
			intent.putExtra(IS_IMAGE_COMPRESS, picTransport.isChecked() ? false : true);
			setResult(Activity.RESULT_OK, intent);
			finish();
			Utils.outOverridePendingTransition(this);
		}
		
	}

	private void goToPhotoScan() {
		ArrayList<ImageBean> selectedImgs = photoAdapter.getSelectItems();
		Intent intent = new Intent(this, SelectImageScanActivity.class);
		intent.putParcelableArrayListExtra(SELECTED_IMAGES, selectedImgs);
		intent.putExtra("img_selected_total", selectedSize);
		intent.putExtra(TYPE_HANDLER, handlerType);
		intent.putExtra(IS_COMPRESS, !picTransport.isChecked());
		startActivity(intent);
		Utils.inOverridePendingTransition(this);
	}

	private void goToGroupScan() {
		Intent intent = new Intent(this, SelectGroupActivity.class);
		// The folder summaries carry their checked flags, which SelectGroupActivity uses to mark
		// the current folder.
		intent.putParcelableArrayListExtra(SelectGroupActivity.IMGS_KEY, imgsIndex);
		startActivity(intent);
		Utils.inOverridePendingTransition(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 初始化图片资源
	 */
	private void getImages() {

		// 判断内存卡可用
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// Shown before the worker starts and dismissed by HANDLER_SCAN_ALL; the early return above
		// leaves no dialog and no adapter.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		Runnable baseRunable = new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectImageActivity.this.getContentResolver();

				// 只查询jpeg和png的图片
				Cursor cursor = mContentResolver.query(mImageUri, null, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, Media.DATE_MODIFIED + " desc");

				ArrayList<ImageBean> imgs = new ArrayList<ImageBean>();
				// Inserted first, so the "all images" list is the first LinkedHashMap entry and
				// becomes position 0 in imgsIndex.
				imgGruopMap.put(allImg, imgs);
				int index = 0;
				// 按修改日期查询全部存在的图片，放入imgs中，并按文件夹名分组放入imgGruopMap
				while (cursor.moveToNext()) {

					String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
					File file = new File(path);
					// Skips rows whose file no longer exists or is a directory.
					if (!file.exists() || file.isDirectory()) {
						continue;
					}
					long imgSize = cursor.getInt(cursor.getColumnIndex(Media.SIZE));
					String parentName = file.getParentFile().getName();
					Uri imgUri = Uri.fromFile(new File(path));
					ImageBean imgBean = null;
					// Rows arrive newest first, so the first image seen in a folder is its newest:
					// it gets its own URI as cover and a count of 1, later ones a null cover and
					// 0.
					if (!imgGruopMap.containsKey(parentName)) {
						List<ImageBean> chileList = new ArrayList<ImageBean>();
						imgBean = new ImageBean(index, imgSize, imgUri, imgUri, file.getAbsolutePath(), parentName,
								1, false);
						chileList.add(imgBean);
						imgGruopMap.put(parentName, chileList);
					} else {
						List<ImageBean> groupImgs = imgGruopMap.get(parentName);
						imgBean = new ImageBean(index, imgSize, null, imgUri, file.getAbsolutePath(), parentName,
								0, false);
						groupImgs.add(imgBean);
					}
					index++;
					// Every kept image also joins the "all images" list, whose first element was
					// the first of its folder and so carries a non-null cover.
					imgs.add(imgBean);
				}

				cursor.close();
				currShowImgs.addAll(imgs);
				allImgs.addAll(imgs);
				// Built after all rows are grouped, so each summary's count is the final size of
				// its folder list.
				imgsIndex = subGroupOfImage(imgGruopMap);
				mHandler.sendEmptyMessage(HANDLER_SCAN_ALL);
			}
		};

		Constants.cachedThreadPool.execute(baseRunable);
	}

	/**
	 * 清除所有的图片数据
	 */
	private void clearImgs() {
		allImgs.clear();
		selectedImage.clear();
		imgGruopMap.clear();
		currShowImgs.clear();
		imgsIndex.clear();
	}

	/**
	 * 根据组名对图片进行分组，将每一组的顶部图片得出。
	 * 
	 * @param mGruopMap
	 * @return
	 */
	private ArrayList<ImageBean> subGroupOfImage(HashMap<String, List<ImageBean>> mGruopMap) {
		// Null only for an empty map, which getImages never passes because the "all images" entry
		// is always added.
		if (mGruopMap.size() == 0) {
			return null;
		}
		ArrayList<ImageBean> list = new ArrayList<ImageBean>();
		Iterator<Map.Entry<String, List<ImageBean>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<ImageBean>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			List<ImageBean> value = entry.getValue();
			mImageBean.setFolderName(key);
			int size = value.size();
			mImageBean.setImageCounts(value.size());
			// Empty folders are left out; with no images found, the "all images" entry is skipped
			// and the result is empty.
			if (size > 0) {
				mImageBean.setTopImagePath(value.get(0).getTopImagePath());
				list.add(mImageBean);
			}
		}
		if (list.size() > 0) {
			// Marks the first summary, the "all images" entry when images exist, as the folder
			// shown at start.
			list.get(0).setChecked(true);
		}
		return list;
	}

	/**
	 * Prefix depends on the type; e.g. chat with 2 selected and maxCount 6 gives "发送(2/6)", and 0
	 * selected gives just the prefix.
	 */
	public static String getFinishButtonText(int selected) {
		String preString = "";
		if (handlerType == TYPE_CHAT || handlerType == TYPE_FRIEND) {
			preString = "发送";
		} else if (handlerType == TYPE_HEAD || handlerType == TYPE_GOODS_EVALUATE) {
			preString = "完成";
		}
		if (selected == 0) {
			return preString;
		}
		return (preString + "(" + selected + "/" + maxCount + ")");
	}

	/**
	 * E.g. 3 selected gives "预览(3)".
	 */
	public static String getPreviewButtonText(int sendCount) {
		if (sendCount == 0) {
			return "预览";
		} else {
			return "预览" + "(" + sendCount + ")";
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		int id = view.getId();
		// Stored before the switch so showImgSize sees the new state.
		isSendSourcePic = isChecked;
		switch (id) {
		case R.id.activity_select_image_bottom_layout_check:
			if (isSendSourcePic) {
				showImgSize();
			} else {
				picTransport.setText(R.string.res_pic);
			}
			break;
		}
	}

	private void showImgSize() {
		// Recomputed from the adapter's current selection only while originals are to be sent;
		// otherwise the label is left as is.
		sendImgsSize = 0;
		if (isSendSourcePic) {
			ArrayList<ImageBean> selectedImgs = photoAdapter.getSelectItems();
			for (ImageBean imageBean : selectedImgs) {
				sendImgsSize += imageBean.getImgSize();
			}
			if (sendImgsSize > 0) {
				picTransport.setText(formatSize(sendImgsSize));
			} else {
				picTransport.setText(R.string.res_pic);
			}
		}
	}

	private CharSequence formatSize(double allSize) {
		// The warning shows at most once per activity instance.
		if (allSize > MAX_PIC_SEND_SIZE && !isShowToast) {
			isShowToast = true;
			Toast.makeText(this, R.string.beyond_max_pic_send_size, Toast.LENGTH_LONG).show();
		}
		String formatStr = getString(R.string.res_pic) + " ";
		int KB = 1024;
		int M = 1024 * 1024;
		// Below 1 MiB the size is shown in KB, e.g. 1536 bytes gives "1.50KB"; 3,145,728 bytes
		// gives "3.00M".
		if (allSize < M) {
			formatStr += numFormat.format(allSize / KB) + "KB";
		} else {
			formatStr += numFormat.format(allSize / M) + "M";
		}
		return formatStr;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 分组
		case R.id.activity_select_image_title_layout_left:
			goToGroupScan();
			break;
		// 发送
		case R.id.activity_select_image_bottom_layout_send:
			goToSend();
			break;
		// 预览
		case R.id.activity_select_image_bottom_layout_preview:
			goToPhotoScan();
			break;
		// Cancel closes the screen without setting a result.
		case R.id.activity_select_image_title_layout_right:
			finish();
			break;
		default:
			break;
		}

	}
}
