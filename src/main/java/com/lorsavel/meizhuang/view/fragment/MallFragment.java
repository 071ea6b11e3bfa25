/*
 * Shows the mall's top-level goods categories in a ListView, under a search bar like the home
 * screen's. onActivityCreated builds the adapter on categoryList, starts the category request,
 * then calls refreshView at once. The request callback refills that same list in place and calls
 * refreshView again. Search and message taps show a toast and open the search or chat screen.
 * Category taps open SearchDisplayActivity for the Sort tagged on the row.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.goods.bean.Category;
import com.lorsavel.meizhuang.protocol.goods.bean.SearchInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Sort;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCategoryResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.utils.DpSpPxUtil;
import com.lorsavel.meizhuang.view.activity.ChatListActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.SearchActivity;
import com.lorsavel.meizhuang.view.activity.SearchDisplayActivity;
import com.lorsavel.meizhuang.view.adapter.MallFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 *
 */

public class MallFragment extends BaseFragment
		implements View.OnClickListener,AdapterView.OnItemClickListener{
	
    private RelativeLayout searchLayout;
    private RelativeLayout baseLeftLayout;
    private ImageView searchImage;
    private TextView searchNotice;
    private RelativeLayout searchMsgLayout;
    private ImageView searchMsgImage;
    private ImageView searchNewMsgImage;
    private ListView listView;

    private MallFragmentAdapter adpapter;
    /**
     * The adapter receives this exact list instance, so getData must clear and refill it rather
     * than assign a new list.
     */
    private List<Category> categoryList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall, container, false);
		searchLayout = (RelativeLayout) view.findViewById(R.id.fragment_mall_search_layout);
        baseLeftLayout = (RelativeLayout) view.findViewById(R.id.base_search_bar_location_layout);
        // INVISIBLE hides the left slot but keeps its space, and the width set below holds the
        // search field at a fixed offset.
        baseLeftLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = baseLeftLayout.getLayoutParams();
        // 47 dp is converted to pixels, so the slot has the same physical width on every screen
        // density.
        layoutParams.width = DpSpPxUtil.dip2px(context,47.0F);
        baseLeftLayout.setLayoutParams(layoutParams);
		searchImage = (ImageView) view.findViewById(R.id.base_search_bar_search_layout_image);
		searchNotice = (TextView) view.findViewById(R.id.base_search_bar_search_layout_text);
        searchMsgLayout = (RelativeLayout) view.findViewById(R.id.base_search_bar_msg_layout);
        searchMsgImage = (ImageView) view.findViewById(R.id.base_search_bar_msg_layout_msg);
        searchNewMsgImage = (ImageView) view.findViewById(R.id.base_search_bar_msg_layout_new);
        listView = (ListView) view.findViewById(R.id.fragment_mall_listview);
        // All search and message views go to onClick, which tells them apart by id.
        searchLayout.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        searchNotice.setOnClickListener(this);
        searchMsgLayout.setOnClickListener(this);
        searchMsgImage.setOnClickListener(this);
        searchNewMsgImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
		return view;
	}

    @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The adapter is built once and reused when the view is recreated, since it wraps the
        // long-lived categoryList.
        if(adpapter == null){
            adpapter = new MallFragmentAdapter(categoryList,context,this);
        }
        listView.setAdapter(adpapter);
        // getData returns before the data arrives, so the refreshView just after it shows the
        // badge and whatever categories are already held.
        getData();
        refreshView();
	}

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.base_search_bar_search_layout_image:
            case R.id.base_search_bar_search_layout_text:
            case R.id.fragment_mall_search_layout:
            case R.id.base_search_bar_layout:
                // Each search-bar tap shows a toast before opening SearchActivity in goods-search
                // mode.
                Toast.makeText(context,"点击了搜索框",Toast.LENGTH_SHORT).show();
                intent = new Intent();
                intent.putExtra("data_type_search", SearchActivity.TYPE_SEARCH_GOODS);
                intent.setClass(context,SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.base_search_bar_msg_layout_msg:
            case R.id.base_search_bar_msg_layout:
            case R.id.base_search_bar_msg_layout_new:
                Toast.makeText(context,"点击了消息按钮",Toast.LENGTH_SHORT).show();
                Intent chatIntent = new Intent();
                chatIntent.setClass(context, ChatListActivity.class);
                context.startActivity(chatIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose tag_second is a Sort respond, and other taps are ignored.
        Object object = view.getTag(R.id.tag_second);
        if(object != null && object instanceof Sort){
            Sort sort = (Sort)object;
            // The search carries the sort's id, with 2 as the first constructor argument, and the
            // results screen gets the sort's name as its category name.
            SearchInfo searchInfo = new SearchInfo(2, sort.getId());
            Intent intent = new Intent();
            intent.setClass(context, SearchDisplayActivity.class);
            intent.putExtra("data_category_name", sort.getName());
            intent.putExtra("search_info", searchInfo);
            startActivity(intent);
        }
    }

    //获取商城首页一级目录
	private void getData() {
		// A reply that comes after the user has left finds no activity and is dropped, as in the
		// index screen.
		ProtocolInteractUtil.getGoodsCategory(context, new ProtocolInteractUtil.RequestListener() {
			@Override
			public void onResult(boolean result, int errCode, Object respBody, String data) {
				// A reply that comes after the user has left finds no activity, and is dropped.
				if(getActivity() == null){
					return;
				}
				if(result && respBody instanceof GetGoodsCategoryResp){
					GetGoodsCategoryResp dataRespBody = (GetGoodsCategoryResp)respBody;
					int statusCode = DataParseUtil.parseActivedInt(dataRespBody.getStatusCode());
					if(statusCode == StatusCode.REQUEST_OK && dataRespBody.getRespBody() != null){
						GetGoodsCategoryResp.GetGoodsCategoryRespBody categoryRespBoyd = dataRespBody.getRespBody();
						// Replaces the old categories with the response's list, keeping the list
						// object the adapter holds.
						categoryList.clear();
						categoryList.addAll(categoryRespBoyd.getCategories());
                        // The server's search notice is written straight into the search hint.
                        searchNotice.setText(categoryRespBoyd.getSearchNotice());
						refreshView();
					}else if(statusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && statusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX){
						String info = dataRespBody.getStatusInfo();
						mToast.show(info == null?getString(R.string.request_failed): info);
					}
				}else{
					// Transport failure or an unexpected body type: shows the generic failure text
					// with errCode appended.
					mToast.show(getString(R.string.request_failed) + errCode);
				}
			}
		});
		
	}

	public void refreshView(){
        // Needs MainActivity as the host, because its message count decides whether the
        // new-message dot shows.
        if(((MainActivity) getActivity()).getMsgCount() == 0){
            searchNewMsgImage.setVisibility(View.GONE);
        }else{
            searchNewMsgImage.setVisibility(View.VISIBLE);
        }
        if(adpapter != null) {
            adpapter.notifyDataSetChanged();
        }
    }
}
