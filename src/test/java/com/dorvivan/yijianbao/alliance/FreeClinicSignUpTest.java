/*
 * Opens the free clinic screen for activity "1" and checks the fields that the server fills. It
 * taps the first listed doctor and checks the detail intent. It then signs up through the header
 * button, which also finishes the clinic screen. On the sign-up form, a short phone number is
 * refused with a toast, and a valid one is sent and closes the form. Finally, under the server's
 * lock, the stored sign-up and the user's new collect entry for activity "1" are read back.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.ApplySignUpActivity;
import com.dorvivan.yijianbao.ui.DoctorDetailActivity;
import com.dorvivan.yijianbao.ui.FreeTreatmentActivity;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class FreeClinicSignUpTest extends ServerTestBase {

	@Test
	public void freeClinicAndSignUp() throws Exception {
		LoginState.setLogin(true);
		LoginState.setUid("1");
		// The "id" extra selects which clinic activity the screen asks the server for.
		Intent in = new Intent().putExtra("id", "1");
		FreeTreatmentActivity f = Robolectric.buildActivity(FreeTreatmentActivity.class, in).setup().get();
		LinearLayout docs = (LinearLayout) f.findViewById(R.id.LLhlv);
		// The doctor strip reaching two children is the signal that the reply has been handled.
		// The text fields are asserted only after it.
		waitFor(() -> docs.getChildCount() == 2);
		assertEquals("社区心血管免费义诊", text(f, R.id.yz_title));
		assertTrue(text(f, R.id.yz_content).startsWith("联盟专家走进社区"));
		assertEquals("北京市东城区和平里社区服务中心", text(f, R.id.yz_hdgc));
		assertEquals("010-65295000", text(f, R.id.yz_hdrx));
		assertEquals("2036-06-01 09:00 至 2036-06-01 12:00", text(f, R.id.yz_hdsj));
		assertEquals("京城心血管专科联盟", text(f, R.id.yz_zbdw));

		docs.getChildAt(0).performClick();
		Intent doc = shadowOf(f).getNextStartedActivity();
		assertEquals(DoctorDetailActivity.class.getName(), doc.getComponent().getClassName());
		assertEquals("1", doc.getStringExtra("id"));
		assertEquals("李明", doc.getStringExtra("doctor_name"));

		f.findViewById(R.id.header_right).performClick();
		Intent sign = shadowOf(f).getNextStartedActivity();
		assertEquals(ApplySignUpActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals("1", sign.getStringExtra("id"));
		// Opening the sign-up form also finishes this screen.
		assertTrue(f.isFinishing());

		ApplySignUpActivity s = Robolectric.buildActivity(ApplySignUpActivity.class, sign).setup().get();
		((EditText) s.findViewById(R.id.et_name)).setText("张三");
		((EditText) s.findViewById(R.id.et_photo)).setText("1380000");
		s.findViewById(R.id.tv_apply).performClick();
		// The seven-digit number is refused without a wait. The toast is read right after the
		// click, so this check must be made before any request is sent.
		assertEquals(s.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et_photo)).setText("13912345678");
		s.findViewById(R.id.tv_apply).performClick();
		// A valid number is sent to the server, and the success toast arrives later, so it is
		// waited for.
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(s.isFinishing());

		// Holding the server's monitor keeps these reads from interleaving with any code that
		// edits the data under the same lock.
		synchronized (server) {
			JsonObject signUp = server.data().getAsJsonArray("union_acts").get(0).getAsJsonObject()
					.getAsJsonArray("signs").get(0).getAsJsonObject();
			assertEquals("张三", signUp.get("name").getAsString());
			assertEquals("13912345678", signUp.get("phone").getAsString());
			JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
			// A sign-up also records a collect entry for the same activity id on user "1".
			assertEquals("1", user.getAsJsonArray("collects").get(0).getAsJsonObject().get("act_id").getAsString());
		}
	}
}
