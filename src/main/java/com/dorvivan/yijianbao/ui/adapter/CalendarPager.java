/*
 * Pages through months for one doctor in a ViewPager. Each page position becomes a month offset
 * from the constructor's date, centred at the middle page, and gets a GridView with a fresh
 * CalendarAdapter for that offset. For each page it fetches that month's bookable days for the
 * doctor and turns them into date strings. It then stores them in the adapter's sparse under the
 * same offset and redraws the grid.
 */
package com.dorvivan.yijianbao.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.ArrangeTable;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.FormatUtils;
import com.dorvivan.yijianbao.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarPager extends PagerAdapter {
	/**
	 * 240 pages give 120 months, ten years, on each side of the centre page.
	 */
	private int pagerNum = 4*60;
	private Context context;
	private int year,month,day;
	/**
	 * Keeps this initial value when the four-argument constructor is used.
	 */
	private String doc_id = "1";
	public CalendarPager(Context context,int year,int month,int day) {
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	public CalendarPager(Context context,int year,int month,int day,String doc_id) {
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.doc_id = doc_id;
	}
	@Override
	public int getCount() {
		return pagerNum;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The middle page (120) is offset 0, the base month, and page 119 is the month before.
		final int currentPosition =  position - getTodayCurrent();
		View view = View.inflate(context, R.layout.calendar_gridview, null);
		GridView gv_cale = (GridView) view.findViewById(R.id.gv_calendar);
		container.addView(view);
		final CalendarAdapter adapter = new CalendarAdapter(context, currentPosition,year,month,day);
		gv_cale.setAdapter(adapter);
		// The adapter was just created with an empty sparse, so this is true on each instantiation
		// and every page shown sends its own request.
		if(adapter.sparse.get(currentPosition) == null){
			int year = this.year;
			int stepYear;
			// Same month arithmetic as CalendarAdapter's constructor, so the requested month
			// matches the month the grid draws.
			int stepMonth = this.month + currentPosition;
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
			final String currentYear = String.valueOf(stepYear);//当前年
			final String currentOneMonth = String.valueOf(stepMonth);//一位 当前月
			final String currentMonth = FormatUtils.format(FormatUtils.TwoZero, stepMonth);//两位 当前月
			HttpApi http = new HttpApi(context);
			http.arrangeTable(doc_id,currentYear, currentMonth, new MyAbStringHttpResponseListener(){
				@Override
				public void onSuccess(int statusCode, String content) {
					TypeToken<ArrangeTable> token=new TypeToken<ArrangeTable>(){};
					ArrangeTable jsonBean = JsonUtils.toBean(content, token);
					if(jsonBean!=null){
						if(jsonBean.getStatus() == 1){
							List<String> datas = jsonBean.getData();
							String fdata;
							List<String> list = new ArrayList<String>();
							for (String data : datas) {
								fdata = FormatUtils.format(FormatUtils.OneZero, Integer.valueOf(data));
								// The month is written unpadded here while the request used the
								// padded form; these strings are later compared with
								// CalendarBean.getString() in the adapter.
								list.add( currentYear+ "-" + currentOneMonth + "-"+fdata);
							}
							// Stored under the adapter's own offset key, the one getView and
							// isCanYuyue look up; notifyDataSetChanged then redraws the cells with
							// the bookable background.
							adapter.sparse.put(currentPosition, list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
		
		
		 
		return view;
	}
	/**
	 * Centre page index, 120 with 240 pages.
	 */
	public int getTodayCurrent(){
		return pagerNum/2;
	}

}
