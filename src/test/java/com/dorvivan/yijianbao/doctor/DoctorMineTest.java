/*
 * Drives the user's own doctor screens with Robolectric against the server, one test per job: the
 * followed-doctor list, adding a medical record and zooming its image, sending a VIP consultation,
 * and rating a past booking. Each test logs in as uid 1, builds the screens it needs and clicks
 * their views. It then waits for the replies to land and checks both the views and the server's
 * JSON data. The photo flow is shared through pickPhoto, which is called right after the click
 * that opens the photo chooser dialog.
 */
package com.dorvivan.yijianbao.doctor;

import static com.dorvivan.yijianbao.doctor.DoctorFindTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CommentBean;
import com.dorvivan.yijianbao.ui.CommentDoctorActivity;
import com.dorvivan.yijianbao.ui.DoctorDetailActivity;
import com.dorvivan.yijianbao.ui.MyAttentionDoctorActivity;
import com.dorvivan.yijianbao.ui.MyCase;
import com.dorvivan.yijianbao.ui.MyReservationActivity;
import com.dorvivan.yijianbao.ui.ScaleImageViewActivity;
import com.dorvivan.yijianbao.ui.VIPVisitActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs 5 and 7-9: my doctors, medical records, VIP consultation, rating the doctor of a booking. */
@RunWith(RobolectricTestRunner.class)
public class DoctorMineTest extends ServerTestBase {

