/*
 * Binds chat list rows from ChatBean: avatar, doctor name, a type name, time and content text. It
 * also holds a helper that turns an Easemob EMMessage into one line of preview text according to
 * its message type.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.ChatBean;

import java.util.List;

public class InformationMyAdapter extends CommonAdapter<ChatBean> {
	public InformationMyAdapter(Context context, List<ChatBean> datas) {
		super(context, datas, R.layout.information_my_itme);
	}

	@Override
	protected void setItemViewData(ViewHolder holder, ChatBean data) {
		holder.setImageUrlPhotoBitmap(R.id.inf_my_head, data.getImg()).setText(R.id.the_doctor_name, data.getDoctor_name())
		.setText(R.id.the_doctor_genre, data.getName())
		.setText(R.id.the_doctor_time, data.getTime())
		.setText(R.id.the_doctor_content, data.getContent());
	}


	@SuppressWarnings("deprecation")
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		if (message != null) {
			// 得到消息类型
			EMMessage.Type messageType = message.getType();
			switch (messageType) {
			case LOCATION: // 位置消息
				// A received location is formatted with the sender id and returned at once; a sent
				// one just gets the location prefix.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getStrng(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				}else{
					digest = getStrng(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				// Image previews append the file name to the picture label.
				digest = getStrng(context, R.string.picture) + imageBody.getFileName();
				break;
			case VOICE:// 语音消息
				digest =  getStrng(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest =  getStrng(context, R.string.video);
				break;
			case TXT: 
				// Text messages flagged with the is_voice_call attribute get the voice-call label
				// in front. A missing attribute counts as false and gives the plain text.
				if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
				}
				break;
			case FILE: 
				digest = getStrng(context, R.string.file);
				break;
			// Any type not handled above prints an error and returns the empty string.
			default:
				System.err.println("error, unknow type");
				return "";
			}

			
		}

		return digest;
	}
	/**
	 * Resolves a string resource through the given context's resources.
	 */
	String getStrng(Context context, int resId){
		return context.getResources().getString(resId);
	}
}
