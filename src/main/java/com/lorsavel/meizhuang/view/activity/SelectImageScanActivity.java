/*
 * Shows the images passed in from SelectImageActivity in a swipeable full-screen pager and lets
 * the user tick or untick each one. Each tick goes straight into SelectImageActivity's static
 * selectedImage map and is echoed to its static mHandler, so the grid behind this screen stays in
 * step. Pressing finish gathers every checked bean, in list order, and posts it to the handler of
 * the screen named by the "type" extra. It then tells SelectImageActivity to close and finishes
 * itself. The pager, title, check box and finish button are all wired in initView, which onCreate
 * runs after reading the extras.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.ImageBean;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.adapter.ImagePagerAdapter;
import com.lorsavel.meizhuang.view.view.HackyViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 选择图片查看界面
 */
public class SelectImageScanActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    /**
     * 查看的图片共多少个
     */
    public final static String IMG_SELECTED_TOTAL_KEY = "img_selected_total";
    /**
     * 类型
     */
    private int type;
    /**
     * 图片是否压缩
     */
    private boolean isCompress;

    /**
     * 显示大图的控件
     */
    private HackyViewPager mViewPager;
    /**
     * 数据源
     */
    private List<ImageBean> imageBeans;
    /**
     * 用来被显示的图片的总个数
     */
    private int totals;
    /**
     * 选中图片的多少
     */
    private int selectedSize;
    /**
     * 返回
     */
    private TextView backBtn;
    /**
     * 预览/完成
     */
    private TextView finishButton;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 右侧按钮
     */
    private TextView rightBtn;
    /**
     * 选中
     */
    private CheckBox photoCheckBox;
    /**
     * 缓存选中的图片
     */
    private ArrayList<ImageBean> selectedImgs = new ArrayList<ImageBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_scan_pager);
        Intent intent = getIntent();
        if (intent != null) {
            // The mode defaults to TYPE_FRIEND when absent and later decides which screen receives
            // the finished selection; is_compress is only passed along in the result bundle.
            type = intent.getIntExtra("type", SelectImageActivity.TYPE_FRIEND);
            isCompress = intent.getBooleanExtra("is_compress", false);
        }
        // initView must run after setContentView, since every view lookup in it depends on the
        // inflated layout.
        initView();
        // Registered with MainApplication here and removed in onDestroy, so the application's
        // activity list holds this screen only while it exists.
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
    }

    private void initView() {
        mViewPager = (HackyViewPager) findViewById(R.id.activity_image_scan_view_pager);
        mViewPager.setOnPageChangeListener(this);

        Intent intent = getIntent();
        imageBeans = intent
                .getParcelableArrayListExtra("selected_images");
        // Both counters start from the same IMG_SELECTED_TOTAL_KEY extra; totals stays fixed as
        // the title's denominator while selectedSize moves up and down with each tick.
        totals = intent.getIntExtra(IMG_SELECTED_TOTAL_KEY, 0);
        selectedSize = intent.getIntExtra(IMG_SELECTED_TOTAL_KEY, 0);
        // The adapter is given this activity as tap listener, which is how a tap on a photo
        // reaches onViewTap.
        imagePagerAdapter = new ImagePagerAdapter(this, imageBeans, this);
        mViewPager.setAdapter(imagePagerAdapter);

        photoCheckBox = (CheckBox) findViewById(R.id.activity_image_scan_bottom_layout_check);
        photoCheckBox.setOnClickListener(this);
        // The pager opens on item 0, so the box mirrors that bean's flag; with an empty list the
        // box keeps its layout default.
        if (imageBeans.size() > 0) {
            photoCheckBox.setChecked(imageBeans.get(0).isChecked());
        }

        finishButton = (TextView) findViewById(R.id.activity_image_scan_bottom_layout_finish);
        // The label is computed by SelectImageActivity from the current count, so both screens
        // word it the same way.
        finishButton
                .setText(SelectImageActivity.getFinishButtonText(selectedSize));
        finishButton.setOnClickListener(this);

        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        // getCurrentItem is still 0 at this point, so with five images the title reads "1/5".
        titleText.setText((mViewPager.getCurrentItem() + 1) + "/" + totals);

        backBtn = (TextView) findViewById(R.id.common_title_bar_left);

        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
    }

    /**
     * 图片展示适配器
     */
    private ImagePagerAdapter imagePagerAdapter;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the third of five pages gives "3/5"; the box is
        // then reset to the flag of the bean now shown, because one CheckBox serves every page.
        titleText.setText((position + 1) + "/" + totals);
        boolean isChecked = imageBeans.get(position).isChecked();
        photoCheckBox.setChecked(isChecked);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on the displayed photo closes the viewer without sending a result.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_image_scan_bottom_layout_check: {
            int position = mViewPager.getCurrentItem();
            ImageBean img = imageBeans.get(position);
            // The click has already toggled the box, so its new state is the user's choice and is
            // copied onto the bean.
            boolean isChecked = photoCheckBox.isChecked();
            img.setChecked(isChecked);
            if (isChecked) {
                // The map is keyed by image URI, so ticking the same image again replaces its
                // entry rather than adding a second one.
                selectedSize++;
                SelectImageActivity.selectedImage.put(img.getImageUri(), img);
            } else {
                selectedSize--;
                SelectImageActivity.selectedImage.remove(img.getImageUri());
            }
            titleText.setText((position + 1) + "/" + totals);
            // The finish button stops taking clicks once the count reaches zero, for example after
            // unticking the only selected image.
            finishButton.setClickable(selectedSize == 0 ? false : true);
            finishButton.setText(SelectImageActivity
                    .getFinishButtonText(selectedSize));

            // arg1 carries the bean's own index rather than the pager position, and arg2 encodes
            // checked as 1 and unchecked as 0; the empty message that follows asks
            // SelectImageActivity to refresh its selection display.
            Message msg = Message.obtain();
            msg.arg1 = img.getIndex();
            msg.arg2 = isChecked ? 1 : 0;
            msg.what = SelectImageActivity.HANDLER_IMG_PAGER_CHECKED;
            SelectImageActivity.mHandler.sendMessage(msg);
            SelectImageActivity.mHandler
                    .sendEmptyMessage(SelectImageActivity.HANDLER_IMG_SELECTED_REFRESH);
            break;
        }

        case R.id.activity_image_scan_bottom_layout_finish: {
            // Rebuilt from scratch on each finish, so only beans flagged checked at this moment
            // are sent, in pager order.
            selectedImgs.clear();
            Iterator<ImageBean> iterator = imageBeans.iterator();
            while (iterator.hasNext()) {
                ImageBean imgBean = iterator.next();
                if (imgBean.isChecked())
                    selectedImgs.add(imgBean);
            }
            // Only TYPE_HEAD and TYPE_GOODS_EVALUATE forward the selection, both with the same
            // bundle keys; the message is skipped when that screen's static handler is null, and
            // any other type just closes the screens.
            if (type == SelectImageActivity.TYPE_HEAD) {
                // 去修改用户头像
                Bundle data = new Bundle();
                data.putParcelableArrayList("images_selected", selectedImgs);
                data.putBoolean("is_image_compress", isCompress);
                if (UserInfoActivity.handler != null) {
                    Message msg = new Message();
                    msg.what = UserInfoActivity.HANDLER_PHOTO_PICKED_WITH_DATA;
                    msg.setData(data);
                    UserInfoActivity.handler.sendMessage(msg);
                }
            } else if (type == SelectImageActivity.TYPE_GOODS_EVALUATE) {
                // 评价商品
                Bundle data = new Bundle();
                data.putParcelableArrayList("images_selected", selectedImgs);
                data.putBoolean("is_image_compress", isCompress);
                if (GoodsEvaluateActivity.handler != null) {
                    Message msg = new Message();
                    msg.what = GoodsEvaluateActivity.HANDLER_PHOTO_PICKED_WITH_DATA;
                    msg.setData(data);
                    GoodsEvaluateActivity.handler.sendMessage(msg);
                }
            }
            // Asks SelectImageActivity to close as well, so finishing returns past both picker
            // screens.
            if (SelectImageActivity.mHandler != null) {
                Message msg = new Message();
                msg.what = SelectImageActivity.HANDLER_CLOSE_VIEW;
                SelectImageActivity.mHandler.sendMessage(msg);
            }
            this.finish();
            // Applied right after finish so the exit animation belongs to this closing.
            Utils.outOverridePendingTransition(SelectImageScanActivity.this);
            break;
        }

        // Back leaves without closing SelectImageActivity, so the grid keeps the ticks made here.
        case R.id.common_title_bar_left:
            this.finish();
            break;

        default:
            break;
        }
    }
}
