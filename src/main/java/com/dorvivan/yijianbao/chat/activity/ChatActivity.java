/*
 * Shows one conversation with a doctor from the chat SDK and sends text messages to it.
 * loadHeadData picks the peer id and the title, and initView relies on it having run first, since
 * it opens the conversation by that id. Each send goes out through EMChatManager and is then
 * recorded on the server through HttpApi.messageAdd, without waiting for the chat send to finish.
 * The list is rebuilt from the conversation at creation, on every resume and after each send, and
 * the adapter reads the shared messages field.
 */
package com.dorvivan.yijianbao.chat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CommonBean;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.ParentActivity;
import com.dorvivan.yijianbao.utils.MToast;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一位医生的会话: the messages exchanged with the doctor and a line to send a text.
 * Extras read: "userId" (the doctor's id, which names the conversation; "id" if absent) and
 * "name". Extras are read by type-blind get(), as callers put some (is_attention) as an int or a
 * String.
 */
public class ChatActivity extends ParentActivity {

	/** 文本消息 */
	private static final int TYPE_TEXT = 1;

	private ListView chat_list;
	private EditText chat_input;
	private Button chat_send;

	/**
	 * Peer id that names the conversation and receives each message; null only when neither extra
	 * nor ChatUser supplies one.
	 */
	private String toUserId;
	private String name;

	private EMConversation conversation;
	/**
	 * Starts empty so the adapter has a list before the first refresh; refreshMessages then swaps
	 * in the list returned by getAllMessages.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.chat_activity);
	}

	@Override
	protected void loadHeadData() {
		Bundle extras = getIntent().getExtras();
		// Tried in order: "userId", then "id", then the static ChatUser.toUserId; e.g. an Intent
		// holding only the int 7 under "id" gives toUserId "7".
		toUserId = extraString(extras, "userId");
		if (toUserId == null) {
			toUserId = extraString(extras, "id");
		}
		if (toUserId == null) {
			toUserId = ChatUser.toUserId;
		}
		name = extraString(extras, "name");
		// An absent name shows as an empty title rather than the text "null".
		setHeadTitleName(name != null ? name : "");
	}

	/** The extra as text, whatever type the caller put it as; null when absent. */
	private static String extraString(Bundle extras, String key) {
		// No extras at all counts as every key absent.
		if (extras == null) {
			return null;
		}
		// Bundle.get returns the value as Object whatever its type, so an int 5 and a String "5"
		// both become "5".
		Object value = extras.get(key);
		return value != null ? String.valueOf(value) : null;
	}

	@Override
	protected void initView() {
		chat_list = (ListView) findViewById(R.id.chat_list);
		chat_input = (EditText) findViewById(R.id.chat_input);
		chat_send = (Button) findViewById(R.id.chat_send);
		// The activity itself takes the click; onClick picks the send button by its view id.
		chat_send.setOnClickListener(this);

		// Opens the conversation named by toUserId, so loadHeadData must already have set it.
		conversation = EMChatManager.getInstance().getConversation(toUserId);
		adapter = new MessageAdapter();
		chat_list.setAdapter(adapter);
		refreshMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the conversation each time the screen comes back to the front.
		refreshMessages();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.chat_send) {
			// Trimmed, so input of only spaces counts as empty and shows the chat_empty toast
			// without sending.
			String content = chat_input.getText().toString().trim();
			if (content.length() == 0) {
				MToast.showToast(context, R.string.chat_empty);
				return;
			}
			sendText(content);
		}
	}

	/**
	 * 发送文本消息: through the chat, then recorded on the server for the message centre.
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// The message goes to toUserId, the same id that names the conversation shown.
		message.setReceipt(toUserId);
		// The send runs asynchronously; only a failure reports back, by a toast posted with
		// runOnUiThread so it is shown on the UI thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MToast.showToast(context, R.string.chat_send_fail);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The input is cleared and the list refreshed at once, without waiting for the send
		// callback.
		chat_input.setText("");
		refreshMessages();

		HttpApi http = new HttpApi(context);
		TypeToken<CommonBean> token = new TypeToken<CommonBean>() {
		};
		// Records the text on the server under the app uid with type 1 (TYPE_TEXT); it is called
		// even if the chat send later fails, and this listener does nothing on success.
		http.messageAdd(LoginState.getUid(), toUserId, content, TYPE_TEXT,
				new MyJsonAbStringHttpResponseListener<CommonBean>(context, token) {
					@Override
					public void onSuccess(CommonBean jsonBean) {
					}
				});
	}

	private void refreshMessages() {
		// Guards calls made before initView has set conversation.
		if (conversation == null) {
			return;
		}
		// Replaces the list reference with the conversation's messages rather than copying them
		// into the old list, then tells the adapter.
		messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			// Scrolls to the newest message, the last index; e.g. five messages select position 4.
			chat_list.setSelection(adapter.getCount() - 1);
		}
	}

	/**
	 * 消息列表: sent messages on the right, received ones on the left.
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one; every row is restyled below, so a reused row
			// keeps no gravity or colours from its last message.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.chat_item_message, parent, false);
			}
			LinearLayout row = (LinearLayout) convertView.findViewById(R.id.chat_item_row);
			TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
			EMMessage message = getItem(position);
			MessageBody body = message.getBody();
			// A body that is not text shows as an empty bubble.
			text.setText(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "");
			// Direct.SEND marks a message this user sent, shown on the right; anything else goes
			// on the left.
			if (message.direct == EMMessage.Direct.SEND) {
				row.setGravity(Gravity.RIGHT);
				text.setBackgroundColor(Color.parseColor("#1aab9d"));
				text.setTextColor(Color.WHITE);
			} else {
				row.setGravity(Gravity.LEFT);
				text.setBackgroundColor(Color.parseColor("#dddddd"));
				text.setTextColor(Color.parseColor("#333333"));
			}
			return convertView;
		}
	}
}
