/*
 * A place list for a keyword. onCreate reads "key" from the intent, passes it to initHandyView,
 * sets up the list with a status text as its empty view, and starts poiSearch with this activity
 * as the listener. onGetPoiResult replaces places, refreshes the adapter and sets the empty text
 * for an error or no match. LifeAdapter reads the shared places list directly and shows each row's
 * name, kind, address and formatted distance.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边生活：AroundFragment0118 passes the keyword under the extra "key"; the places whose name or
 * kind contains it are listed under the map, nearest first.
 */
public class LifeActivity extends BaseActivity implements MKSearchListener {

	ListView lv_life;
	TextView tv_empty;
	LifeAdapter lifeAdapter;
	List<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		key = getIntent().getStringExtra("key");
		initHandyView(key);
		handyView.setDownVisibility(View.GONE);

		lv_life = (ListView) findViewById(R.id.lv_life);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		// The empty view shows while searching, then says that nothing was found.
		tv_empty.setText("正在搜索...");
		// The empty view shows whenever the adapter has no items, so the searching text stays
		// visible until results arrive.
		lv_life.setEmptyView(tv_empty);
		lifeAdapter = new LifeAdapter();
		lv_life.setAdapter(lifeAdapter);

		new MKSearch(this).poiSearch(key, this);
	}

	@Override
	public void onGetPoiResult(String key, List<MKPoiInfo> result, int error) {
		// Cleared first, so a repeated callback replaces the list instead of appending to it.
		places.clear();
		places.addAll(result);
		lifeAdapter.notifyDataSetChanged();
		// The text matters only when the list is empty, because that is the only time the empty
		// view shows. A non-zero error wins over the not-found message.
		if (error != 0) {
			tv_empty.setText("地点数据读取失败");
		} else if (places.isEmpty()) {
			tv_empty.setText("没有找到与“" + key + "”相关的地点");
		}
	}

	/**
	 * 350 米 below one kilometre, 2.3 公里 above.
	 */
	static String formatDistance(int metres) {
		// 999 gives "999米", 1000 gives "1.0公里", and 1500 gives "1.5公里".
		if (metres < 1000) {
			return metres + "米";
		}
		return String.format("%.1f公里", metres / 1000.0);
	}

	class LifeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and only rebinds its two text views.
			if (convertView == null) {
				convertView = LayoutInflater.from(LifeActivity.this).inflate(
						R.layout.fragment_life_listitem, parent, false);
			}
			MKPoiInfo info = places.get(position);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_life);
			TextView tv_desc = (TextView) convertView.findViewById(R.id.txt_desc);
			tv_name.setText(info.name);
			tv_desc.setText(info.kind + " · " + info.address + " · 距离"
					+ formatDistance(info.distance));
			return convertView;
		}
	}
}
