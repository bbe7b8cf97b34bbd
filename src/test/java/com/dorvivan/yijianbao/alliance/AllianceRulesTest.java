/*
 * Checks alliance rules against the server data: sign-up to an ended activity is refused, a phone
 * may sign up once, a guest sign-up adds nothing to the seed user's collects, and the detail
 * screen reached from search shows each user's own follow state. signUp opens ApplySignUpActivity
 * for an activity id, fills name and phone and presses apply. The follow test runs the same search
 * twice, as guest and as uid 1, with the search history cleared each time.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.ApplySignUpActivity;
import com.dorvivan.yijianbao.ui.SearchActivity;
import com.dorvivan.yijianbao.ui.YiMengTongDetailActivity;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

/** The rules the alliance jobs rest on: who may sign up when, and whose follow state a screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AllianceRulesTest extends ServerTestBase {

	/**
	 * The activity id goes in the "id" extra; the phone is typed into et_photo.
	 */
	private ApplySignUpActivity signUp(String act, String phone) {
		ApplySignUpActivity s = Robolectric.buildActivity(ApplySignUpActivity.class, new Intent().putExtra("id", act))
				.setup().get();
		((EditText) s.findViewById(R.id.et_name)).setText("李四");
		((EditText) s.findViewById(R.id.et_photo)).setText(phone);
		s.findViewById(R.id.tv_apply).performClick();
		return s;
	}

	private JsonArray user1(String key) {
		// The named array of the seed user, the first entry of users.
		return server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray(key);
	}

	@Test
	public void signUpIsRefusedWhenExpiredOrTwiceAndCollectsOnlyForTheUser() throws Exception {
		LoginState.setUid("1");
		// Activity 2 has ended: refused, and the screen stays open.
		ApplySignUpActivity expired = signUp("2", "13912345678");
		waitFor(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(expired.isFinishing());

		// As guest (uid -1) the sign-up to activity 1 succeeds, but the seed user's collects stay
		// empty.
		LoginState.setUid("-1");
		ApplySignUpActivity guest = signUp("1", "13912345678");
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, user1("collects").size());
		// The same phone again is refused, and activity 1, the first of union_acts, still holds
		// one sign-up.
		ApplySignUpActivity twice = signUp("1", "13912345678");
		waitFor(() -> "该手机号已报名".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());
		assertEquals(1, server.data().getAsJsonArray("union_acts").get(0).getAsJsonObject().getAsJsonArray("signs").size());
		guest.finish();
	}

	@Test
	public void followNeedsLoginAndSearchShowsTheUsersOwnFollowState() throws Exception {
		LoginState.setLogin(true);
		JsonArray followed = new JsonArray();
		followed.add(new JsonPrimitive("2"));
		// The seed user now follows union 2 in the server data.
		server.data().getAsJsonArray("users").get(0).getAsJsonObject().add("unions", followed);
		for (String uid : new String[] { "-1", "1" }) {
			LoginState.setUid(uid);
			// Empty history so both passes start alike.
			SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "ymt_search_history", "");
			SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
			// Uses AllianceSearchDetailTest's search helper; the query must give exactly one row.
			AllianceSearchDetailTest.search(a, "中医");
			ListView lv = (ListView) a.findViewById(R.id.listview);
			waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			YiMengTongDetailActivity d = Robolectric
					.buildActivity(YiMengTongDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			// The guest sees the plain follow label and is asked to log in, with the label
			// unchanged; uid 1 sees the followed label for union 2.
			if (uid.equals("-1")) {
				assertEquals("关注", text(d, R.id.tv_guanzhu));
				d.findViewById(R.id.tv_guanzhu).performClick();
				waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals("关注", text(d, R.id.tv_guanzhu));
			} else {
				assertEquals("已关注", text(d, R.id.tv_guanzhu));
			}
		}
	}
}
