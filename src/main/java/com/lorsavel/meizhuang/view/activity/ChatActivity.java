/*
 * Shows one person-to-person chat with the user whose id arrives in the TARGET_ID extra, and sends
 * the typed text to that user. onCreate binds the views, then initData finds or creates the
 * conversation through IMManager's IM core, loads the latest messages into the list that
 * ChatAdapter shows, registers mMessageListener and fills contactMap with the peer's and the
 * user's own profiles. The listener and the load-more callbacks post their work to mUIHandler, so
 * every adapter refresh runs on the main thread. onDestroy removes the listener and marks the
 * conversation read. onClick also handles the row ids chat_item_left_ico and chat_item_middle_id,
 * since this activity is handed to ChatAdapter.
 */
package com.lorsavel.meizhuang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.entity.RichTextEntity;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.view.adapter.ChatAdapter;
import com.lorsavel.meizhuang.view.view.ChatListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private TextView backBtn, rightBtn, titleText;
	private EditText editText;
	private TextView sendBtn;
	private ChatListView listView;
	private ChatAdapter adapter;
	
	private YWIMCore mIMCore;                             // IMCORE
	private IYWConversationService mConversationService;  // 会话管理服务
	private YWConversation mConversation;                  // 会话
	/**
	 * The list object returned by the message loader and given to ChatAdapter; nothing reassigns
	 * it later, and positions for scrolling are looked up in it.
	 */
	private List<YWMessage> mMessageList;                // 消息
	
	private String mAppKey;         // appKey
	private String mTargetId;       // 对方userid
	
	private InputMethodManager inputMethodManager;  // 键盘管理器
	
	/**
	 * Profiles keyed by user id, for the peer and the logged-in user, filled by asyncGetContatcts
	 * and shared by reference with the adapter.
	 */
	private Map<String, IYWContact> contactMap = new HashMap<String, IYWContact>();
	
	public static final String TARGET_ID = "targetId";
	/**
	 * Passed to sendMessage as its timeout value, 5000.
	 */
	private static final long TIMEOUT = 5000; // 发送消息超时
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		mTargetId = getIntent().getStringExtra(TARGET_ID);
		// 键盘管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		initView();
		
		initData();
	}
	
	private void initView() {
		backBtn = (TextView) findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.common_title_bar_middle);
		listView = (ChatListView)findViewById(R.id.activity_chat_list);
		listView.setChatListViewListener(new ChatListView.ChatListViewListener() {
			@Override
			public void onLoadMore() {
				// 加载更多聊天记录
				loadMoreMessages();
			}

			@Override
			public void onClickListView() {
				// 隐藏键盘
				hideSoftKeyBoard();
			}
		});
		editText = (EditText)findViewById(R.id.activity_chat_edit);
		sendBtn = (TextView) findViewById(R.id.activity_chat_send_btn);
		sendBtn.setOnClickListener(this);
	}
	
	private void initData() {
		if (mIMCore == null) {
			mIMCore = IMManager.getImCore();
		}
		// Without an IM core (IM not logged in) there is no chat to show.
		if (mIMCore == null) {
			mToast.show("数据异常");
			finish();
			return;
		}
		
		// mAppKey starts null, so the first initData always reads the key from IMManager.
		if (TextUtils.isEmpty(mAppKey) && mIMCore != null) {
			mAppKey = IMManager.getImAppKey();
		}
		
		// 获取聊天管理接口
		mConversationService = mIMCore.getConversationService();
		// 获取聊天会话
		mConversation = mConversationService.getConversationByUserId(mTargetId, mAppKey);
		if (mConversation == null) {
			// 如果会话不存在，创建聊天会话
			IYWContact targetContact = YWContactFactory.createAPPContact(mTargetId, mAppKey);
			// Builds an app contact from the same id and key and asks the creater for a
			// conversation, so a first chat with someone still opens.
			mConversation = mConversationService.getConversationCreater().createConversationIfNotExist(targetContact);
		}
		
		mConversationService.markReaded(mConversation);
		// Loads 20 messages and passes no callback (null); the list returned is the one kept and
		// displayed.
		mMessageList = mConversation.getMessageLoader().loadMessage(20, null);
		
		if (adapter == null) {
			adapter = new ChatAdapter(context, mMessageList, contactMap, this);
		}
		listView.setAdapter(adapter);
		
		// Registered only after the adapter exists, so updates from the listener always have an
		// adapter to refresh.
		mConversation.getMessageLoader().addMessageListener(mMessageListener);
		asyncGetContatcts();
	}

	/**
	 * Created in the field initializer, before onCreate, and bound to the main looper so callbacks
	 * from the IM library can update views through it.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());
	
	// 网络获取头像和用户名刷新页面
	private void asyncGetContatcts() {
		if (mIMCore != null) {
			if (mConversation != null) {
				//获取用户对相关接口
				IYWContactService contactManager = IMManager.getImCore().getContactService();
				//聊天对象信息
				YWP2PConversationBody conversationBody = (YWP2PConversationBody)mConversation.getConversationBody();
				IYWContact contact = conversationBody.getContact();
				if (contact != null) {
					// Only profiles the contact service returns are stored; a null profile leaves
					// the title unchanged and the id absent from contactMap.
					IYWContact contactProfile = contactManager.getContactProfileInfo(contact.getUserId(), IMManager.getImAppKey());
					if (contactProfile != null) {
						contactMap.put(contactProfile.getUserId(), contactProfile);
						titleText.setText(contactProfile.getShowName());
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
	
	// 加载更多聊天记录
	private void loadMoreMessages() {
		// The first message currently shown, or null on an empty list, is kept as an anchor so the
		// view can stay on it once older messages are added.
		final YWMessage currentMsg = mMessageList.isEmpty() ? null : mMessageList.get(0);
		mConversation.getMessageLoader().loadMoreMessage(new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				mUIHandler.post(new Runnable() {
					@Override
			        public void run() {
						listView.stopRefresh();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// For example, if 20 older messages end up ahead of the anchor, actPos is
						// 20 and the list keeps showing the same message; if the anchor is not
						// found, indexOf gives -1 and the list goes to the top.
						int actPos = mMessageList.indexOf(currentMsg);
						listView.requestFocusFromTouch();
						listView.setSelection(actPos > -1 ? actPos : 0);
			        }
				});
			}

			@Override
			public void onError(int errCode, String description) {
				// A failed load only stops the pull-to-refresh state; the list is left as it was.
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
					}
				});
			}

			@Override
			public void onProgress(int progress) {}
		});
	}
		
	// 聊天消息监听
	IYWMessageListener mMessageListener = new IYWMessageListener() {
		// Both callbacks only refresh the adapter on the main thread; the message list itself is
		// not touched here.
		@Override
		public void onItemUpdated() {
			mUIHandler.post(new Runnable() {
				@Override
		        public void run() {
					if (adapter != null) {
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
		        }
			});
		}

		@Override
		public void onItemComing() {
			mUIHandler.post(new Runnable() {
				@Override
		        public void run() {
					if (adapter != null) {
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
		        }
			});
		}
		
		@Override
		public void onInputStatus(byte status) {}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mConversation is null when initData stopped early, and then there is no listener to
		// remove.
		if (mConversation != null) {
			mConversation.getMessageLoader().removeMessageListener(mMessageListener);
			mConversationService.markReaded(mConversation);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_title_bar_left:
			// 返回
			finish();
			break;
		case R.id.activity_chat_send_btn:
			// 发送
			String msgContent = editText.getText().toString();
			if (TextUtils.isEmpty(msgContent)) {
				mToast.show("内容不能为空");
			} else {
				// The text field is cleared before sending, so the text is gone even if the send
				// later fails.
				if (mConversation != null) {
					editText.setText("");
					// 发送消息
					sendMsg(msgContent);
				}
				// Scrolls to the last entry now in mMessageList; this runs even when mConversation
				// is null.
				listView.setSelection(mMessageList.size() - 1);
				hideSoftKeyBoard();
			}
			break;
		case R.id.chat_item_left_ico:
			onClickIcon(view);
			break;
		case R.id.chat_item_middle_id:
			onClickMiddleMsg(view);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击中间正文
	 * @param view
	 */
	private void onClickMiddleMsg(View view) {
		// Message views carry a RichTextEntity in tag_second; its URL is passed to WebActivity as
		// "data_web_url".
		Object object = view.getTag(R.id.tag_second);
		if (object != null && object instanceof RichTextEntity) {
			RichTextEntity msgEntity = (RichTextEntity) object;
			Intent intent = new Intent();
			intent.putExtra("data_web_url", msgEntity.getUrl());
	        intent.setClass(context, WebActivity.class);
	        startActivity(intent);
		}
	}
	
	/**
	 * 点击头像
	 * @param view
	 */
	private void onClickIcon(View view) {
		// Avatar views carry the IYWContact in the plain tag; ids that hold neither "merchant" nor
		// "agent" do nothing.
		Object data = view.getTag();
		if (data != null && data instanceof IYWContact) {
			IYWContact contact = (IYWContact) data;
			String userId = contact.getUserId();
			if (userId != null) {
				String store_id = null;
				// Ids containing "merchant" go to ShopInfoActivity and ids containing "agent" go
				// to StoreInfoActivity. "merchant" is checked first. The id needs at least one
				// "_": for "merchant_12" the id passed on is "12", and with no "_" idParts[1] throws.
				// Limit -1 keeps trailing empties, so "merchant_" gives "".
				if (userId.contains("merchant")) {
					String[] idParts = userId.split("_" ,-1);
					store_id = idParts[1];
					
					Intent intent = new Intent();
					intent.setClass(context, ShopInfoActivity.class);
			        intent.putExtra("shop_id", store_id);
			        startActivity(intent);
				} else if (userId.contains("agent")) {
					String[] idParts = userId.split("_" ,-1);
					store_id = idParts[1];
					
					Intent intent = new Intent();
					intent.setClass(context, StoreInfoActivity.class);
			        intent.putExtra("store_id", store_id);
			        startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyBoard() {
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 消息发送的接口调用
	 */
	private void sendMsg(String msg) {
		// Empty text is dropped; other text is wrapped into a text message and sent through the
		// overload below.
		if (!TextUtils.isEmpty(msg)) {
			sendMsg(YWMessageChannel.createTextMessage(msg));
		}
	}
	
	private void sendMsg(YWMessage message) {
		if (message != null && mConversation != null) {
			// All three callbacks are empty, so the outcome of a send (success, progress or error)
			// never changes this screen.
			mConversation.getMessageSender().sendMessage(message, TIMEOUT, new IWxCallback() {
				@Override
				public void onSuccess(Object... arg0) {
					
				}
				@Override
				public void onProgress(int arg0) {
					
				}
				@Override
				public void onError(int arg0, String arg1) {
					
				}
			});
		}
	}
}
