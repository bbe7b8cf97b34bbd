/*
 * Walks the discovery tab from a fixed GPS position: each tile opens the institution list for its
 * kind, and a list shows the nearest first with distances. The list header opens a map of all of
 * them, and a store opens its products, a product page and a map of the store. Activities started
 * by a click are read back with started and built by hand, because Robolectric only records them.
 */
package com.dorvivan.yijianbao.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.baidu.mapapi.map.MapView;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.ui.BaiduActivity;
import com.dorvivan.yijianbao.ui.DrugDetailActivity;
import com.dorvivan.yijianbao.ui.DrugStoreActivity;
import com.dorvivan.yijianbao.ui.DrugStoreDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends MainTestBase {

	private static final int[] TILES = { R.id.ll_find_high_club, R.id.ll_find_test_center, R.id.ll_find_pharmacy,
			R.id.ll_find_private_clinic, R.id.ll_find_public_hospital, R.id.ll_find_geracomium,
			R.id.ll_find_private_hospital, R.id.ll_find_group_buying };

	@Test
	public void tilesListNearbyInstitutionsWithStoreProductsAndMaps() throws Exception {
		// The point is cleared so that the wait below sees it set from the position given by
		// setFix.
		LoginState.point = null;
		setFix(39.918, 116.405);
		MainActivity main = openTab("1", 1);
		AbSlidingPlayView banner = main.findViewById(R.id.mSlidingPlayView);
		waitFor(() -> pages(banner) == 2 && LoginState.point != null);

		// Tile i opens the list with org_id i+1, so kinds[2] carries "3" and kinds[4] carries "5".
		Intent[] kinds = new Intent[TILES.length];
		for (int i = 0; i < TILES.length; i++) {
			main.findViewById(TILES[i]).performClick();
			kinds[i] = started("DrugStoreActivity");
			assertEquals(String.valueOf(i + 1), kinds[i].getStringExtra("org_id"));
		}
		// a kind whose tile had no org_id before: two public hospitals, nearest first
		DrugStoreActivity hospitals = Robolectric.buildActivity(DrugStoreActivity.class, kinds[4]).setup().get();
		ListView hl = hospitals.findViewById(R.id.lv);
		waitFor(() -> count(hl) == 2);
		assertEquals("北京市第一人民医院", text(hl, 0, R.id.tv_name));

		DrugStoreActivity stores = Robolectric.buildActivity(DrugStoreActivity.class, kinds[2]).setup().get();
		ListView lv = stores.findViewById(R.id.lv);
		waitFor(() -> count(lv) == 2);
		assertEquals("同仁大药房", text(lv, 0, R.id.tv_name));
		// The nearer store is shown in metres, as 541m; the farther one is shown in kilometres
		// with one decimal, as 10.6km.
		assertEquals("541m", text(lv, 0, R.id.tv_distance));
		assertEquals("10.6km", text(lv, 1, R.id.tv_distance));

		stores.findViewById(R.id.header_right_one).performClick();
		Intent map = started("BaiduActivity");
		BaiduActivity all = Robolectric.buildActivity(BaiduActivity.class, map).setup().get();
		// The map of the whole list has two overlays, as many as the list has stores.
		assertEquals(2, ((MapView) all.findViewById(R.id.bmapView)).getMap().getOverlays().size());

		click(lv, 0);
		Intent store = started("DrugStoreDetailActivity");
		DrugStoreDetailActivity detail = Robolectric.buildActivity(DrugStoreDetailActivity.class, store).setup().get();
		ListView products = detail.findViewById(R.id.expandListView);
		waitFor(() -> count(products) == 2);
		assertEquals("感冒灵颗粒", text(products, 0, R.id.tv_name));
		// The first product row shows 128 in tv_num, and the second product's page below shows 56.
		assertEquals("128", text(products, 0, R.id.tv_num));
		click(products, 1);
		DrugDetailActivity drug = Robolectric.buildActivity(DrugDetailActivity.class, started("DrugDetailActivity")).setup().get();
		assertEquals("维生素C片 补充维生素C。 56",
				text(drug, R.id.tv_name) + " " + text(drug, R.id.tv_content) + " " + text(drug, R.id.tv_num));

		// The store's map button starts a screen with type 1 and the store's coordinates as
		// strings, 39.915 and 116.41; the longitude key is spelled Longtitude.
		detail.findViewById(R.id.drug_dingwei).performClick();
		Intent one = next();
		assertEquals(1, one.getIntExtra("type", 0));
		assertEquals("39.915", one.getStringExtra("Latitude"));
		assertEquals("116.41", one.getStringExtra("Longtitude"));
	}
}
