/*
 * Shows the conversation list. Each row holds the peer's avatar and name, the time and text of the
 * latest message, and an unread badge. getView looks the peer up in contactMap by user id. Every
 * row shares one click listener and carries the matched contact under tag_second, or null when
 * there is no match.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.utils.DateFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends YWAsyncBaseAdapter {

	private List<YWConversation> conversations;

	private LayoutInflater inflater;

	private View.OnClickListener onClickListener;

	private Map<String, IYWContact> contactMap;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;

	/**
	 * Any unread count above this is shown as 99+.
	 */
	private static final int MAX_UNREAD_COUNT = 99;

	public ChatListAdapter(Context context, List<YWConversation> conversations,
			Map<String, IYWContact> contactMap,
			View.OnClickListener onClickListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.conversations = conversations;
		this.onClickListener = onClickListener;
		this.contactMap = contactMap;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return conversations == null ? 0 : conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations == null ? null : conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows get the shared click listener and keep their holder under tag_first. Recycled
		// rows read the holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_list, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_chat_list_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_chat_list_person_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.item_chat_list_person_time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.item_chat_list_msg_info);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.item_chat_list_msg_count);
			viewHolder.lineLayout = (TextView) convertView
					.findViewById(R.id.item_chat_list_msg_line);
			viewHolder.chatLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_chat_list_layout);
			convertView.setOnClickListener(onClickListener);

			convertView.setTag(R.id.tag_first, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		YWConversation entity = conversations.get(position);

		if (entity != null) {
			// Every conversation must have a peer-to-peer body, since this cast throws
			// ClassCastException for any other kind.
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) entity
					.getConversationBody();
			IYWContact p2pContact = conversationBody.getContact();
			IYWContact contact = null;
			// Name and avatar come from contactMap, not from the body's contact. Without a match
			// the name is blanked, the avatar is reset with a null address and the row's contact
			// tag is cleared.
			if (p2pContact != null && contactMap != null) {
				contact = contactMap.get(p2pContact.getUserId());
			}
			if (contact != null) {
				viewHolder.name.setText(contact.getShowName());
				imageLoader.displayImage(contact.getAvatarPath(),
						viewHolder.icon, MainApplication.iconLoaderOption);
				convertView.setTag(R.id.tag_second, contact);
			} else {
				viewHolder.name.setText("");
				imageLoader.displayImage(null, viewHolder.icon, MainApplication.iconLoaderOption);
				convertView.setTag(R.id.tag_second, null);
			}
			Date date = new Date(entity.getLatestTimeInMillisecond());
			viewHolder.time.setText(DateFormatUtil.getDisplayDate(date,context));
			viewHolder.content.setText(entity.getLatestContent());
			int count = entity.getUnreadCount();
			// Badge examples: 5 shows 5 on msg_notice_1, 42 shows 42 on msg_notice_2, and 150
			// shows 99+ on msg_notice_2. Zero or less hides the badge with INVISIBLE, so the row
			// keeps its space.
			if (count > 0 && count < 10) {
				viewHolder.count.setVisibility(View.VISIBLE);
				viewHolder.count.setBackgroundResource(R.drawable.msg_notice_1);
				viewHolder.count.setText("" + count);
			} else if (count >= 10) {
				viewHolder.count.setVisibility(View.VISIBLE);
				viewHolder.count.setBackgroundResource(R.drawable.msg_notice_2);
				if (count > MAX_UNREAD_COUNT) {
					viewHolder.count.setText(MAX_UNREAD_COUNT + "+");
				} else {
					viewHolder.count.setText("" + count);
				}
			} else {
				viewHolder.count.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView icon;

		TextView name;

		TextView time;

		TextView content;

		TextView count;

		TextView lineLayout;

		RelativeLayout chatLayout;
	}

	/**
	 * Left empty, so no background work is started for this list.
	 */
	@Override
	public void loadAsyncTask() {}
}
