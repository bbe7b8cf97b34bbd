// Stand-in for the AndBase base activity: a support-v4 FragmentActivity whose setAbContentView sets the content layout.
package com.ab.activity;

import android.support.v4.app.FragmentActivity;

public class AbActivity extends FragmentActivity {

	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
