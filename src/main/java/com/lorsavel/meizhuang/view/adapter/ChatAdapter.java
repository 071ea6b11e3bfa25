/*
 * Renders a chat conversation as a list with three row layouts: incoming bubbles, outgoing bubbles
 * and centred rich-text cards. getItemViewType picks the layout from each message's subtype and
 * author. getView then fills a ChatListHolder kept under a type-specific view tag and shows a time
 * stamp when enough time has passed since the previous message. It also fills either the avatar
 * and text or a card parsed from JSON. The message list and contact map are stored as given, with
 * no copy.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.lib.model.message.Message;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.RichTextEntity;
import com.lorsavel.meizhuang.utils.Constants;
import com.lorsavel.meizhuang.utils.CustomLog;
import com.lorsavel.meizhuang.utils.DateFormatUtil;
import com.lorsavel.meizhuang.utils.GsonTranslator;
import com.lorsavel.meizhuang.utils.IMManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends YWAsyncBaseAdapter {

	/**
	 * Row view types. They must stay within 0 to TYPE_NUM minus one, because getViewTypeCount
	 * returns TYPE_NUM and the list keeps one recycle pool per type.
	 */
	private static final int TYPE_RIGHT = 0;
	private static final int TYPE_LEFT = 1;
	private static final int TYPE_MIDDLE = 2;

	private static final int TYPE_NUM = 3;

	private List<YWMessage> messageList;

	/**
	 * Contacts keyed by user id, used to find the avatar of both the other party and the current
	 * user.
	 */
	private Map<String, IYWContact> contactMap;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private View.OnClickListener clickListener;

	private Context context;

	private Handler handler;

	private Map<String, ImageView> pictureMap = new HashMap<String, ImageView>();

	public ChatAdapter(Context context, List<YWMessage> messageList,
			Map<String, IYWContact> contactMap,
			View.OnClickListener clickListener) {
		this.context = context;
		this.messageList = messageList;
		this.contactMap = contactMap;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		handler = new Handler();
		targetSize = new ImageSize(-2, -2);
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList == null ? null : messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_NUM;
	}

	@Override
	public int getItemViewType(int position) {
		// Subtype 0 written by the current IM user gives TYPE_RIGHT, and subtype 66 gives
		// TYPE_MIDDLE whoever wrote it. Everything else gives TYPE_LEFT, including subtype 0 from
		// anyone else. A null list also gives TYPE_LEFT.
		int type = TYPE_LEFT;
		if (messageList != null) {
			int msgType = messageList.get(position).getSubType();
			String fromUserId = messageList.get(position).getAuthorUserId();
			if (msgType == 0 && TextUtils.equals(fromUserId, IMManager.getImUserid())) {
				type = TYPE_RIGHT;
			} else if (msgType == 66) {
				type = TYPE_MIDDLE;
			} else {
				type = TYPE_LEFT;
			}
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CustomLog.i("", position + "");
		
		ChatListHolder chatListHolder = null;
		int type = getItemViewType(position);
		// Each type keeps its holder under its own tag key: tag_first for left rows, tag_second
		// for right rows and tag_third for middle rows. A view lacking that key is inflated afresh
		// rather than reused.
		if (type == TYPE_LEFT) {
			if (convertView == null || convertView.getTag(R.id.tag_first) == null) {
				chatListHolder = new ChatListHolder();
				convertView = inflater.inflate(R.layout.chat_item_left, parent, false);
				chatListHolder.contentText = (TextView) convertView.findViewById(R.id.chat_item_left_text);
				chatListHolder.iconImage = (ImageView) convertView.findViewById(R.id.chat_item_left_ico);
				chatListHolder.dateText = (TextView) convertView.findViewById(R.id.chat_item_left_time);
				chatListHolder.layout = (RelativeLayout) convertView.findViewById(R.id.chat_item_left_layout);
				chatListHolder.sendStateImage = (ImageView) convertView.findViewById(R.id.chat_item_left_send_state);
				convertView.setTag(R.id.tag_first, chatListHolder);
			} else {
				chatListHolder = (ChatListHolder) convertView.getTag(R.id.tag_first);
			}
			chatListHolder.layout.setBackgroundResource(R.drawable.incoming);
		} else if (type == TYPE_RIGHT) {
			if (convertView == null || convertView.getTag(R.id.tag_second) == null) {
				chatListHolder = new ChatListHolder();
				convertView = inflater.inflate(R.layout.chat_item_right, parent, false);
				chatListHolder.contentText = (TextView) convertView.findViewById(R.id.chat_item_right_text);
				chatListHolder.iconImage = (ImageView) convertView.findViewById(R.id.chat_item_right_ico);
				chatListHolder.dateText = (TextView) convertView.findViewById(R.id.chat_item_right_time);
				chatListHolder.layout = (RelativeLayout) convertView.findViewById(R.id.chat_item_right_layout);
				chatListHolder.sendStateImage = (ImageView) convertView.findViewById(R.id.chat_item_right_send_state);
				convertView.setTag(R.id.tag_second, chatListHolder);
			} else {
				chatListHolder = (ChatListHolder) convertView.getTag(R.id.tag_second);
			}
			chatListHolder.layout.setBackgroundResource(R.drawable.outgoing);
		} else {
			if (convertView == null || convertView.getTag(R.id.tag_third) == null) {
				chatListHolder = new ChatListHolder();
				convertView = inflater.inflate(R.layout.chat_item_middle, parent, false);
				chatListHolder.dateText = (TextView) convertView.findViewById(R.id.chat_item_middle_time);
				chatListHolder.chat_item_richtext_layout = (LinearLayout) convertView.findViewById(R.id.chat_item_richtext_layout);
				chatListHolder.tv_richtext_title = (TextView) convertView.findViewById(R.id.tv_richtext_title);
				chatListHolder.im_richtext_iconurl = (ImageView) convertView.findViewById(R.id.im_richtext_iconurl);
				chatListHolder.rl_richtext_url = (RelativeLayout) convertView.findViewById(R.id.rl_richtext_url);
				convertView.setTag(R.id.tag_third, chatListHolder);

				// 在本方法中绑定点击事件，此时需要注意在"onClick"方法中做不同的相应处理
				convertView.setOnClickListener(clickListener);
			} else {
				chatListHolder = (ChatListHolder) convertView.getTag(R.id.tag_third);
			}
		}
		if (messageList != null) {
			YWMessage message = messageList.get(position);
			// The first row shows its time whenever DateFormatUtil returns one. A later row shows
			// it only when the gap to the previous message is strictly greater than
			// Constants.INTERAL_TIME, so a gap exactly equal to it hides the time. When the
			// formatter returns null, the recycled view keeps its old visibility and text.
			if (position == 0) {
				String displayDate = DateFormatUtil.getDisplayTime(new Date(message.getTimeInMillisecond()), context);
				if (displayDate != null) {
					chatListHolder.dateText.setVisibility(View.VISIBLE);
					chatListHolder.dateText.setText(displayDate);
				}
			} else {
				Date curDate = new Date(message.getTimeInMillisecond());
				Date preDate = new Date(messageList.get(position - 1).getTimeInMillisecond());
				if (curDate != null && preDate != null) {
					if ((curDate.getTime() - preDate.getTime()) > Constants.INTERAL_TIME) {
						String displayDate = DateFormatUtil.getDisplayTime(new Date(message.getTimeInMillisecond()), context);
						if (displayDate != null) {
							chatListHolder.dateText.setVisibility(View.VISIBLE);
							chatListHolder.dateText.setText(displayDate);
						}
					} else {
						chatListHolder.dateText.setVisibility(View.GONE);
					}
				}
			}
			// Bubble rows take their avatar from contactMap: the author for incoming rows and the
			// current IM user for outgoing ones. A null contactMap leaves the recycled avatar
			// unchanged. A missing contact loads a null address in place of the old picture and
			// clears the icon's tag. A message that is not a Message gets no text or avatar set.
			if (type != TYPE_MIDDLE && message instanceof Message) {
				if (contactMap != null) {
					IYWContact contact = null;
					if (type == TYPE_LEFT) {
						contact = contactMap.get(message.getAuthorUserId());
					} else {
						contact = contactMap.get(IMManager.getImUserid());
					}
					if (contact != null) {
						imageLoader.displayImage(contact.getAvatarPath(), chatListHolder.iconImage, MainApplication.iconLoaderOption);
						chatListHolder.iconImage.setOnClickListener(clickListener);
						chatListHolder.iconImage.setTag(contact);
					} else {
						imageLoader.displayImage(null, chatListHolder.iconImage, MainApplication.iconLoaderOption);
						chatListHolder.iconImage.setTag(null);
					}
				}
				chatListHolder.contentText.setText(message.getContent());
			} else if (type == TYPE_MIDDLE) {
				// Card rows parse the body content as JSON into a RichTextEntity and store it on
				// the row under tag_second. Empty content changes nothing. Any exception while
				// parsing or filling blanks the title, clears that tag and loads a null image.
				YWMessageBody ywMessageBody = message.getMessageBody();
				String customContent = ywMessageBody.getContent();
				if (!TextUtils.isEmpty(customContent)) {
					try {
						RichTextEntity messageEntity = GsonTranslator.deserialize(customContent, RichTextEntity.class);
						chatListHolder.tv_richtext_title.setText(messageEntity.getTitle());
						convertView.setTag(R.id.tag_second, messageEntity);
						// The placeholder is set before the new load starts, so a recycled card
						// does not keep the previous picture.
						chatListHolder.im_richtext_iconurl.setImageResource(R.drawable.loading_image);
						imageLoader.displayImage(messageEntity.getImageUrl(), chatListHolder.im_richtext_iconurl, MainApplication.imageLoaderOption);
					} catch (Exception e) {
						e.printStackTrace();
						chatListHolder.tv_richtext_title.setText("");
						convertView.setTag(R.id.tag_second, null);
						imageLoader.displayImage(null, chatListHolder.im_richtext_iconurl, MainApplication.imageLoaderOption);
					}
				}
			}
			// Only bubble rows assign layout, so only they carry the message itself, tagged on the
			// bubble view rather than on the row.
			if (chatListHolder.layout != null) {
				chatListHolder.layout.setTag(R.id.tag_second, message);
			}
		}

		return convertView;
	}

	/**
	 * Left empty, so no background work is started for this list.
	 */
	@Override
	public void loadAsyncTask() {}

	ImageSize targetSize;
	RelativeLayout.LayoutParams params;

}
