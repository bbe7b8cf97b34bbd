/*
 * Shows each MessageBean as a system_message_itme row, putting the message text in tv_messages and
 * its create time in tv_time through chained setText calls.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.MessageBean;

import java.util.List;

public class SystemMessageAdapter extends CommonAdapter<MessageBean>{

	public SystemMessageAdapter(Context context, List<MessageBean> messages) {
		super(context, messages, R.layout.system_message_itme);
	}

	@Override
	protected void setItemViewData(ViewHolder holder, MessageBean data) {
		holder.setText(R.id.tv_messages, data.getMessage())
		.setText(R.id.tv_time, data.getCreate_time());
	}

}
