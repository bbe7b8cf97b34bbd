/*
 * Covers two failures on the main screens: a chat message to a doctor id the server does not know,
 * and an institution list with no location fix. Both tests check that the failure is shown, by a
 * toast or by empty distance labels, and that nothing else is stored.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.ui.DrugStoreActivity;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

/** The rules the main screen's jobs rest on, where a call goes wrong. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest extends MainTestBase {

	@Test
	public void aMessageToAnUnknownDoctorIsRefusedAndLeavesNoTrace() throws Exception {
		LoginState.setUid("1");
		// Logging in as uid 1 and waiting for the connection both come before the chat screen is
		// built, so the send goes through a connected client.
		EMChatManager.getInstance().login("1", "1", null);
		waitFor(() -> EMChatManager.getInstance().isConnected());
		ChatActivity chat = Robolectric
				.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("userId", "99"))
				.setup().get();
		((EditText) chat.findViewById(R.id.chat_input)).setText("在吗");
		chat.findViewById(R.id.chat_send).performClick();
		waitFor(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
		// chats still has 3 entries and the first user's foots stays empty, so the refused message
		// left no record.
		JsonObject u = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
		assertEquals(3, server.data().getAsJsonArray("chats").size());
		assertEquals(0, u.getAsJsonArray("foots").size());
	}

	@Test
	public void withoutALocationFixInstitutionsComeWithoutDistances() throws Exception {
		// With no point and no setFix, the list still loads its two institutions, and both
		// distance labels are empty strings.
		LoginState.point = null;
		DrugStoreActivity stores = Robolectric.buildActivity(DrugStoreActivity.class,
				new Intent(app, DrugStoreActivity.class).putExtra("org_id", "3")).setup().get();
		ListView lv = stores.findViewById(R.id.lv);
		waitFor(() -> count(lv) == 2);
		assertEquals("", text(lv, 0, R.id.tv_distance));
		assertEquals("", text(lv, 1, R.id.tv_distance));
	}
}
