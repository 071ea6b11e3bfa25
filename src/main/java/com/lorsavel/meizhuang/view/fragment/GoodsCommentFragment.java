/*
 * Shows the comments of one goods item in an XListView, fetching them through ProtocolInteractUtil
 * ten at a time. The goods id comes from the host GoodsDisplayActiviy. onRefresh and onLoadMore
 * both call getData. On a good reply, getData replaces or extends the comments list that the
 * adapter draws from, then turns load-more on or off. Taps on comment images come back to onClick,
 * which opens ImageScanActivity.
 */
package com.lorsavel.meizhuang.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.bean.PageInfo;
import com.lorsavel.meizhuang.protocol.goods.bean.Comment;
import com.lorsavel.meizhuang.protocol.goods.response.GetGoodsCommentResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;
import com.lorsavel.meizhuang.view.activity.ImageScanActivity;
import com.lorsavel.meizhuang.view.adapter.GoodsCommentListAadapter;
import com.lorsavel.meizhuang.view.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论页
 *
 * The comments page of GoodsDisplayActiviy: all comments of the goods, a page at a time. Pull down
 * reloads from page 1, load-more fetches the next page while the list holds fewer than the total.
 */
public class GoodsCommentFragment extends BaseFragment implements XListView.IXListViewListener,
        View.OnClickListener {

    /**
     * The page size sent with every request.
     */
    private static final int DEFAULT_PAGE_COUNT = 10;

    private String goodsId;
    private XListView listView;
    private GoodsCommentListAadapter adapter;
    /**
     * The adapter holds this same list object, so the list is cleared and filled in place and
     * never reassigned.
     */
    private List<Comment> comments = new ArrayList<>();
    // 已加载到的页码
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        // The host must be GoodsDisplayActiviy, or this cast throws ClassCastException. context is
        // set in onAttach, which runs before this method.
        goodsId = ((GoodsDisplayActiviy) context).getGoodsId();
        listView = (XListView) view.findViewById(R.id.fragment_goods_comment_listview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that the server has more comments than the list
        // holds.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Image taps inside the comments come back through onClick.
        adapter = new GoodsCommentListAadapter(context, comments, this);
        listView.setAdapter(adapter);
        // The first load takes the refresh path, so it asks for page 1 and clears the list.
        getData(false);
        return view;
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onLoadMore() {
        getData(true);
    }

    /**
     * 获取评论
     * @param isNextPage 是否是下一页
     */
    private void getData(final boolean isNextPage) {
        // The page number moves on only after a page has arrived, so a failed page is asked again.
        final int page = isNextPage ? currentPage + 1 : 1;
        ProtocolInteractUtil.getGoodsComment(context, goodsId, new PageInfo(page, DEFAULT_PAGE_COUNT),
                new ProtocolInteractUtil.RequestListener() {
            @Override
            public void onResult(boolean status, int statusCode, Object reqResult, String resultInfo) {
                // A reply that comes after the user has left finds no activity, and is dropped.
                if (getActivity() == null) {
                    // Nothing after this point runs for a detached fragment, so getString and the
                    // views are touched only while an activity is attached.
                    return;
                }
                if (isNextPage) {
                    // The spinner that started this request is stopped whatever the reply, so a
                    // failed request does not leave the list stuck in a loading state.
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                }
                if (status && reqResult instanceof GetGoodsCommentResp) {
                    GetGoodsCommentResp resp = (GetGoodsCommentResp) reqResult;
                    // Both checks are needed: status must be true with a reply of the right type,
                    // and the reply's own status code must parse to REQUEST_OK.
                    int realStatusCode = DataParseUtil.parseActivedInt(resp.getStatusCode());
                    if (realStatusCode == StatusCode.REQUEST_OK && resp.getRespBody() != null) {
                        GetGoodsCommentResp.GetGoodsCommentRespBody respBody = resp.getRespBody();
                        // For example, after page 2 has loaded, a failed load-more asks for page 3
                        // and leaves currentPage at 2, so the next try asks for page 3 again.
                        currentPage = page;
                        if (!isNextPage) {
                            // The list is cleared only after a refresh succeeds, so a failed
                            // refresh keeps the old comments on screen.
                            comments.clear();
                        }
                        if (respBody.getComments() != null) {
                            // A page with no comment list appends nothing, but the total is still
                            // checked below.
                            comments.addAll(respBody.getComments());
                        }
                        // 还有下一页才允许加载更多
                        listView.setPullLoadEnable(comments.size() < respBody.getTotal());
                        adapter.notifyDataSetChanged();
                    } else if (realStatusCode >= StatusCode.REQUESET_BUSINESS_ERROR_MIN && realStatusCode <= StatusCode.REQUESET_BUSINESS_ERROR_MAX) {
                        //错误情况
                        String respInfo = resp.getStatusInfo();
                        // Codes in the business-error range show the server's message, or the
                        // generic failure text when the server sends none. Other codes show no
                        // toast.
                        mToast.show(respInfo == null ? getString(R.string.request_failed) : respInfo);
                    }
                } else {
                    // The listener's statusCode is added after the failure text, so the user sees
                    // which code came back.
                    mToast.show(getString(R.string.request_failed) + statusCode);
                }
            }
        });
    }

    /**
     * 点击评论里的图片, 查看大图
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_comment_images_item_image) {
            // tag_second holds the comment's image list and tag_third the tapped index.
            Object imagesTag = v.getTag(R.id.tag_second);
            Object positionTag = v.getTag(R.id.tag_third);
            // An image view without both tags is ignored.
            if (imagesTag != null && positionTag != null) {
                @SuppressWarnings("unchecked") List<String> imageList = (List<String>) imagesTag;
                Intent intent = new Intent(context, ImageScanActivity.class);
                intent.putExtra("posterImgs", imageList.toArray(new String[0]));
                // The index tag must hold an Integer, because the cast unboxes it and throws
                // ClassCastException for any other type.
                intent.putExtra("index", (int) positionTag);
                // The extras are the image strings as an array, the start index, and the NUM_TYPE
                // display type.
                intent.putExtra("display_type", ImageScanActivity.NUM_TYPE);
                startActivity(intent);
            }
        }
    }
}
