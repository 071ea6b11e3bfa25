/*
 * Collects free-text feedback of at most LENGTH_LIMIT characters and sends it to the server.
 * initView installs a length filter and a watcher that keeps a counter label up to date. The
 * submit button turns down empty text and otherwise calls commitFeedback. Its callback clears the
 * field on success or shows the server's message on a business error.
 */
package com.lorsavel.meizhuang.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavel.meizhuang.MainApplication;
import com.lorsavel.meizhuang.R;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.StatusCode;
import com.lorsavel.meizhuang.protocol.other.response.CommitFeedbackResp;
import com.lorsavel.meizhuang.utils.DataParseUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	
	//反馈文本长度限制
	private int LENGTH_LIMIT = 250;
	private TextView backBtn;
	private TextView titleText;
	private TextView rightBtn;
	private EditText editText;
	private TextView commitBtn;
	private TextView noticeCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		MainApplication.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.deleteActivity(this);
	}
	
	private void initView(){
		backBtn=(TextView)findViewById(R.id.common_title_bar_left);
		backBtn.setOnClickListener(this);
		rightBtn=(TextView)findViewById(R.id.common_title_bar_right);
		rightBtn.setVisibility(View.GONE);
		titleText=(TextView)findViewById(R.id.common_title_bar_middle);
		titleText.setText(R.string.activity_feedback_title);
		editText=(EditText)findViewById(R.id.activity_feedback_info_layout_edit);
		noticeCountText=(TextView)findViewById(R.id.activity_feedback_info_layout_notice);
		// The filter refuses input beyond LENGTH_LIMIT characters, so for typed text the watcher
		// reaches the counter branch below.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH_LIMIT)});
		commitBtn=(TextView)findViewById(R.id.activity_feedback_btn);
		commitBtn.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// count is the room left: 30 characters give 220, and the label reads 30/250. A
				// negative count blanks the label.
				int count = LENGTH_LIMIT-s.length();
				if(count>=0){
					noticeCountText.setText(s.length()+"/"+LENGTH_LIMIT);
				}else{
					noticeCountText.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_feedback_btn://提交
			String content = editText.getText().toString();
			// Only emptiness is checked, so text made only of spaces is sent as typed.
			if(TextUtils.isEmpty(content)){
				mToast.show("内容不能为空");
			}else{
				commitFeedback(content);
			}
			break;
		case R.id.common_title_bar_left://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	private void commitFeedback(final String feedback){
		// Repeats the emptiness check made in onClick before any dialog or request.
		if(!TextUtils.isEmpty(feedback)){
			loadProgressDialog();
			ProtocolInteractUtil.commitFeedback(this, feedback, new ProtocolInteractUtil.RequestListener() {
				
				@Override
				public void onResult(boolean result, int statusCode, Object data, String errorMessage) {
					dismissProgressDialog();
					if(result&&data instanceof CommitFeedbackResp){
						CommitFeedbackResp resp = (CommitFeedbackResp) data;
						int status = DataParseUtil.parseActivedInt(resp.getStatusCode());
						if(status==StatusCode.REQUEST_OK){
							mToast.show("谢谢您宝贵的意见");
							// Clearing the field also resets the label to 0/250 through the
							// watcher.
							editText.setText("");
						}else if(status>=StatusCode.REQUESET_BUSINESS_ERROR_MIN
								&&status<=StatusCode.REQUESET_BUSINESS_ERROR_MAX){//请求返回错误
							String info = resp.getStatusInfo();
							// Business errors show the server's text, or the generic text if there
							// is none; other statuses show nothing.
							mToast.show(info==null?getString(R.string.request_failed):info);
						}
					}else{
						// A failed request, or a reply of an unexpected type, shows the generic
						// text followed by the callback's status code.
						mToast.show(getString(R.string.request_failed)+statusCode);
					}
					
				}
			});
		}
	}

}
