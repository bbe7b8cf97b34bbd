package com.dorvivan.yijianbao.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;

/**
 * 视频通话: the call to a doctor for the booked time. Extras: "username" (the doctor's chat
 * name), "doctorname", "timeStr" (the seconds the call may last, an int or its text).
 * The chat service here offers no call manager, so the call is this screen's state: it shows "calling"
 * and the time left, and it ends when the user hangs up or the time is up.
 */
public class VideoCallActivity extends Activity implements View.OnClickListener {

	private TextView video_name;
	private TextView video_time;
	private Button video_hangup;

	/** 剩余秒数 */
	private int timeLeft;

	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeLeft--;
			if (timeLeft <= 0) {
				MToast.showToast(VideoCallActivity.this, R.string.video_time_up);
				hangup();
				return;
			}
			showTimeLeft();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_call_activity);

		video_name = (TextView) findViewById(R.id.video_name);
		video_time = (TextView) findViewById(R.id.video_time);
		video_hangup = (Button) findViewById(R.id.video_hangup);
		video_hangup.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		String username = extraString(extras, "username");
		String doctorname = extraString(extras, "doctorname");
		video_name.setText(doctorname != null ? doctorname : username);
		try {
			String time = extraString(extras, "timeStr");
			timeLeft = time != null ? Integer.parseInt(time.trim()) : 0;
		} catch (NumberFormatException e) {
			timeLeft = 0;
		}

		if (timeLeft <= 0) {
			MToast.showToast(this, R.string.video_time_up);
			finish();
			return;
		}
		showTimeLeft();
		handler.postDelayed(tick, 1000);
	}

	/** The extra as text, whatever type the caller put it as; null when absent. */
	private static String extraString(Bundle extras, String key) {
		if (extras == null) {
			return null;
		}
		Object value = extras.get(key);
		return value != null ? String.valueOf(value) : null;
	}

	private void showTimeLeft() {
		video_time.setText(getString(R.string.video_time_left, timeLeft / 60, timeLeft % 60));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_hangup) {
			hangup();
		}
	}

	/** 挂断 */
	private void hangup() {
		handler.removeCallbacks(tick);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
