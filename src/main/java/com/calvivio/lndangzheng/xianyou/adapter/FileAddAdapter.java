/*
 * An adapter over a caller-owned list of maps that shows each item's "logo" path as a downsampled
 * bitmap. getView reuses or inflates the row, then decodes the thumbnail from the file on every
 * call.
 */
package com.calvivio.lndangzheng.xianyou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvivio.dangzheng.fjxianyou.R;

import java.util.List;
import java.util.Map;

/**
 * 已选图片的缩略图列表，每项map的"logo"为图片文件路径
 */
public class FileAddAdapter extends BaseAdapter {

	/** 缩略图边长上限（像素），解码时按此取样 */
	private static final int THUMB_SIZE = 120;

	private LayoutInflater inflater;
	private List<Map<String, String>> list;

	public FileAddAdapter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count is read straight from the shared list, so the caller must call
		// notifyDataSetChanged after changing it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_add_file, parent, false);
		}
		ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
		iv_logo.setImageBitmap(decodeThumb(list.get(position).get("logo")));
		return convertView;
	}

	/** 先读尺寸，再按2的幂取样解码，文件不可读时返回null */
	private Bitmap decodeThumb(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample only while both halved sides stay at least 120. For 1000x800, sample
		// 2 leaves 500x400 and sample 4 leaves 250x200; sample 8 would leave a height of 100, so
		// the result is 4.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE
				&& options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
