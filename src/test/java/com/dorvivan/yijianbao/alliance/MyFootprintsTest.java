/*
 * Seeds user "1" with four footprints, two doctors and two goods, straight into the server data.
 * It then opens the footprint screen and checks that doctors fill the list and goods fill the
 * grid, each newest first. The expected times are built with DateUtils in the same way the screen
 * builds them, so the check holds in any time zone.
 */
package com.dorvivan.yijianbao.alliance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.ServerTestBase;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.MyFootprintActivity;
import com.dorvivan.yijianbao.utils.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class MyFootprintsTest extends ServerTestBase {

	@Test
	public void myFootprints() throws Exception {
		LoginState.setLogin(true);
		LoginState.setUid("1");
		// what the doctor and shop flows record, oldest first
		JsonArray foots = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("foots");
		// Each entry is type, id and a time in seconds.
		String[][] seen = { { "doctor", "2", "1717200000" }, { "goods", "3", "1717300000" }, { "doctor", "1", "1717400000" },
				{ "goods", "1", "1717500000" } };
		for (String[] s : seen) {
			JsonObject f = new JsonObject();
			f.addProperty("type", s[0]);
			f.addProperty("id", s[1]);
			f.addProperty("time", Long.parseLong(s[2]));
			foots.add(f);
		}
		MyFootprintActivity a = Robolectric.buildActivity(MyFootprintActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		GridView gv = (GridView) a.findViewById(R.id.gv);
		// The four footprints split by type, two into the list and two into the grid.
		waitFor(() -> lv.getAdapter().getCount() == 2 && gv.getAdapter().getCount() == 2);
		// Row 0 is doctor "1", seen at 1717400000, which is later than doctor "2" at 1717200000,
		// so the newest comes first.
		View d0 = lv.getAdapter().getView(0, null, lv);
		assertEquals("李明", text(d0, R.id.tv_name));
		assertEquals("主任医师", text(d0, R.id.tv_zhiwei));
		assertEquals("专注心血管疾病", text(d0, R.id.tv_content));
		assertEquals("王芳", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
		View g0 = gv.getAdapter().getView(0, null, gv), g1 = gv.getAdapter().getView(1, null, gv);
		assertEquals("家用电子血压计", text(g0, R.id.tv_name2));
		assertEquals("199.00", text(g0, R.id.tv_money2));
		// Goods "1" has the latest time and comes first. Its time in seconds with three zeros
		// appended, "1717500000000", is the millisecond string formatted for the expected label.
		assertEquals(DateUtils.getStrTime("1717500000000"), text(g0, R.id.tv_num2));
		assertEquals("维生素C片", text(g1, R.id.tv_name2));
		assertEquals(DateUtils.getStrTime("1717300000000"), text(g1, R.id.tv_num2));
	}
}
