package com.dorvivan.yijianbao.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorvivan.yijianbao.ui.fragment.FindFragment;
import com.dorvivan.yijianbao.ui.fragment.HomeFragment;
import com.dorvivan.yijianbao.ui.fragment.InformationFragment;
import com.dorvivan.yijianbao.ui.fragment.MineFragment;
import com.dorvivan.yijianbao.ui.fragment.NewsContentFragment;

/**
 * The five pages of MainActivity's bottom tab bar, in the order of radio_button1..5: home, find,
 * news, messages, mine. Pages are created once and kept; setPrimaryItem switches which one shows.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	public static final int TAB_COUNT = 5;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		switch (i) {
		case 1:
			return new FindFragment();
		case 2:
			// 资讯：全部新闻，无专题图片
			NewsContentFragment news = new NewsContentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type_id", "0");
			bundle.putString("img", "");
			bundle.putString("imgId", "");
			news.setArguments(bundle);
			return news;
		case 3:
			return new InformationFragment();
		case 4:
			return new MineFragment();
		default:
			return new HomeFragment();
		}
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
}
