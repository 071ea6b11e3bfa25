package com.lorsavel.meizhuang.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.view.activity.GoodsDisplayActiviy;

/**
 * 商品详情页
 *
 * The goods detail web page of GoodsDisplayActiviy. The URL comes from the host, which learns it
 * from the index page's reply and passes each new one to onUrlChange.
 */
public class GoodsDetailFragment extends BaseFragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        webView = (WebView) view.findViewById(R.id.fragment_goods_detail_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The URL may have arrived before this page was created.
        onUrlChange(((GoodsDisplayActiviy) context).getGoodsUrl());
        return view;
    }

    /**
     * Loads the goods detail page at url; before the page's view exists the host keeps the URL.
     */
    public void onUrlChange(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
