/*
 * Fills one month page of a 42-cell calendar grid, six weeks of seven days. The constructor turns
 * a base date plus a month offset into the target year and month, then asks SpecialCalendar for
 * its first weekday and day counts. getView maps each cell to a day of the previous, current or
 * next month, records it as a CalendarBean and styles it. Days listed in sparse under this page's
 * offset are shown as bookable, and tapping such a day stores it in
 * CalendarActivity.selectCalendar. Every tap also broadcasts the day and, for cells outside the
 * month, which way to jump.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.CalendarBean;
import com.dorvivan.yijianbao.ui.CalendarActivity;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.SpecialCalendar;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private int stepYear;
	private int stepMonth;
	private SpecialCalendar sc;
	/**
	 * Month offset of this page, and also the key under which sparse holds the page's bookable
	 * days.
	 */
	private int currentjumpPage=0;
	
	class ViewHolder{
		TextView tv_calander_text;
		ImageView iv_grid_item_true;
		RelativeLayout rl_grid_item_bg;
	}
	/**
	 * Filled lazily by getView, so a cell's entry exists only after it has been drawn once; the
	 * click handlers read it then.
	 */
	private CalendarBean[] calendarBean;
	public CalendarAdapter(Context context, int jumpMonth,int year,int month,int day) {
		calendarBean = new CalendarBean[42];
		this.context = context;
		this.sc = new SpecialCalendar();
		stepYear = year;
		this.currentjumpPage = jumpMonth;
		// Normalises month+offset into 1..12 with a year carry. Example with base month 5: offset
		// 7 gives 12, an exact multiple, so same year and month 12; offset 10 gives 15, so next
		// year, month 3; offset -5 gives 0, so previous year, month 12; offset -6 gives -1, so
		// previous year, month 11.
		stepMonth = month+jumpMonth;
		if(stepMonth > 0){
			if(stepMonth % 12 == 0){
				stepYear = year + stepMonth / 12 - 1;
				stepMonth = 12;
			}else{
				stepYear = year +  stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		}else{
			stepYear = year - 1 + stepMonth / 12;
			stepMonth =  stepMonth % 12+12;
		}
		// Used as the grid index where day 1 sits; cells before it belong to the previous month.
		this.firstposition = sc.getWeekdayOfMonth(stepYear, stepMonth);
		isLeapyear = sc.isLeapYear(stepYear); // 是否为闰年
		month_day = sc.getDaysOfMonth(isLeapyear, stepMonth); // 某月的总天数
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, stepMonth - 1); // 上一个月的总天数
	}
	private int firstposition;
	private boolean isLeapyear;
	private int lastDaysOfMonth;
	private int month_day;
	public CalendarBean[] getCalendarBean() {
		return calendarBean;
	}
	@Override
	public int getCount() {
		return 42;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View containView, ViewGroup parent) {
		// Day number if the cell lies in the current month; for example, firstposition 3 makes
		// position 3 show day 1.
		int tvposition = position - firstposition + 1;
		int getYear,getMonth,getDay;
		getYear = this.stepYear;
		getMonth = this.stepMonth;
		getDay = tvposition;
		final ViewHolder holder;
		if (containView != null) {
			holder = (ViewHolder) containView.getTag();
		} else {
			holder = new ViewHolder();
			containView = View.inflate(context, R.layout.calendar_gridview_item, null);
			holder.iv_grid_item_true = (ImageView) containView.findViewById(R.id.iv_grid_item_true);
			holder.tv_calander_text = (TextView) containView.findViewById(R.id.tv_calander_text);
			holder.rl_grid_item_bg = (RelativeLayout) containView.findViewById(R.id.rl_grid_item_bg);
			containView.setTag(holder);
		}
		// The cell is outside the month when it comes before day 1, or at or after index
		// firstposition+month_day.
		if (position < firstposition || firstposition + month_day < position + 1) {
			int num;
			if (position < firstposition) {
				if(stepMonth == 1){
					getYear = this.stepYear - 1;
					getMonth = 12;
				}else{
					getMonth -=1;
				}
				// Counts back from the previous month's last day: with 30 days and firstposition
				// 3, positions 0..2 show 28, 29 and 30.
				num = lastDaysOfMonth - firstposition + position + 1;
			} else {
				if(stepMonth == 12){
					getYear = this.stepYear +1;
					getMonth = 1;
				}else{
					getMonth +=1;
				}
				// With firstposition 3 and 31 days, position 34 is day 1 of the next month.
				num = position + 1- month_day - firstposition;
			}
			getDay = num;
			holder.tv_calander_text.setText(String.valueOf(num));
			holder.tv_calander_text.setTextColor(Color.rgb(0x4d, 0xd3, 0xc2));
			holder.tv_calander_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent("com.yijianbao.calendar");
					CalendarBean bean = calendarBean[position];
					intent.putExtra("dataText", bean.getMonthDay());
					// jump 1 marks a previous-month cell and 2 a next-month cell; in-month taps
					// send no jump extra.
					if(position< firstposition){
						intent.putExtra("jump", 1);
					}else{
						intent.putExtra("jump", 2);
					}
					context.sendBroadcast(intent);
					// Cleared on every tap, so tapping a day that is not bookable never leaves an
					// earlier selection in place.
					CalendarActivity.selectCalendar = null;
					if(isCanYuyue(bean.getString())){
						CalendarActivity.selectCalendar = calendarBean[position];
						MToast.showToast(context, "预约日期:" +calendarBean[position].getString());
					}
					
				}
			});
		}else{
			holder.tv_calander_text.setText(String.valueOf(tvposition));
				holder.tv_calander_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.yijianbao.calendar");
						CalendarBean bean = calendarBean[position];
						intent.putExtra("dataText", bean.getMonthDay());
						context.sendBroadcast(intent);
						CalendarActivity.selectCalendar = null;
						if(isCanYuyue(bean.getString())){
							CalendarActivity.selectCalendar = calendarBean[position];
							MToast.showToast(context, "预约日期:" +calendarBean[position].getString());
						}
					}
				});
			
		}
		// Rebuilt on each bind, so the array matches the cells last drawn.
		calendarBean[position] = new CalendarBean(String.valueOf(getYear),String.valueOf(getMonth),String.valueOf(getDay));
		// Today's cell gets the highlight, but the bookable background below is applied after it
		// and wins when both match.
		if(CalendarActivity.currentDate.equals(calendarBean[position].getString())){
			holder.tv_calander_text.setBackgroundResource(R.drawable.calendar_item_tv_bg);
		}
		
		if(sparse.get(currentjumpPage)!=null){
			List<String> splist = sparse.get(currentjumpPage);
			for (String str : splist) {
				if(str.equals(calendarBean[position].getString())){
					holder.tv_calander_text.setBackgroundResource(R.drawable.calendar_item_tv_can_yuyue);
				}
			}
		}
	
		return containView;
	}
	/**
	 * Keyed by page offset and filled by CalendarPager once the server returns the month's
	 * bookable days; until then no cell is bookable.
	 */
	public SparseArray<List<String>> sparse = new SparseArray<List<String>>();
	
	/**
	 * Matches by exact string equality with CalendarBean.getString(), so the server-derived
	 * strings must be built in the same format.
	 */
	private Boolean isCanYuyue(String timestr) {
		if(sparse.get(currentjumpPage)!=null){
			List<String> splist = sparse.get(currentjumpPage);
			for (String str : splist) {
				if(str.equals(timestr)){
					return true;
				}
			}
		}
		return false;
	}
}