	/**
	 * Runs every task queued on the main looper, so posted work is done before the view is read.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a photo from the gallery and crops it, as ImagePhoteUpload asks; the upload follows. */
	static void pickPhoto(Activity a) {
		// External storage is reported as mounted before the chooser option is clicked, so the
		// screen under test sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Must run after the click that opened the chooser, since it reads the latest dialog; each
		// child of its content layout is cast to TextView, and the one with the gallery label is
		// clicked.
		ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++)
			if ("从相册中选取".equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
		// Robolectric only records started activities, so the gallery request is read back and
		// answered by hand with a content URI; the screen then sends a crop request.
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's answer carries a 36 by 36 bitmap in the "data" extra, and the screen starts
		// its upload from there.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void myDoctors() throws Exception {
		// user() gives the seed user's data on the server, and the assertion after the unfollow
		// reads this same follows array. So adding "1" and "3" here makes the list show both
		// doctors.
		LoginState.setUid("1");
		JsonArray follows = user().getAsJsonArray("follows");
		follows.add("1");
		follows.add("3");
		ActivityController<MyAttentionDoctorActivity> c = Robolectric.buildActivity(MyAttentionDoctorActivity.class).setup();
		MyAttentionDoctorActivity a = c.get();
		ListView lv = a.findViewById(R.id.lv);
		// Waiting on the child count as well as the adapter count makes sure the rows are laid out
		// before getChildAt is used.
		waitFor(() -> lv.getAdapter().getCount() == 2 && lv.getChildCount() == 2);
		assertEquals("陈强", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

		// Row 0 is doctor "1"; its follow button unfollows it, which drops the row and leaves only
		// "3" in follows.
		lv.getChildAt(0).findViewById(R.id.tv_guanzhu).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[\"3\"]", follows.toString());

		((AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView)).footerLoading();
		// Loading the next page with one doctor left brings nothing new, shown by the
		// no-more-doctors toast.
		waitFor(() -> "亲,没有更多关注的医生了".equals(ShadowToast.getTextOfLatestToast()));
		// Position 0 is now doctor "3"; the detail intent carries is_attention 1 for a followed
		// doctor.
		lv.performItemClick(null, 0, 0);
		Intent detail = next(a);
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals(1, detail.getIntExtra("is_attention", 0));

		DoctorDetailActivity d = Robolectric.buildActivity(DoctorDetailActivity.class, detail).setup().get();
		d.findViewById(R.id.doctor_detail_showsolicitudeforr).performClick(); // unfollows
		// The button text turns back to the follow label once the unfollow is done.
		waitFor(() -> "+关注".equals(text(d, R.id.doctor_detail_showsolicitudeforr)));
		c.pause().resume(); // back on the list
		// After the resume the list reloads, and a count of 0 shows that the detail screen's
		// unfollow was stored.
		waitFor(() -> lv.getAdapter().getCount() == 0);
	}

	@Test
	public void medicalRecords() throws Exception {
		LoginState.setUid("1");
		MyCase a = Robolectric.buildActivity(MyCase.class).setup().get();
		ListView lv = a.findViewById(R.id.cast_list);
		waitFor(() -> lv.getAdapter() != null);
		// The header button starts a new record, and the picked photo becomes its one image; the
		// server's cases array then holds one entry.
		a.findViewById(R.id.header_right_one).performClick();
		pickPhoto(a);
		waitFor(() -> lv.getAdapter().getCount() == 1 && lv.getChildCount() == 1);
		assertEquals(1, user().getAsJsonArray("cases").size());

		GridView images = lv.getChildAt(0).findViewById(R.id.wdbl_gv);
		waitFor(() -> images.getChildCount() == 1);
		images.getChildAt(0).findViewById(R.id.wdbl_item_img).performClick();
		Intent scale = next(a);
		// The viewer gets the uploaded image's URL, which ends with the upload's name up1.
		assertTrue(scale.getStringExtra("url").endsWith("/img/up1"));

		ScaleImageViewActivity s = Robolectric.buildActivity(ScaleImageViewActivity.class, scale).setup().get();
		ImageView iv = s.findViewById(R.id.scale_iv);
		// Pending main-thread work is run before the starting scale is read, so any later change
		// comes from the taps.
		idle();
		float before = scaleOf(iv);
		long t = SystemClock.uptimeMillis();
		// The taps go down at t, up at t+50, down at t+100 and up at t+150, all at (100, 100). The
		// second down falls within the double-tap timeout of the first.
		for (long dt : new long[] { 0, 100 }) { // a double tap
			iv.dispatchTouchEvent(MotionEvent.obtain(t + dt, t + dt, MotionEvent.ACTION_DOWN, 100, 100, 0));
			iv.dispatchTouchEvent(MotionEvent.obtain(t + dt, t + dt + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertTrue(scaleOf(iv) > before);
	}

	/**
	 * Reads the horizontal scale from a copy of the view's image matrix; getValues fills the
	 * 9-entry array and MSCALE_X picks the x scale.
	 */
	private static float scaleOf(ImageView iv) {
		float[] v = new float[9];
		new Matrix(iv.getImageMatrix()).getValues(v);
		return v[Matrix.MSCALE_X];
	}

	@Test
	public void vipConsultation() throws Exception {
		LoginState.setUid("1");
		VIPVisitActivity a = Robolectric.buildActivity(VIPVisitActivity.class).setup().get();
		TextView age = a.findViewById(R.id.et_age);
		// Three submissions: an empty age fails, age 151 fails the limit of 150, and the third,
		// with age, sex, photo and text, goes through.
		a.findViewById(R.id.header_right).performClick();
		assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
		age.setText("151");
		a.findViewById(R.id.header_right).performClick();
		assertEquals("年龄不能大于150岁", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.ima2).performClick(); // 女: sex 0
		a.findViewById(R.id.rl_phone).performClick();
		pickPhoto(a);
		// The upload runs in the background, and its success toast is the signal that it finished
		// before the form is sent.
		waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		age.setText("35");
		((EditText) a.findViewById(R.id.et_content)).setText("反复头痛一个月");
		a.findViewById(R.id.header_right).performClick();
		waitFor(a::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject ask = server.data().getAsJsonArray("vip_asks").get(0).getAsJsonObject();
		// Parsing both sides compares JSON trees, so key order and spacing don't matter. The time
		// field is stripped first because it changes each run. Here uid and age are numbers and
		// sex is the string "0".
		assertEquals(JsonParser.parseString("{\"uid\":1,\"age\":35,\"sex\":\"0\",\"info\":\"反复头痛一个月\",\"img\":[\"up1\"]}"),
				JsonParser.parseString(ask.toString().replaceAll(",\"time\":\\d+", "")));
	}

	@Test
	public void rateTheDoctorOfABooking() throws Exception {
		LoginState.setUid("1");
		// The seeded order is a booking with doctor "3" dated yesterday, so the day is already
		// past when the reservation list shows it.
		user().add("orders", JsonParser.parseString("[{\"id\":\"7\",\"type\":\"3\",\"status\":\"5\",\"doc_id\":\"3\",\"date\":\""
				+ LocalDate.now().minusDays(1) + "\",\"time_ids\":[\"1\"],\"total\":\"100.00\"}]"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fifth tab holds the reservations entry; its intent is taken with next and used to
		// build the list screen by hand.
		main.findViewById(R.id.radio_button5).performClick();
		main.findViewById(R.id.rl_yuyue).performClick();
		MyReservationActivity r = Robolectric.buildActivity(MyReservationActivity.class, next(main)).setup().get();
		ListView rows = r.findViewById(R.id.lv);
		waitFor(() -> rows.getChildCount() == 1);
		// Clicking the booking's row starts the rating screen, whose intent is read back the same
		// way.
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		CommentDoctorActivity c = Robolectric.buildActivity(CommentDoctorActivity.class, next(r)).setup().get();
		c.findViewById(R.id.comment_show_two_two).performClick(); // under the first rating, then another
		c.findViewById(R.id.comment_rd_love).performClick();
		c.findViewById(R.id.comment_show_one_one).performClick();
		c.findViewById(R.id.comment_show_two_two).performClick();
		((EditText) c.findViewById(R.id.comment_et_text)).setText("看得很认真");
		c.findViewById(R.id.comment_submit).performClick();
		waitFor(c::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		DoctorDetailActivity d = Robolectric.buildActivity(DoctorDetailActivity.class,
				new Intent().putExtra("id", "3").putExtra("doctor_name", "陈强")).setup().get();
		ListView lv = d.findViewById(R.id.doctor_detail_list);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		CommentBean mine = (CommentBean) lv.getAdapter().getItem(1);
		// The new comment sits at adapter position 1, with the seed user's name, the text and the
		// two tags picked under the ratings.
		assertEquals("健康小明 看得很认真 [希望更热情, 希望更细致]", mine.getUsername() + " " + mine.getComment() + " " + mine.getTag());
		// Index 2 of the server's doctors is the entry rated here; its second comment must carry
		// order_id 7, which ties the rating to the booking.
		assertEquals("7", server.data().getAsJsonArray("doctors").get(2).getAsJsonObject().getAsJsonArray("comments")
				.get(1).getAsJsonObject().get("order_id").getAsString());
	}
}
