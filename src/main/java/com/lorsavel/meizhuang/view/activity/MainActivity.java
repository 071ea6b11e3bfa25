/*
 * Hosts a five-tab home screen inside a sliding-menu activity. Tapping a bottom tab, or sending
 * HANDLER_SWITCH_LABEL to the static handler, calls switchView, which shows one fragment and
 * recolours the tab bar. All five fragments share one container: switchFragment adds each one
 * once, hides them all, then shows the chosen one, so every tab keeps its state across switches.
 * currentIndex records the shown tab; it and the added fragments are written in
 * onSaveInstanceState and read back in onRestoreInstanceState, which then re-runs switchView. The
 * handler also stores a new-message count and asks every fragment to refreshView, and the activity
 * is registered with MainApplication from onCreate until onDestroy.
 */
package com.lorsavel.meizhuang.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.utils.Utils;
import com.lorsavel.meizhuang.view.fragment.IndexFragment;
import com.lorsavel.meizhuang.view.fragment.MallFragment;
import com.lorsavel.meizhuang.view.fragment.MineFragment;
import com.lorsavel.meizhuang.view.fragment.SameCityFragment;
import com.lorsavel.meizhuang.view.fragment.ShopCartFragment;

import java.io.Serializable;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores currentIndex for onRestoreInstanceState to
	 * read back.
	 */
	private static final String CURRETN_INDEX = "currentIndex";
	/**
	 * Created eagerly, so switchFragment normally only adds them; after a restore they are
	 * replaced by the manager's instances, or by null where none was saved, and switchFragment
	 * recreates any null one.
	 */
	private IndexFragment indexFragment = new IndexFragment();
	private MallFragment mallFragment = new MallFragment();
	private SameCityFragment sameCityFragment = new SameCityFragment();
	private ShopCartFragment shopCartFragment = new ShopCartFragment();
	private MineFragment mineFragment = new MineFragment();
	/**
	 * Message.what values read by the handler built in onCreate; with HANDLER_SWITCH_LABEL, arg1
	 * carries a tab index, and with HANDLER_NEW_MSG, arg1 carries the new message count.
	 */
	public static final int HANDLER_SWITCH_LABEL = 1;
	public static final int HANDLER_NEW_MSG = 2;
	/**
	 * Tab indexes 1 to 5, shared by switchFragment, switchMenu, onClick and the handler; any other
	 * value leaves every fragment hidden and the tab bar unchanged.
	 */
	public static final int INDEX_FRAGMENT_INDEX = 1;
	private static final int MALL_FRAGMENT_INDEX = 2;
	private static final int SAME_CITY_FRAGMENT_INDEX = 3;
	public static final int SHOP_CART_FRAGMENT_INDEX = 4;
	private final int MINE_FRAGMENT_INDEX = 5;

	/**
	 * Each tag names a fragment when it is added to activity_main_content and is also its Bundle
	 * key for putFragment and getFragment, so the five must stay distinct.
	 */
	private static final String INDEX_FRAGMENT = "indexFragment";
	public static final String MALL_FRAGMENT= "mallFragment";
	private static final String SAME_CITY_FRAGMENT = "sameCityfragment";
	private static final String MINE_FRAGMENT = "mineFragment";
	private static final String SHOP_CART_FRAGMENT = "shopCartFragment";

	private RelativeLayout indexMenuLayout, mallMenuLayout, sameCityMenuLayout,
			shopCartMenuLayout, mineMenuLayout;
	private ImageView indexImage, mallImage, sameCityImage, shopCartImage,
			mineImage;
	private TextView indexTitle, mallTitle, sameCityTitle, shopCartTitle,
			mineTitle;
	private TextView mineNewVersion;
	private SlidingMenu slidingMenu;
	private int currentIndex = INDEX_FRAGMENT_INDEX;
	private FragmentManager fragmentManager;
	/**
	 * Static, so other code can post tab switches or message counts; it is set in onCreate and
	 * cleared in onDestroy.
	 */
	public static Handler handler;

	/**
	 * Request code that onActivityResult matches to accept a chosen City.
	 */
	public static int ACTION_CHOOSE_ADDRESS = 101;
	/**
	 * Static, so the last count from HANDLER_NEW_MSG outlives this instance; getMsgCount returns
	 * it.
	 */
	private static int msgCount = 0;
	public int getMsgCount() {
		return msgCount;
	}

	public MainActivity() {
		// Fetched before onCreate runs; switchFragment fetches it again if it is null.
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before any content view is set, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置density 和 widthpixels
		if (MainApplication.width == 0) {
			// Runs only while MainApplication.width is still 0, so this setup happens at most
			// until a width has been stored.
			Utils.setDensityWH(this);
		}

		// 设置左边的view
		setBehindContentView(R.layout.menu_left_layout);
		// 设置中心的view
		setContentView(R.layout.activity_main);

		// The tab views are looked up here, before any switchView call can run, because switchMenu
		// writes to them.
		initView(savedInstanceState);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SWITCH_LABEL: {
					int lable = msg.arg1;
					// arg1 is used directly as the tab index; for example, arg1 = 4 shows the shop
					// cart fragment and highlights its tab.
					switchView(lable);
				}
					break;
				case HANDLER_NEW_MSG:
					// The count is stored before the refreshes, so a fragment that reads
					// getMsgCount inside refreshView would see the new value.
					msgCount = msg.arg1;
					if(indexFragment != null){
						indexFragment.refreshView();
					}
					if(mallFragment != null){
						mallFragment.refreshView();
					}
					if(sameCityFragment != null){
						sameCityFragment.refreshView();
					}
					if(shopCartFragment != null){
						shopCartFragment.refreshView();
					}
					if(mineFragment != null){
						mineFragment.refreshView();
					}
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field no longer refers to this destroyed activity.
		handler = null;
		MainApplication.deleteActivity(this);
	}

	public void initView(Bundle savedInstanceState) {
		slidingMenu = getSlidingMenu();
		// Sliding is disabled, so the left menu is not opened by swiping; the later
		// setTouchModeAbove call is the one that remains, leaving TOUCHMODE_MARGIN.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setSlidingEnabled(false);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(1);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindScrollScale(0.666f);
		indexMenuLayout = (RelativeLayout) findViewById(R.id.activity_main_index_layout);
		indexImage = (ImageView) findViewById(R.id.activity_main_index_image);
		indexTitle = (TextView) findViewById(R.id.activity_main_index_title);
		mallMenuLayout = (RelativeLayout) findViewById(R.id.activity_main_mall_layout);
		mallImage = (ImageView) findViewById(R.id.activity_main_mall_image);
		mallTitle = (TextView) findViewById(R.id.activity_main_mall_title);
		sameCityMenuLayout = (RelativeLayout) findViewById(R.id.activity_main_city_layout);
		sameCityImage = (ImageView) findViewById(R.id.activity_main_city_image);
		sameCityTitle = (TextView) findViewById(R.id.activity_main_city_title);
		shopCartMenuLayout = (RelativeLayout) findViewById(R.id.activity_main_cart_layout);
		shopCartImage = (ImageView) findViewById(R.id.activity_main_cart_image);
		shopCartTitle = (TextView) findViewById(R.id.activity_main_cart_title);
		mineMenuLayout = (RelativeLayout) findViewById(R.id.activity_main_mine_layout);
		mineImage = (ImageView) findViewById(R.id.activity_main_mine_image);
		mineTitle = (TextView) findViewById(R.id.activity_main_mine_title);
		indexMenuLayout.setOnClickListener(this);
		mallMenuLayout.setOnClickListener(this);
		sameCityMenuLayout.setOnClickListener(this);
		shopCartMenuLayout.setOnClickListener(this);
		mineMenuLayout.setOnClickListener(this);

		// A non-empty "index" extra skips both the first switch and the home-tab highlight, so no
		// tab is shown until something calls switchView.
		String index = getIntent().getStringExtra("index");
		// 当前打开首页默认
		if (TextUtils.isEmpty(index)) {
			// On recreation, the switch is left to onRestoreInstanceState, which runs after
			// onCreate and re-shows the saved tab; its switchMenu then overwrites the highlight
			// set just below.
			if (savedInstanceState == null) {
				switchView(INDEX_FRAGMENT_INDEX);
			}
			indexTitle.setTextColor(getResources().getColor(
					R.color.text_pink));
			indexImage.setBackgroundResource(R.drawable.label_index_yes);
		}
	}

	// 切换到fragment
	private void switchFragment(int index) {
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 判断是否为null
		if (indexFragment == null) {
			indexFragment = new IndexFragment();
		}

		if (mallFragment == null) {
			mallFragment = new MallFragment();
		}

		if (sameCityFragment == null) {
			sameCityFragment = new SameCityFragment();
		}

		if (shopCartFragment == null) {
			shopCartFragment = new ShopCartFragment();
		}

		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}

		// Each fragment is added on the first call and hidden on every call, so only the chosen
		// one ends up visible; for example, index 3 adds all five the first time and shows only
		// sameCityFragment.
		if (!indexFragment.isAdded()) {
			transaction.add(R.id.activity_main_content, indexFragment,
					INDEX_FRAGMENT);
		}
		transaction.hide(indexFragment);
		if (!mallFragment.isAdded()) {
			transaction.add(R.id.activity_main_content, mallFragment,
					MALL_FRAGMENT);
		}
		transaction.hide(mallFragment);
		if (!sameCityFragment.isAdded()) {
			transaction.add(R.id.activity_main_content, sameCityFragment,
					SAME_CITY_FRAGMENT);
		}
		transaction.hide(sameCityFragment);
		if (!shopCartFragment.isAdded()) {
			transaction.add(R.id.activity_main_content, shopCartFragment,
					SHOP_CART_FRAGMENT);
		}
		transaction.hide(shopCartFragment);
		if (!mineFragment.isAdded()) {
			transaction.add(R.id.activity_main_content, mineFragment,
					MINE_FRAGMENT);
		}
		transaction.hide(mineFragment);

		// Recorded even for an index outside 1 to 5, in which case every fragment stays hidden.
		currentIndex = index;
		switch (index) {
		case INDEX_FRAGMENT_INDEX:
			transaction.show(indexFragment);
			break;
		case MALL_FRAGMENT_INDEX:
			transaction.show(mallFragment);
			break;
		case SAME_CITY_FRAGMENT_INDEX:
			transaction.show(sameCityFragment);
			break;
		case SHOP_CART_FRAGMENT_INDEX:
			transaction.show(shopCartFragment);
			break;
		case MINE_FRAGMENT_INDEX:
			transaction.show(mineFragment);
			break;
		default:
			break;
		}
		// State loss is allowed because the handler can trigger a switch after
		// onSaveInstanceState, where a plain commit would throw.
		transaction.commitAllowingStateLoss();

	}

	// 切换menu
	private void switchMenu(int index) {
		// The chosen tab gets text_pink and its _yes drawable; the other four get text_gray3 and
		// their _no drawables. An unknown index only updates currentIndex.
		currentIndex = index;
		int pressColor = getResources().getColor(R.color.text_pink);
		int noramlColor = getResources().getColor(R.color.text_gray3);
		switch (index) {
		case INDEX_FRAGMENT_INDEX:
			indexTitle.setTextColor(pressColor);
			indexImage.setBackgroundResource(R.drawable.label_index_yes);
			mallTitle.setTextColor(noramlColor);
			mallImage.setBackgroundResource(R.drawable.label_shop_city_no);
			sameCityTitle.setTextColor(noramlColor);
			sameCityImage.setBackgroundResource(R.drawable.label_same_city_no);
			shopCartTitle.setTextColor(noramlColor);
			shopCartImage.setBackgroundResource(R.drawable.label_shop_cart_no);
			mineTitle.setTextColor(noramlColor);
			mineImage.setBackgroundResource(R.drawable.label_mine_no);
			break;
		case MALL_FRAGMENT_INDEX:
			indexTitle.setTextColor(noramlColor);
			indexImage.setBackgroundResource(R.drawable.label_index_no);
			mallTitle.setTextColor(pressColor);
			mallImage.setBackgroundResource(R.drawable.label_shop_city_yes);
			shopCartTitle.setTextColor(noramlColor);
			shopCartImage.setBackgroundResource(R.drawable.label_shop_cart_no);
			sameCityTitle.setTextColor(noramlColor);
			sameCityImage.setBackgroundResource(R.drawable.label_same_city_no);
			mineTitle.setTextColor(noramlColor);
			mineImage.setBackgroundResource(R.drawable.label_mine_no);
			break;
		case SAME_CITY_FRAGMENT_INDEX:
			indexTitle.setTextColor(noramlColor);
			indexImage.setBackgroundResource(R.drawable.label_index_no);
			mallTitle.setTextColor(noramlColor);
			mallImage.setBackgroundResource(R.drawable.label_shop_city_no);
			sameCityTitle.setTextColor(pressColor);
			sameCityImage.setBackgroundResource(R.drawable.label_same_city_yes);
			shopCartTitle.setTextColor(noramlColor);
			shopCartImage.setBackgroundResource(R.drawable.label_shop_cart_no);
			mineTitle.setTextColor(noramlColor);
			mineImage.setBackgroundResource(R.drawable.label_mine_no);
			break;
		case SHOP_CART_FRAGMENT_INDEX:
			indexTitle.setTextColor(noramlColor);
			indexImage.setBackgroundResource(R.drawable.label_index_no);
			mallTitle.setTextColor(noramlColor);
			mallImage.setBackgroundResource(R.drawable.label_shop_city_no);
			sameCityTitle.setTextColor(noramlColor);
			sameCityImage.setBackgroundResource(R.drawable.label_same_city_no);
			shopCartTitle.setTextColor(pressColor);
			shopCartImage.setBackgroundResource(R.drawable.label_shop_cart_yes);
			mineTitle.setTextColor(noramlColor);
			mineImage.setBackgroundResource(R.drawable.label_mine_no);
			break;
		case MINE_FRAGMENT_INDEX:
			indexTitle.setTextColor(noramlColor);
			indexImage.setBackgroundResource(R.drawable.label_index_no);
			mallTitle.setTextColor(noramlColor);
			mallImage.setBackgroundResource(R.drawable.label_shop_city_no);
			sameCityTitle.setTextColor(noramlColor);
			sameCityImage.setBackgroundResource(R.drawable.label_same_city_no);
			shopCartTitle.setTextColor(noramlColor);
			shopCartImage.setBackgroundResource(R.drawable.label_shop_cart_no);
			mineTitle.setTextColor(pressColor);
			mineImage.setBackgroundResource(R.drawable.label_mine_yes);
			break;
		default:
			break;
		}
	}

	// 切换view; 包括切换fragment和menu
	public void switchView(int index) {
		// The fragment is switched first, then the menu; both set currentIndex to the same value.
		switchFragment(index);
		switchMenu(index);
	}

	@Override
	public void onClick(View v) {
		// Each tab layout maps to one tab index; clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.activity_main_index_layout: {
			switchView(INDEX_FRAGMENT_INDEX); // 包括切换fragment和menu
		}
			break;
		case R.id.activity_main_mall_layout: {
			switchView(MALL_FRAGMENT_INDEX);
		}
			break;
		case R.id.activity_main_city_layout: {
			switchView(SAME_CITY_FRAGMENT_INDEX);
		}
			break;
		case R.id.activity_main_cart_layout: {
			switchView(SHOP_CART_FRAGMENT_INDEX);
		}
			break;
		case R.id.activity_main_mine_layout: {
			switchView(MINE_FRAGMENT_INDEX);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// putFragment needs each fragment to be currently added to this manager. switchFragment
		// adds all five together the first time it runs; before that (an "index" extra and no tab
		// chosen yet) none is saved.
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (indexFragment != null && indexFragment.isAdded())
			fragmentManager.putFragment(outState, INDEX_FRAGMENT, indexFragment);
		if (mallFragment != null && mallFragment.isAdded())
			fragmentManager.putFragment(outState, MALL_FRAGMENT, mallFragment);
		if (sameCityFragment != null && sameCityFragment.isAdded())
			fragmentManager.putFragment(outState, SAME_CITY_FRAGMENT,
					sameCityFragment);
		if (shopCartFragment != null && shopCartFragment.isAdded())
			fragmentManager.putFragment(outState, SHOP_CART_FRAGMENT,
					shopCartFragment);
		if (mineFragment != null && mineFragment.isAdded())
			fragmentManager.putFragment(outState, MINE_FRAGMENT, mineFragment);
		// Written even when no fragment was saved, so a restore always reads the last tab index.
		outState.putInt(CURRETN_INDEX, currentIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// getFragment gives null for a key that was never put, and the switchView call below then
		// creates a fresh fragment in its place.
		indexFragment = (IndexFragment) fragmentManager.getFragment(
				savedInstanceState, INDEX_FRAGMENT);
		mallFragment = (MallFragment) fragmentManager.getFragment(
				savedInstanceState, MALL_FRAGMENT);
		sameCityFragment = (SameCityFragment) fragmentManager.getFragment(
				savedInstanceState, SAME_CITY_FRAGMENT);
		shopCartFragment = (ShopCartFragment) fragmentManager.getFragment(
				savedInstanceState, SHOP_CART_FRAGMENT);
		mineFragment = (MineFragment) fragmentManager.getFragment(
				savedInstanceState, MINE_FRAGMENT);
		currentIndex = savedInstanceState.getInt(CURRETN_INDEX);
		// Re-running the switch re-hides and re-shows the restored fragments and makes the tab bar
		// match currentIndex.
		switchView(currentIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the whole task to the background instead of finishing, so this activity
			// and its fragments stay alive.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result for ACTION_CHOOSE_ADDRESS that carries a City under "data_city"
		// is passed on; anything else is ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == ACTION_CHOOSE_ADDRESS) {
				Serializable object = data.getSerializableExtra("data_city");
				if (object != null && object instanceof City) {
					City city = (City) object;
					LocationManager.userChooseCity(city);
				}
			}
		}
	}
}
