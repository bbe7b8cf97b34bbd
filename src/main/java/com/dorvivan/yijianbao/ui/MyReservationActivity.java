/*
 * Lists the logged-in user's doctor appointments in a pull-to-refresh list, fetching them page by
 * page and appending each page to the adapter's list. A repeating one-second countdown timer walks
 * the rows on screen and sets each order's is_video flag and call button by whether the current
 * time in seconds lies in that order's window. Tapping a call button stores the order id and calls
 * loadHttpData with state 1, which asks the server whether the call may start, then opens the
 * video call screen, logging into chat first if not connected. Tapping a row opens the doctor
 * comment screen.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DoctorOrder;
import com.dorvivan.yijianbao.bean.UserDoctorOrder;
import com.dorvivan.yijianbao.bean.UserIsVideo;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.VideoCallActivity;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;

import java.util.ArrayList;
import java.util.List;

public class MyReservationActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener
{
	@Override
	protected void setContentLayout()
	{
		setContentView(R.layout.my_reservation_activity_layout);
	}

	private AbPullToRefreshView	mAbPullToRefreshView	= null;

	@Override
	protected void loadHeadData()
	{
		setHeadTitleName("我的预约");
	}

	/**
	 * Page index sent with each list request; 0 is the first page and is restored by a header
	 * refresh.
	 */
	private int							currentPage	= 0;
	private ListView					lv;
	private MyTimer						timer;
	private List<DoctorOrder>			ordDoctorList;
	private mLVAdapter					adapter;
	/**
	 * Call length taken from the server's tv_time and passed as the "timeStr" extra to the video
	 * screen.
	 */
	private int							timeStr;

	@Override
	protected void initView()
	{
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new mOnItemClick());
		ordDoctorList = new ArrayList<DoctorOrder>();
		adapter = new mLVAdapter(this, ordDoctorList);
		lv.setAdapter(adapter);
		loadHttpData(0, null);
	}

	/**
	 * State 0 fetches page currentPage of orders; state 1 checks whether the order in orderId may
	 * start a call, with data as the tapped order. Any other state does nothing.
	 */
	protected void loadHttpData(int state, final DoctorOrder data)
	{
		HttpApi http = new HttpApi(context);
		if (state == 0)
		{
			TypeToken<UserDoctorOrder> token = new TypeToken<UserDoctorOrder>()
			{
			};
			http.userDoctorOrder(LoginState.getUid(), 0, currentPage, new MyJsonAbStringHttpResponseListener<UserDoctorOrder>(context, token)
			{
				@Override
				public void onSuccess(UserDoctorOrder jsonBean)
				{
					// Results are appended, not replaced, which is why a header refresh empties
					// the list first.
					adapter.addDatas(jsonBean.getData());
					// A page-0 load cancels and drops any running timer so a fresh one starts
					// below; later pages keep the running timer.
					if (currentPage == 0)
					{
						if (timer != null)
						{
							timer.cancel();
						}
						timer = null;
					}
					if (timer == null)
					{
						// 100 seconds with 1-second ticks; MyTimer.onFinish chains a new one, so
						// ticks continue until onDestroy.
						timer = new MyTimer(100000, 1000);
						timer.start();
					}
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// Both are ended because this one callback serves header refreshes and footer
					// loads alike.
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
			});
		} else if (state == 1)
		{
			// Reads orderId, which the call button's click handler sets just before calling this.
			http.userIsDocOrder(LoginState.uid, orderId, new MyAbStringHttpResponseListener()
			{
				@Override
				public void onSuccess(int statusCode, String content)
				{
					TypeToken<UserIsVideo> token = new TypeToken<UserIsVideo>()
					{
					};
					final UserIsVideo userVideo = JsonUtils.toBean(content, token);
					if (userVideo != null)
					{
						if (userVideo.getStatus() == 1)
						{
							// Kept in a field so startVideoActivity can put it in the intent.
							timeStr = userVideo.getData().getTv_time();
							// Starts the call directly when chat is connected; otherwise it logs
							// in first and starts only if login succeeds.
							if (EMChatManager.getInstance().isConnected())
							{
								startVideoActivity(data);
							} else
							{
								HuanXiNoLogin.login((Activity) context, ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener()
								{
									@Override
									public void loginState(Boolean islogin)
									{
										if (islogin)
										{
											startVideoActivity(data);
										}
									}
								});
							}
						} else if (userVideo.getMsg() != null)
						{
							MToast.showToast(context, userVideo.getMsg());
						}
					} else
					{
						// A reply that does not parse gets this fixed message; a parsed reply
						// whose status is not 1 shows the server's own message, if any.
						MToast.showToast(context, "亲,时间还未到,请稍等");
					}
				}
			});
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops ticks from touching the list after the screen is gone.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Sets the chat target to the doctor and passes the doctor's details to the calendar screen.
	 */
	private void startCalendarActivity(DoctorOrder data)
	{
		ChatUser.setToUserId(data.getDoc_id());
		Intent intent = new Intent(context, CalendarActivity.class);
		intent.putExtra("doc_id", data.getDoc_id());
		intent.putExtra("hos_name", data.getHos_name());
		intent.putExtra("doc_name", data.getDoctor_name());
		intent.putExtra("zhicheng", data.getName());
		startActivity(intent);
	}

	private void startVideoActivity(DoctorOrder data)
	{
		// Must run before the intent is built, because the "username" extra reads
		// ChatUser.toUserId.
		ChatUser.setToUserId(data.getDoc_id());
		Intent intent = new Intent(context, VideoCallActivity.class);
		intent.putExtra("username", ChatUser.toUserId);
		intent.putExtra("doctorname", data.getDoctor_name());
		intent.putExtra("timeStr", timeStr);
		startActivity(intent);
	}

	class MyTimer extends CountDownTimer
	{

		public MyTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Replaces the finished timer so the visible rows keep being checked every second.
			timer = new MyTimer(100000, 1000);
			timer.start();
		}

		/**
		 * Shows the call button on visible rows whose appointment window is currently open.
		 */
		@Override
		public void onTick(long millisUntilFinished)
		{
			List<DoctorOrder> datas = adapter.getDatas();
			int firstVisiblePosition = lv.getFirstVisiblePosition();
			int lastVisiblePosition = lv.getLastVisiblePosition();
			// The loop runs visibleCount + 1 times, with i as the child index and
			// firstVisiblePosition + i as the data index; e.g. first 3 and last 7 map children
			// 0..4 to orders 3..7.
			int visibleCount = lastVisiblePosition - firstVisiblePosition;
			for (int i = 0; i <= visibleCount; i++)
			{
				View view = lv.getChildAt(i);
				if (view != null)
				{
					ViewHolder mHolder = (ViewHolder) view.getTag();
					// Times are in seconds, with create_date as the start and tv_time as the
					// length; e.g. create_date 1000 and tv_time 600 show the button for 1000
					// through 1599.
					if (System.currentTimeMillis() / 1000 >= datas.get(firstVisiblePosition + i).getCreate_date() && System.currentTimeMillis() / 1000 < datas.get(firstVisiblePosition + i).getCreate_date() + datas.get(firstVisiblePosition + i).getTv_time())
					{
						TextView tv_fqth = mHolder.getItemView(R.id.tv_fqth);
						// The flag is stored on the order too, so setItemViewData shows the same
						// state when a row is rebound while scrolling.
						datas.get(firstVisiblePosition + i).setIs_video("1");
						tv_fqth.setEnabled(true);
						tv_fqth.setVisibility(View.VISIBLE);
					} else
					{
						TextView tv_fqth = mHolder.getItemView(R.id.tv_fqth);
						datas.get(firstVisiblePosition + i).setIs_video("0");
						tv_fqth.setEnabled(false);
						tv_fqth.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// Starting from page 0, a footer load sets 1 and then increments, so it requests page 2;
		// after that each load adds one.
		if (currentPage == 0)
		{
			currentPage = 1;
		}
		currentPage++;
		loadHttpData(0, null);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		currentPage = 0;
		// Page 0 is reloaded into an emptied list because results are appended. The list is told
		// at once, so the timer's ticks see no old rows while the reply is awaited.
		ordDoctorList.clear();
		adapter.notifyDataSetChanged();
		loadHttpData(0, null);
	}

	public class mLVAdapter extends CommonAdapter<DoctorOrder>
	{
		public mLVAdapter(Context context, List<DoctorOrder> datas)
		{
			super(context, datas, R.layout.item_my_reservation_activity_listview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, final DoctorOrder data)
		{
			holder.setText(R.id.tv_name, data.getDoctor_name())
					.setText(R.id.tv_zhiwei, data.getName())
					.setText(R.id.tv_content, data.getSign())
					.setText(R.id.tv_time, data.getTimestr() + " 约定时间").setImageUrlPhotoBitmap(R.id.ima_avatar, data.getImg());
			RelativeLayout rl_bg = holder.getItemView(R.id.rl_bg);
			TextView tv_fqth = holder.getItemView(R.id.tv_fqth);
			tv_fqth.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Stored in the field because loadHttpData reads the order id from there for
					// state 1.
					orderId = data.getOrder_id();
					loadHttpData(1, data);
				}
			});
			// is_video "1", set by the timer or by the server, shows the button; any other value
			// hides it.
			if ("1".equals(data.getIs_video()))
			{
				tv_fqth.setEnabled(true);
				tv_fqth.setVisibility(View.VISIBLE);
			} else
			{
				tv_fqth.setEnabled(false);
				tv_fqth.setVisibility(View.GONE);
			}
			// Even and odd positions alternate between white and the list_gary color.
			if (holder.getPosition() % 2 == 0)
			{
				rl_bg.setBackgroundColor(Color.WHITE);
			} else
			{
				rl_bg.setBackgroundColor(context.getResources().getColor(R.color.list_gary));
			}
		}
	}

	public class mOnItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			DoctorOrder data = adapter.getDatas().get(position);
			Intent intent = new Intent(context, CommentDoctorActivity.class);
			intent.putExtra("doc_id", data.getDoc_id());
			intent.putExtra("order_id", data.getOrder_id());
			startActivity(intent);
		}
	}

	/**
	 * Empty until a call button is tapped.
	 */
	private String	orderId	= "";

}
