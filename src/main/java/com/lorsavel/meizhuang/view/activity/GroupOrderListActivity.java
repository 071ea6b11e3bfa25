/*
 * Shows three order-list fragments in a swipeable pager under a row of three tab labels, and keeps
 * the pink label in step with the page on screen. Label taps and swipes both go through
 * switchFragment and swtichLabel, which do nothing when the index equals currentIndex, so callers
 * update currentIndex only after calling them. When a screen started for
 * REQUEST_ORDER_DETAIL_OPERATION returns RESULT_OK with a GroupOrderSummaryInfo extra,
 * onActivityResult passes that object to each of the three fragments through
 * handlerOrderStatusChange. The activity registers with MainApplication in onCreate and removes
 * itself in onDestroy.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.order.bean.GroupOrderSummaryInfo;
import com.lorsavel.meizhuang.view.adapter.MyFragmentPagerAdapter;
import com.lorsavel.meizhuang.view.fragment.GroupOrderAllFragment;
import com.lorsavel.meizhuang.view.fragment.GroupOrderBackFragment;
import com.lorsavel.meizhuang.view.fragment.GroupOrderUseFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购订单列表界面
 */
public class GroupOrderListActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Extra key under which a returning screen puts the GroupOrderSummaryInfo read in
     * onActivityResult.
     */
    public static final String DATA_ORDER_DETAIL_OPERATION = "data_order_detail_operation";
    /**
     * Request code that onActivityResult matches; results for any other code are ignored.
     */
    public static final int REQUEST_ORDER_DETAIL_OPERATION = 1;

    /**
     * Pager positions; they match the order in which initView adds the fragments to the adapter
     * list.
     */
    public static final int ALL_FRAGMENT_INDEX = 0;
    public static final int USE_FRAGMENT_INDEX = 1;
    public static final int BACK_FRAGMENT_INDEX = 2;

    private TextView rightBtn, backbtn, titleText, allLabel, useLabel, backLabel;

    private RelativeLayout allLabelLayout, useLabelLayout, backLabelLayout;

    private ViewPager viewPager;

    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Kept as fields so onActivityResult can pass order changes to the same instances the pager
     * shows; after a restart those are the restored ones, which onAttachFragment puts here.
     */
    private GroupOrderAllFragment groupOrderAllFragment = new GroupOrderAllFragment();
    private GroupOrderUseFragment groupOrderUseFragment = new GroupOrderUseFragment();
    private GroupOrderBackFragment groupOrderBackFragment = new GroupOrderBackFragment();

    FragmentPagerAdapter fragmentPagerAdapter;

    /**
     * -1 matches no page, so the first switchFragment and swtichLabel calls from initView are not
     * skipped by their same-index check.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_group_order_list);
        initView();
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.deleteActivity(this);
    }

    private void initView() {
        allLabel = (TextView) findViewById(R.id.activity_group_order_list_label_all_layout_text);
        allLabelLayout = (RelativeLayout) findViewById(R.id.activity_group_order_list_label_all_layout);
        useLabel = (TextView) findViewById(R.id.activity_group_order_list_label_use_layout_text);
        useLabelLayout = (RelativeLayout) findViewById(R.id.activity_group_order_list_label_use_layout);
        backLabel = (TextView) findViewById(R.id.activity_group_order_list_label_back_layout_text);
        backLabelLayout = (RelativeLayout) findViewById(R.id.activity_group_order_list_label_back_layout);
        allLabelLayout.setOnClickListener(this);
        useLabelLayout.setOnClickListener(this);
        backLabelLayout.setOnClickListener(this);

        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.GONE);
        backbtn = (TextView) findViewById(R.id.common_title_bar_left);
        backbtn.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText
                .setText(getResources().getString(R.string.activity_group_order_list_title));

        viewPager = (ViewPager) findViewById(R.id.activity_group_order_list_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(groupOrderAllFragment);
        fragments.add(groupOrderUseFragment);
        fragments.add(groupOrderBackFragment);
        if (fragmentPagerAdapter == null) {
            fragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager,
                    fragments);
        }
        // ViewPager raises limits below 1 to 1, so the pages beside the shown one stay loaded.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Picks the first page and colours its label; currentIndex stays -1 here and is set by the
        // next label tap or page change.
        switchFragment(ALL_FRAGMENT_INDEX);
        swtichLabel(ALL_FRAGMENT_INDEX);
    }

    @Override
    public void onClick(View v) {
        // Each label tap moves the pager and recolours the labels; currentIndex is set last
        // because both calls return early when the index already equals it.
        switch (v.getId()) {
        case R.id.activity_group_order_list_label_all_layout:
            switchFragment(ALL_FRAGMENT_INDEX);
            swtichLabel(ALL_FRAGMENT_INDEX);
            currentIndex = ALL_FRAGMENT_INDEX;
            break;
        case R.id.activity_group_order_list_label_use_layout:
            switchFragment(USE_FRAGMENT_INDEX);
            swtichLabel(USE_FRAGMENT_INDEX);
            currentIndex = USE_FRAGMENT_INDEX;
            break;
        case R.id.activity_group_order_list_label_back_layout:
            switchFragment(BACK_FRAGMENT_INDEX);
            swtichLabel(BACK_FRAGMENT_INDEX);
            currentIndex = BACK_FRAGMENT_INDEX;
            break;
        case R.id.common_title_bar_left:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Moves the pager with a smooth scroll unless the index is already current or not below the
     * adapter's page count; with three pages, index 3 is ignored.
     */
    private void switchFragment(int index) {
        if (index == currentIndex) {
            return;
        }
        if ((viewPager != null) && (fragmentPagerAdapter != null)
                && (index < fragmentPagerAdapter.getCount()))
            viewPager.setCurrentItem(index, true);
    }

    /**
     * Marks the chosen label pink and the other two black; an index other than 0, 1 or 2 changes
     * no colours.
     */
    private void swtichLabel(int index) {
        if (index == currentIndex) {
            return;
        }
        if (index == ALL_FRAGMENT_INDEX) {
            allLabel.setTextColor(getResources().getColor(R.color.text_pink));
            useLabel.setTextColor(getResources().getColor(R.color.black));
            backLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (index == USE_FRAGMENT_INDEX) {
            useLabel.setTextColor(getResources().getColor(R.color.text_pink));
            allLabel.setTextColor(getResources().getColor(R.color.black));
            backLabel.setTextColor(getResources().getColor(R.color.black));
        } else if (index == BACK_FRAGMENT_INDEX) {
            backLabel.setTextColor(getResources().getColor(R.color.text_pink));
            allLabel.setTextColor(getResources().getColor(R.color.black));
            useLabel.setTextColor(getResources().getColor(R.color.black));
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        switchFragment(index);
        swtichLabel(index);
        currentIndex = index;
    }

    /**
     * A recreated screen gets its fragments back from the manager, and the pager shows those
     * instead of asking for the new ones, so the fields take them.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof GroupOrderAllFragment) {
            groupOrderAllFragment = (GroupOrderAllFragment) fragment;
        } else if (fragment instanceof GroupOrderUseFragment) {
            groupOrderUseFragment = (GroupOrderUseFragment) fragment;
        } else if (fragment instanceof GroupOrderBackFragment) {
            groupOrderBackFragment = (GroupOrderBackFragment) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_ORDER_DETAIL_OPERATION that carries a
        // GroupOrderSummaryInfo is acted on; anything else falls through unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_ORDER_DETAIL_OPERATION:
                if (data != null) {
                    Serializable extra = data
                            .getSerializableExtra(DATA_ORDER_DETAIL_OPERATION);
                    // instanceof is false for null, so an extra of another type is ignored the
                    // same way a missing one is.
                    if ((extra != null) && (extra instanceof GroupOrderSummaryInfo)) {
                        GroupOrderSummaryInfo summaryInfo = (GroupOrderSummaryInfo) extra;
                        // All three lists get the same summary object, so each fragment can update
                        // its own view of the changed order.
                        if (groupOrderAllFragment != null) {
                            groupOrderAllFragment.handlerOrderStatusChange(summaryInfo);
                        }
                        if (groupOrderUseFragment != null) {
                            groupOrderUseFragment.handlerOrderStatusChange(summaryInfo);
                        }
                        if (groupOrderBackFragment != null) {
                            groupOrderBackFragment.handlerOrderStatusChange(summaryInfo);
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
