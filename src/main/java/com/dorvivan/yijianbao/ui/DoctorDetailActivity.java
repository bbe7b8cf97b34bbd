/*
 * Shows one doctor's profile as a header above a list of reviews, and lets the signed-in user send
 * a flower, follow or unfollow, open a chat, or go on to book a video consultation.
 * setContentLayout reads the intent extras and registers a receiver that updates the follow label;
 * initView relies on those extras, and onDestroy unregisters the receiver. Every network action
 * goes through loadHttpData with one of the state constants, and onClick maps each click to one of
 * those states. The fields data, is_attention, is_follow and fensNum are shared by the response
 * callbacks, the click handler and the chat and booking launchers.
 */
package com.dorvivan.yijianbao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.Attention;
import com.dorvivan.yijianbao.bean.CommentBean;
import com.dorvivan.yijianbao.bean.Doctor;
import com.dorvivan.yijianbao.bean.DoctorDetail;
import com.dorvivan.yijianbao.bean.Flower;
import com.dorvivan.yijianbao.bean.GetComment;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.DoctorDetailAdapter;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailActivity extends ParentActivity {
	
	/**
	 * Request codes for loadHttpData, whose switch picks the call by this value.
	 */
	private static final int DETAIL_FLOWERS = 0;//送鲜花
	private static final int DETAIL_SHOWSOLICITUDEFORR = 1;//+关注
	private static final int GETCOMMENT = 2;//获取评论信息
	private static final int DOCTORDETAIL = 3;//获取医生信息
	private static final int DETAIL_NOSHOWSOLICITUDEFORR = 4;//取消关注
	/**
	 * Replaced by the "id" extra in setContentLayout, which sets it to null when that extra is
	 * absent.
	 */
	private String doc_id = "45";
	private String doctor_name = "";
	private String pname = "";
	private String hosname = "";
	private RelativeLayout doctor_detail_chat;
	private RelativeLayout doctor_detail_video;
	private TextView doctor_detail_flowers;
	private TextView doctor_detail_showsolicitudeforr;
	private TextView doctor_detail_follower;

	private TextView doctor_detail_name;
	private TextView doctor_detail_type;
	private TextView doctor_detail_hospital;
	private TextView doctor_detail_idiograph;
	private TextView doctor_detail_speciality;

	private ImageView doctor_detail_head;
	private String doctor_info;
	private ListView mListView;
	private View viewHeader;
	private DoctorDetailAdapter adapter;
	private List<CommentBean> datas;
	/**
	 * 0 means not followed and any other value means followed; it starts from the intent, changes
	 * on follow and unfollow, and the receiver also sets it.
	 */
	private int is_attention;
	/**
	 * 1 means a flower was already sent; only that value changes the flower label.
	 */
	private int is_follow;
	/**
	 * Local fan count, so that follow and unfollow can change the shown number without reloading
	 * the profile.
	 */
	private int fensNum = 0;
	/**
	 * Filled by the doctor-detail response and read by the chat launcher, so it stays null until
	 * that response arrives.
	 */
	private Doctor data = null;
	private RelativeLayout mrl;
	private MyDoctorDetaiReceiver receiver;
	public static final String doctorDetailReceiver = "doctorDetailReceiver";
	/**
	 * getIntExtra falls back to 0, so an intent without these extras shows the doctor as not
	 * followed and no flower sent.
	 */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.doctor_detail_activity);
		doctor_name = getIntent().getStringExtra("doctor_name");
		hosname = getIntent().getStringExtra("hos_name");
		doctor_info = getIntent().getStringExtra("doctor_info");
		pname = getIntent().getStringExtra("pname");
		doc_id = getIntent().getStringExtra("id");
		is_attention = getIntent().getIntExtra("is_attention", 0);
		is_follow = getIntent().getIntExtra("is_follow", 0);
		
		receiver = new MyDoctorDetaiReceiver();
		this.registerReceiver(receiver, new IntentFilter(doctorDetailReceiver));
		
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("医生详情");

	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void initView() {

		mListView = (ListView) findViewById(R.id.doctor_detail_list);

		// The header stays hidden until the doctor-detail response succeeds, so an empty profile
		// is never shown.
		viewHeader = View.inflate(getApplicationContext(), R.layout.doctor_detail_head, null);
		viewHeader.setVisibility(View.GONE);
		doctor_detail_chat = (RelativeLayout) viewHeader.findViewById(R.id.doctor_detail_chat);
		doctor_detail_video = (RelativeLayout) viewHeader.findViewById(R.id.doctor_detail_video);
		
		doctor_detail_flowers = (TextView) viewHeader.findViewById(R.id.doctor_detail_flowers);
		doctor_detail_showsolicitudeforr = (TextView) viewHeader.findViewById(R.id.doctor_detail_showsolicitudeforr);
		doctor_detail_follower = (TextView) viewHeader.findViewById(R.id.doctor_detail_follower);
		if (is_attention == 0) {
			doctor_detail_showsolicitudeforr.setText("+关注");
		} else {
			doctor_detail_showsolicitudeforr.setText("+已关注");
		}
		if (is_follow == 1) {
			doctor_detail_flowers.setText("已送");
		}

		doctor_detail_name = (TextView) viewHeader.findViewById(R.id.doctor_detail_name);
		doctor_detail_type = (TextView) viewHeader.findViewById(R.id.doctor_detail_type);
		doctor_detail_hospital = (TextView) viewHeader.findViewById(R.id.doctor_detail_hospital);
		doctor_detail_idiograph = (TextView) viewHeader.findViewById(R.id.doctor_detail_idiograph);

		doctor_detail_speciality = (TextView) viewHeader.findViewById(R.id.doctor_detail_speciality);

		doctor_detail_head = (ImageView) viewHeader.findViewById(R.id.doctor_detail_head);
		

		doctor_detail_flowers.setOnClickListener(this);
		doctor_detail_chat.setOnClickListener(this);
		doctor_detail_showsolicitudeforr.setOnClickListener(this);
		
		mrl = (RelativeLayout)viewHeader.findViewById(R.id.zhanwu);

		mListView.addHeaderView(viewHeader);

		doctor_detail_video.setOnClickListener(this);
		
		datas = new ArrayList<CommentBean>();
		adapter = new DoctorDetailAdapter(DoctorDetailActivity.this, datas);
		mListView.setAdapter(adapter);

		// GETCOMMENT falls through to the DOCTORDETAIL case, so this call requests both the
		// reviews and the doctor details.
		loadHttpData(DOCTORDETAIL);
		loadHttpData(GETCOMMENT);

	}

	@Override
	protected void loadHttpData(int state) {
		// Only a logged-in user reaches any request, including the profile and the reviews;
		// otherwise NoLoginUtils.userNoLogin runs instead.
		if(LoginState.login){
			HttpApi http = new HttpApi(context);
			switch (state) {
			case GETCOMMENT:
				http.doctorGetcomment(doc_id, 0, 0, new MyAbStringHttpResponseListener(context) {

					@Override
					public void onSuccess(int statusCode, String content) {
						GetComment getComment = JsonUtils.toBean(content, new TypeToken<GetComment>() {
						}.getType());
						// Status 1 with a non-empty list appends the reviews; status 1 with an
						// empty or missing list shows the placeholder layout instead, and any
						// other response leaves the list unchanged.
						if (getComment != null && getComment.getStatus() == 1) {
							List<CommentBean> listdata = getComment.getData();
							if (listdata != null && listdata.size() != 0) {
								adapter.addDatas(listdata);
								adapter.notifyDataSetChanged();
							} else {
								mrl.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				// falls through: the doctor info is loaded as well
			case DOCTORDETAIL:
				http.doctorDetail(doc_id, new MyAbStringHttpResponseListener(context) {

					@Override
					public void onSuccess(int statusCode, String content) {
						DoctorDetail doctorDetail = JsonUtils.toBean(content, new TypeToken<DoctorDetail>() {
						}.getType());
						if (doctorDetail != null && doctorDetail.getStatus() == 1) {
							viewHeader.setVisibility(View.VISIBLE);
							data = doctorDetail.getData();
							doctor_detail_name.setText(data.getDoctor_name());
							doctor_detail_type.setText(data.getName());
							doctor_detail_hospital.setText(data.getHos_name());
							doctor_detail_idiograph.setText(data.getSign());
							doctor_detail_speciality.setText(data.getInfo());
							// Seeds the local fan counter from the response, so later follows and
							// unfollows adjust the server's figure.
							fensNum = Integer.valueOf(data.getFans_num());
							doctor_detail_follower.setText("粉丝" + data.getFans_num());
							MyImageLoader.displayPhoto(context, doctor_detail_head, data.getImg());

						}
					}
				});

				break;
			case DETAIL_FLOWERS:
				http.doctorFlower(doc_id, LoginState.uid, new MyAbStringHttpResponseListener(context) {

					@Override
					public void onSuccess(int statusCode, String content) {
						Flower flower = JsonUtils.toBean(content, new TypeToken<Flower>() {
						}.getType());
						// A response without a message is ignored, even when its status is 1.
						if (flower != null && flower.getMsg() != null) {
							if (flower.getStatus() == 1) {
								MToast.showToast(context, "给了医生一朵小红花");
								is_follow = 1;
								doctor_detail_flowers.setText("已送");
								// Notifies receivers of this action that a flower was sent to this
								// doctor, passing the flag as the string "1" together with the
								// doctor ID.
								sendBroadcast(new Intent("com.thedoctor.isfollow").putExtra("is_follow", "1").putExtra("id", doc_id));
							} else {
								MToast.showToast(context, flower.getMsg());
							}

						}
					}
				});
				break;
			case DETAIL_SHOWSOLICITUDEFORR:
				http.doctorAttention(doc_id, LoginState.uid, new MyAbStringHttpResponseListener(context) {

					@Override
					public void onSuccess(int statusCode, String content) {
						Attention attention = JsonUtils.toBean(content, new TypeToken<Attention>() {
						}.getType());
						// On status 1 the counter goes up by one, so 12 fans becomes 13, and the
						// label switches to followed.
						if (attention != null && attention.getStatus() == 1) {
							is_attention = 1;
							doctor_detail_follower.setText("粉丝" + (fensNum = fensNum + 1));
							doctor_detail_showsolicitudeforr.setText("+已关注");
							sendBroadcast(new Intent("com.thedoctor.isfollow").putExtra("is_attention", "1").putExtra("id", doc_id));

						}

					}
				});
				break;
			case DETAIL_NOSHOWSOLICITUDEFORR: //取消关注
				TypeToken<Attention> token = new TypeToken<Attention>() {};
				http.QXYSGZ(LoginState.uid, doc_id, new MyJsonAbStringHttpResponseListener<Attention>(this, token) {

					@Override
					public void onSuccess(Attention jsonBean) {
						// No status field is read here: whenever the listener delivers onSuccess,
						// the state resets to not followed and the counter drops by one, so 13
						// fans becomes 12.
						is_attention = 0;
						doctor_detail_follower.setText("粉丝" + (fensNum = fensNum - 1));
						doctor_detail_showsolicitudeforr.setText("+关注");
						sendBroadcast(new Intent("com.thedoctor.isfollow").putExtra("is_attention", "0").putExtra("id", doc_id));
					}
				});
				break;

			}
		}else{
			NoLoginUtils.userNoLogin(context);
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.doctor_detail_flowers:
			loadHttpData(DETAIL_FLOWERS);
			
			break;
		case R.id.doctor_detail_chat:
			// When the chat service is connected, the chat opens only once the doctor details have
			// loaded; otherwise the app first logs into the chat service and opens the chat if
			// that login succeeds.
			if(EMChatManager.getInstance().isConnected()){
				if(data != null){
					startChatActivity();
				}
			}else{
				HuanXiNoLogin.login(DoctorDetailActivity.this, ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener() {
					
					@Override
					public void loginState(Boolean islogin) {
						if(islogin){
							startChatActivity();
						}
						
					}
				});
			}
			
			break;

		case R.id.doctor_detail_video:
			// Booking follows the same connect-first rule but does not wait for the doctor
			// details, since it uses only the values taken from the intent.
			if(EMChatManager.getInstance().isConnected()){
				startCalendarActivity();
			}else{
				HuanXiNoLogin.login(DoctorDetailActivity.this, ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener() {
					
					@Override
					public void loginState(Boolean islogin) {
						if(islogin){
							startCalendarActivity();
						}
						
					}
				});
			}
			break;

		case R.id.doctor_detail_showsolicitudeforr:	//+关注
			// The same view toggles: is_attention 0 sends a follow request, and any other value
			// sends an unfollow request.
			if (is_attention == 0) {
				loadHttpData(DETAIL_SHOWSOLICITUDEFORR);
			} else {
				loadHttpData(DETAIL_NOSHOWSOLICITUDEFORR);
			}
			break;
		}

	}

	/**
	 * Sets this doctor as the chat target, then opens the booking calendar with the doctor_name,
	 * hos_name and pname values read from the intent.
	 */
	private void startCalendarActivity() {
		ChatUser.setToUserId(doc_id);
		Intent calendar = new Intent(context, CalendarActivity.class);
		calendar.putExtra("doc_id", doc_id);
		calendar.putExtra("hos_name", hosname);
		calendar.putExtra("doc_name",doctor_name);
		calendar.putExtra("zhicheng",pname);
		startActivity(calendar);
	}
	
	private void startChatActivity() {
		// ChatUser.toUserId is read back below, so this setter must run before the intent is
		// built.
		ChatUser.setToUserId(doc_id);
		Intent chat = new Intent(context, ChatActivity.class);
		chat.putExtra("userId", ChatUser.toUserId);
		// The remaining extras come from data, so this method needs the doctor-detail response to
		// have arrived.
		chat.putExtra("id", data.getId());
		chat.putExtra("name", data.getDoctor_name());
		chat.putExtra("img", data.getImg());
		chat.putExtra("is", "0");
		chat.putExtra("dz", data.getHos_name());
		chat.putExtra("pname", data.getName());
		chat.putExtra("is_attention", is_attention);
		startActivity(chat);
	}
	
	/**
	 * Resets the follow state from the int extra of a doctorDetailReceiver broadcast; a broadcast
	 * without that extra counts as 0 and shows the label as not followed, and the fan count is
	 * left unchanged.
	 */
	public class MyDoctorDetaiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			is_attention = intent.getIntExtra("is_attention", 0);
			if (is_attention==1) {
				doctor_detail_showsolicitudeforr.setText("+已关注");
			}else{
				doctor_detail_showsolicitudeforr.setText("+关注");
			}
		}
	}
}
