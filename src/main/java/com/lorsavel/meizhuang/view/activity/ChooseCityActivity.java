/*
 * Lets the user pick a city and hands it back to the caller as a City extra under DATA_CITY with
 * RESULT_OK, then finishes. onCreate runs initView before initData, so the adapters, search
 * watcher, letter index bar and floating overlay all exist before allCity_lists is filled from
 * CityDaoImp. Typing in the search box hides the full list and letter bar and shows a result list
 * filled from a DAO query; clearing the text swaps them back. Scrolling the full list or touching
 * a letter shows the current initial in a window-level overlay TextView, which the shared
 * OverlayThread hides one second after the last update.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.dao.City;
import com.lorsavel.meizhuang.dao.imp.CityDaoImp;
import com.lorsavel.meizhuang.utils.LocationManager;
import com.lorsavel.meizhuang.utils.PingYinUtil;
import com.lorsavel.meizhuang.view.adapter.ChooseCityListAdapter;
import com.lorsavel.meizhuang.view.adapter.ChooseCityResultListAdapter;
import com.lorsavel.meizhuang.view.view.MyLetterListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * 返回城市结果key
     */
    public static final String DATA_CITY = "data_city";
    private CityDaoImp cityDaoImp;
    /**
     * Backing list of the full city list; its positions match the rows of chooseList, which the
     * item click and scroll handlers rely on when they index into it.
     */
    private List<City> allCity_lists = new ArrayList<City>();
    private ListView resultList;
    /**
     * Backing list of the search result adapter, refilled on every non-empty search text and read
     * by the result row click handler.
     */
    private List<City> city_result = new ArrayList<City>();
    private TextView overlay;
    private ChooseCityListAdapter adapter;
    private MyLetterListView letterListView;
    private EditText searchEdit;
    private ChooseCityResultListAdapter resultListAdapter;
    private TextView tv_noresult;
    private TextView titleText;
    private TextView backbtn;
    private TextView rightBtn;
    private ListView chooseList;
    //当前城市布局和控件
    private RelativeLayout currentCityLayout;
    private TextView currentCityText;
    /**
     * One shared runnable, so removeCallbacks can cancel a pending hide from either the scroll
     * handler or the letter listener.
     */
    private OverlayThread overlayThread;
    private Handler handler;

    /**
     * Set in initOverlay once the overlay view exists; onScroll only touches the overlay after
     * this is true.
     */
    private boolean mReady;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initView();
        initData();
        MainApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The letter overlay was added to the window manager in initOverlay.
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
        MainApplication.deleteActivity(this);
    }

    private void initData() {
        cityDaoImp = CityDaoImp.getInstance(context);
        handler = new Handler();
        overlayThread = new OverlayThread();
        allCity_lists.addAll(getCityList());
        // initView has already run, so adapter is set here; refreshData is called because the
        // adapter was built while allCity_lists was still empty.
        if(adapter != null){
            adapter.refreshData();
        }
    }


    private void initView() {
        rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
        rightBtn.setVisibility(View.INVISIBLE);
        backbtn = (TextView) findViewById(R.id.common_title_bar_left);
        backbtn.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.common_title_bar_middle);
        titleText.setText(getResources().getString(R.string.activity_choose_city));
        chooseList = (ListView) findViewById(R.id.activity_choose_city_list_view);
        chooseList.setOnScrollListener(this);
        resultList = (ListView) findViewById(R.id.activity_choose_city_search_result_list);
        if (adapter == null) {
            adapter = new ChooseCityListAdapter(this, allCity_lists);
        }
        chooseList.setAdapter(adapter);
        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into allCity_lists, so the adapter
                // must list the cities in the same order with no extra rows.
                City city = allCity_lists.get(position);
                if (city != null) {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_CITY, city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        resultListAdapter = new ChooseCityResultListAdapter(this, city_result);
        resultList.setAdapter(resultListAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = city_result.get(position);
                if (city != null) {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_CITY, city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        //搜索框
        searchEdit = (EditText) findViewById(R.id.sh);
        tv_noresult = (TextView) findViewById(R.id.activity_choose_city_noresult);
        //当前城市布局
        currentCityLayout = (RelativeLayout) findViewById(R.id.activity_choose_city_current_layout);
        currentCityLayout.setOnClickListener(this);
        currentCityText = (TextView) findViewById(R.id.activity_choose_city_current_layout_text);
        // If no location city is known yet, the text keeps its layout default; onClick checks the
        // location again before returning anything.
        City loactionCity = LocationManager.getLocationCity();
        if(loactionCity != null){
            currentCityText.setText(loactionCity.getName());
        }
        //根据搜索框内容切换城市列表和搜索结果列表
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text hides the full list and letter bar and runs a query. For
                // example, typing "b" calls getCities("b"), and zero hits shows tv_noresult in
                // place of the result list.
                if (s.toString() != null && !"".equals(s.toString())) {
                    city_result.clear();
                    letterListView.setVisibility(View.GONE);
                    chooseList.setVisibility(View.GONE);
                    getResultCityList(s.toString());
                    if (city_result.size() <= 0) {
                        tv_noresult.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    } else {
                        tv_noresult.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        resultListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty text restores the full list and letter bar; city_result keeps its last
                    // contents until the next search refills it.
                    letterListView.setVisibility(View.VISIBLE);
                    chooseList.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    tv_noresult.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        letterListView = (MyLetterListView) findViewById(R.id.activity_choose_city_myLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        initOverlay();
    }

    /**
     * 获得所有的城市
     */
    private List<City> getCityList() {
        return cityDaoImp.getAllCities();
    }

    /**
     * 根据输入汉字或字母获取检索到的城市列表
     */
    private void getResultCityList(String word) {
        // A null DAO result leaves city_result as is, and since the watcher cleared it just
        // before, that shows the no-result text.
        List<City> list = cityDaoImp.getCities(word);
        if (list != null) {
            city_result.clear();
            city_result.addAll(list);
        }
    }


    /**
     * TitleBar、当前城市布局点击回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left:
                finish();
                break;
            case R.id.activity_choose_city_current_layout:
                // The location is read again at click time, so a location resolved after the
                // screen opened is still returned.
                if(LocationManager.getLocationCity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_CITY, LocationManager.getLocationCity());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }



    private void initOverlay() {
        mReady = true;
        // Inflated with no parent because it is attached straight to the window manager rather
        // than to the activity layout; onDestroy removes it from there.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_city_list_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The not-touchable and not-focusable flags let touches and keys pass through the overlay
        // to the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * 解决listView滑动冲突设置此属性
     */
    private boolean isScroll = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only finger drags and flings set the flag. Jumps made by setSelection also fire
        // onScroll, and the letter listener clears the flag so those jumps don't replace the
        // touched letter in the overlay.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(isScroll){
            if (mReady) {
                // The first visible city's pinyin goes through converterToFirstSpell, and the
                // first character of that output, upper-cased, becomes the overlay text.
                String pinyin = allCity_lists.get(firstVisibleItem).getPinyin();
                String firstSpell = PingYinUtil.converterToFirstSpell(pinyin).substring(0, 1).toUpperCase();
                overlay.setText(firstSpell);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before posting again restarts the one-second timer,
                // so the overlay stays visible through steady scrolling and hides once scrolling
                // pauses.
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    /**
     * Runs on the main thread through handler, not as a thread; it only hides the overlay.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 监听字母导航的变化
     */
    private class LetterListViewListener implements com.lorsavel.meizhuang.view.view.MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            isScroll = false;
            // Letters with no indexer entry are ignored, leaving the list and overlay unchanged.
            // If "B" maps to 12, the list jumps to row 12 and the overlay shows "B" for one
            // second.
            if (adapter.getAlphaIndexer().get(s) != null) {
                int position = adapter.getAlphaIndexer().get(s);
                chooseList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }
}
