/*
 * Shows a fixed list of ten sample recharge rows in an ExpandListView inside a ScrollView, with no
 * data loaded from anywhere. The adapter reads amounts by position and picks the icon and text
 * colour from where the row sits in the list.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.view.ExpandListView;

/**
 * 类描述: 消费明细界面
 */
public class PurchaseHistoryActivity extends ParentActivity {

	private ExpandListView lv;
	private ScrollView sv;
	private mAdapter adapter;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.purchase_history_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("消费明细");
	}

	@Override
	protected void initView() {
		sv=(ScrollView) findViewById(R.id.sv);
		// Puts the scroll position back at the top while the view is set up.
		sv.smoothScrollTo(0,0);
		lv = (ExpandListView) findViewById(R.id.lv);
		adapter = new mAdapter(this);
		lv.setAdapter(adapter);
	}

	public class mAdapter extends BaseAdapter {
		/**
		 * Row i shows amounts[i]; e.g. position 9 shows "充值金额：0元" with the last-row icon.
		 */
		int[] amounts = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
		LayoutInflater inf;
		
		public mAdapter(Context context) {
			inf = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return amounts.length;
		}

		@Override
		public Object getItem(int position) {
			return amounts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
			// gets its holder back from that tag.
			if (convertView == null) {
				vh = new ViewHolder();
				// With a null parent the root's XML layout params are not applied.
				convertView = inf.inflate(R.layout.item_purchase_history_activity_layout, null);
				vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The last row gets zj_tu3, the first gets zj_tu1 with teal text, and the rest get
			// zj_tu2. Each row starts from the layout's text colours, as a recycled first row
			// would keep its teal.
			vh.tv_money.setTextColor(Color.rgb(51, 51, 51));
			vh.tv_time.setTextColor(Color.rgb(153, 153, 153));
			if (position == amounts.length - 1) {
				vh.ima_avatar.setImageResource(R.drawable.zj_tu3);
			} else if (position == 0) {
				vh.ima_avatar.setImageResource(R.drawable.zj_tu1);
				vh.tv_money.setTextColor(Color.rgb(62, 212, 193));
				vh.tv_time.setTextColor(Color.rgb(62, 212, 193));
			}else{
				vh.ima_avatar.setImageResource(R.drawable.zj_tu2);
			}
			
			vh.tv_money.setText("充值金额：" + amounts[position] + "元");

			return convertView;
		}
	}

	/**
	 * Caches a row's three child views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		ImageView ima_avatar;
		TextView tv_money;
		TextView tv_time;
	}
}
