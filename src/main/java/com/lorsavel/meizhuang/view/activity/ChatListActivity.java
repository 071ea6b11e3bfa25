/*
 * Lists the logged-in user's IM conversations and opens ChatActivity for the one tapped. initView
 * binds ChatListAdapter to the conversations list and contactMap, which are only ever filled in
 * place afterwards. When IMManager has an IM core, initData copies the conversation list,
 * registers mConversationListener and loads the peers' and own profiles. When the listener fires,
 * the list and the profiles are read again on the main thread; onDestroy removes the listener.
 * Rows reach onClick through the adapter, each carrying its peer contact in tag_second.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.view.adapter.ChatListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListActivity extends BaseActivity implements View.OnClickListener {

	private TextView backBtn, rightBtn, titleText;
	private ListView listView;
	private ChatListAdapter adapter;
	
	private IYWConversationService conversationService;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled, never replaced.
	 */
	private List<YWConversation> conversations = new ArrayList<YWConversation>();
	/**
	 * Profiles keyed by user id, one per peer whose profile was found plus the user's own.
	 */
	private Map<String, IYWContact> contactMap = new HashMap<String, IYWContact>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// conversationService is set only in getChatList, so it is null when no IM core existed
		// and no listener was added.
		if (conversationService != null) {
			conversationService.removeConversationListener(mConversationListener);
		}
	}
	
	private void initView() {
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_chat_list_title);
		listView = (ListView)findViewById(R.id.activity_chat_list_list);
		if (adapter == null) {
			adapter = new ChatListAdapter(context, conversations, contactMap, this);
		}
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		YWIMCore mImcore = IMManager.getImCore();
		// With no IM core the list stays empty and no listener is registered.
		if (mImcore != null) {
			getChatList(mImcore);
			// 获取昵称和头像这些信息
			asyncGetContatcts(mImcore);
		}
	}
	
	/**
	 * 获取所有会话
	 * @param mImcore
	 */
	public void getChatList(YWIMCore mImcore) {
		if (mImcore != null) {
			//获取当前登录用户的所有会话
			conversationService = mImcore.getConversationService();
			// 设置会话监听
			conversationService.addConversationListener(mConversationListener);
			List<YWConversation> conversationlist = conversationService.getConversationList();
			// A null list from the service leaves the previous contents in place.
			if (conversationlist != null) {
				conversations.clear();
				conversations.addAll(conversationlist);
				if (adapter != null) {
					adapter.notifyDataSetChangedWithAsyncLoad();
				}
			}
		}
	}
	
	//获取昵称和头像
	private void asyncGetContatcts(YWIMCore mImcore) {
		if (mImcore != null) {
			if (mImcore != null && conversations != null) {
				//获取用户对相关接口
				IYWContactService contactManager = IMManager.getImCore().getContactService();
				for (YWConversation conversation : conversations) {
					//聊天对象信息
					YWP2PConversationBody conversationBody = (YWP2PConversationBody)conversation.getConversationBody();
					IYWContact contact = conversationBody.getContact();
					if (contact != null) {
						// Peers whose profile comes back null are left out of contactMap.
						IYWContact contactProfile = contactManager.getContactProfileInfo(contact.getUserId(), IMManager.getImAppKey());
						if (contactProfile != null) {
							contactMap.put(contactProfile.getUserId(), contactProfile);
						}
					}
				}
				IYWContact mineContact = contactManager.getContactProfileInfo(IMManager.getImUserid(), IMManager.getImAppKey());
				if (mineContact != null) {
					contactMap.put(mineContact.getUserId(), mineContact);
				}
				if (adapter != null) {
					adapter.notifyDataSetChangedWithAsyncLoad();
				}
			}
		}
	}
	
	/**
	 * 会话监听
	 */
	IYWConversationListener mConversationListener = new IYWConversationListener() {
		@Override
		public void onItemUpdated() {
			// The work is posted to the main thread because it changes the list the adapter reads
			// from.
			mUIHandler.post(new Runnable() {
				@Override
		        public void run() {
					// A conversation may have started or gone: the list and its contacts are read
					// again, in place.
					List<YWConversation> conversationlist = conversationService.getConversationList();
					if (conversationlist != null) {
						conversations.clear();
						conversations.addAll(conversationlist);
					}
					// asyncGetContatcts already refreshes the adapter, so the adapter is notified
					// twice in this run.
					asyncGetContatcts(IMManager.getImCore());
					if (adapter != null) {
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
		        }
			});
		}
		
	};
	/**
	 * Declared after the listener, which is fine: the listener reads this field only when
	 * onItemUpdated runs, after construction has finished.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_bar_left:
			finish();
			break;
		case R.id.item_chat_list_layout:
			Object object = view.getTag(R.id.tag_second);
			// The row's contact user id becomes ChatActivity's TARGET_ID; rows without a contact
			// in tag_second do nothing.
			if (object != null && object instanceof IYWContact) {
				IYWContact contact = (IYWContact) object;
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
		        intent.putExtra(ChatActivity.TARGET_ID, contact.getUserId());
		        startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
