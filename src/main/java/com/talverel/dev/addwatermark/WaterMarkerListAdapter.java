/*
 * Shows one watermark bitmap per row, loading each into the row's ImageView with Glide.
 */
package com.talverel.dev.addwatermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class WaterMarkerListAdapter extends BaseAdapter {
	/**
	 * Static and shared by all instances; each constructor replaces it with one from its own
	 * context.
	 */
	private static LayoutInflater inflater = null;
	Context context;
	Bitmap[] watermarker_sticker_list;

	public WaterMarkerListAdapter(SelectMarkerActivity watermarklistlistactivity,
			Bitmap[] markers) {
		context = watermarklistlistactivity;
		watermarker_sticker_list = markers;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return watermarker_sticker_list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bitmap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// Each call inflates a new row; with a null parent the row root's layout parameters are
		// not applied.
		View rowView = inflater.inflate(R.layout.watermarklist, null);

		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		Glide.with(context).load(watermarker_sticker_list[position]).into(holder.img);

		return rowView;
	}

	public class Holder {
		ImageView img;
	}
}
