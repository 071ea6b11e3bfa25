/*
 * Shows the app's about screen: a title bar whose back button closes the screen and whose right
 * button is hidden, plus the application's label and version read from the package manager for its
 * own package. onCreate sets the layout and runs initView before initData, and that order matters
 * because initData writes into the views that initView looks up. The activity registers itself
 * with MainApplication on create and unregisters on destroy.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;

/**
 * About Screen
 *
 */
public class AboutActivity extends BaseActivity {

    private TextView backBtn;               // 返回
    private TextView rightBtn;              // 右边按钮
    private TextView titleText;             // 标题

    private ImageView iconImage;            // 应用图标
    private TextView nameText;              // 应用名称
    private TextView verText;               // 应用版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        initView();
        initData();
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MainApplication.deleteActivity(this);
    }

    /**
     * 初始化子控件
     */
    private void initView() {
        backBtn = (TextView) findViewById(R.id.common_title_bar_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(R.string.activity_about_title);

        iconImage = (ImageView) findViewById(R.id.activity_about_middle_layout_image);
        nameText = (TextView) findViewById(R.id.activity_about_middle_layout_name);
        verText = (TextView) findViewById(R.id.activity_about_middle_layout_version);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Looks up this app's own package with flags 0. If the lookup throws, packinfo stays null
        // and the name and version views keep whatever the layout gives them.
        PackageManager pm = getPackageManager();
        PackageInfo packinfo = null;
        try {
            packinfo = pm.getPackageInfo(getApplication().getPackageName(),
                    0);
            if (packinfo == null) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } finally{
            // The finally block also runs after the early return, so this null check keeps it from
            // reading a missing result. The version is shown as "v" followed by versionName.
            if(packinfo != null) {
                //获取应用名称

                nameText.setText(packinfo.applicationInfo.loadLabel(getPackageManager()).toString());

                //获取版本
                verText.setText("v" + packinfo.versionName);
            }
        }
    }
}
