/*
 * Binds each doctor row and wires its chat and video buttons. Both buttons check the EMChatManager
 * connection at click time. When it is disconnected they log in through HuanXiNoLogin with
 * ChatUser.userId and go on only if the callback reports success. Chat opens ChatActivity and
 * video opens CalendarActivity, each after setting ChatUser's target user to the doctor's id. The
 * adapter's context is cast to Activity on the login path, so it must be one.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.DoctorGetListBean;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.ui.CalendarActivity;
import com.dorvivan.yijianbao.ui.TheDoctorActivity;

import java.util.List;

public class TheDoctorAdapter extends CommonAdapter<DoctorGetListBean>{

	public TheDoctorAdapter(Context context,
			List<DoctorGetListBean> doctorGetListBean) {
		super(context, doctorGetListBean, R.layout.the_doctor_itme);
	}

	@Override
	protected void setItemViewData(final ViewHolder holder, final DoctorGetListBean data) {
		final Button mThe_doctor_but_chat = holder.getItemView(R.id.the_doctor_but_chat);
		final Button the_doctor_but_video = holder.getItemView(R.id.the_doctor_but_video);
		holder.setText(R.id.the_doctor_name, data.getDoctor_name())
			.setText(R.id.the_doctor_genre, data.getName())
			.setText(R.id.the_doctor_idiograph, data.getInfo())
			.setText(R.id.the_doctor_flower, data.getLove_num())
			.setImageUrlPhotoBitmap(R.id.the_doctor_head, data.getImg());
		LinearLayout list_dj = holder.getItemView(R.id.list_dj);
		// Alternates white and list_gary backgrounds by position and sets one on every bind, since
		// a recycled row keeps whatever color it had before.
		if(holder.getPosition()%2 == 0){
			list_dj.setBackgroundColor(Color.WHITE);
		}else{
			list_dj.setBackgroundColor(context.getResources().getColor(R.color.list_gary));
		}
		// Only the exact string "0" hides the video button; null or any other value shows it.
		if("0".equals(data.getIs_video())){
			the_doctor_but_video.setVisibility(View.GONE);
		}else{
			the_doctor_but_video.setVisibility(View.VISIBLE);
		}
		mThe_doctor_but_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read from the holder when clicked rather than at bind time, so it names the row
				// this view currently shows; the value goes into a static field of
				// TheDoctorActivity.
				TheDoctorActivity.mPosition = holder.position;
				if (EMChatManager.getInstance().isConnected() ) {
					startChatActivity(data);
				} else {
					HuanXiNoLogin.login((Activity)context, ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener() {
						
						@Override
						public void loginState(Boolean islogin) {
							// A failed login ends here without starting any activity.
							if (islogin) {
								startChatActivity(data);
							}
						}
					});
				}
			}
		});
		
		
		

		the_doctor_but_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EMChatManager.getInstance().isConnected() ) {
					startCalendarActivity(data);
				} else {
					HuanXiNoLogin.login((Activity)context, ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener() {
						
						@Override
						public void loginState(Boolean islogin) {
							if (islogin) {
								startCalendarActivity(data);
							}
						}
					});
				}
			}
		});
		
	}
	/**
	 * 跳到聊天列表
	 */
	private void startChatActivity(DoctorGetListBean data) {
		// Runs before the intent is built because the userId extra is read back from
		// ChatUser.toUserId.
		ChatUser.setToUserId(data.getId());
		Intent chat = new Intent(context,ChatActivity.class);
		chat.putExtra("userId", ChatUser.toUserId);
		chat.putExtra("id", data.getId());
		chat.putExtra("name", data.getDoctor_name());
		chat.putExtra("img",  data.getImg());
		chat.putExtra("is", "0");
		chat.putExtra("dz",data.getHos_name());
		chat.putExtra("pname",data.getName());
		// A null is_attention becomes 0; any other value must parse as an integer, or
		// Integer.valueOf throws NumberFormatException.
		if(data.getIs_attention() != null){
			chat.putExtra("is_attention", Integer.valueOf(data.getIs_attention()));
		}else{
			chat.putExtra("is_attention", 0);
		}
		context.startActivity(chat);
	}
	/**
	 * 跳到预约视频页面
	 */
	private void startCalendarActivity(DoctorGetListBean data) {
		ChatUser.setToUserId(data.getId());
		Intent pact = new Intent(context,CalendarActivity.class);
		pact.putExtra("doc_id", data.getId());
		pact.putExtra("doc_name", data.getDoctor_name());
		// The title extra comes from getPname, while the chat intent's pname extra uses getName.
		pact.putExtra("zhicheng", data.getPname());
		pact.putExtra("hos_name", data.getHos_name());
		context.startActivity(pact);
	}

}
