/*
 * Holds one ChatAdapter row's views. Bubble rows fill the text, avatar, time, bubble layout and
 * send-state fields. Rich-text rows fill time and card fields.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChatListHolder {
	TextView nameText;
	TextView contentText;
	ImageView iconImage;
	TextView dateText;
	RelativeLayout layout;
	ImageView sendStateImage;

	LinearLayout chat_item_richtext_layout;
	TextView tv_richtext_title;
	ImageView im_richtext_iconurl;
	RelativeLayout rl_richtext_url;
	RelativeLayout rl_layout;
};
