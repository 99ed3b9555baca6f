/*
 * Supplies list rows for a list of RecommendItem entries: each row shows the item's title and a
 * square thumbnail that a SizedImageLoader fetches asynchronously from the item's image URL. The
 * caller passes a size value, and thumbnails are requested at 9% of it. The launcher icon fills
 * the thumbnail slot while an image is loading. Row views that the list hands back are reused
 * rather than inflated again.
 */
package com.solmelia.ol.queen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelia.queen.R;
import com.solmelia.ol.queen.model.RecommendItem;
import com.solmelia.ol.queen.image.SizedImageLoader;

import java.util.List;

public class RecommendAdapter extends BaseAdapter{
	
	private Context context = null;
	private List<RecommendItem> items;
	private SizedImageLoader thumbnailLoader;
	private float size;
	public RecommendAdapter(Context context, float  size, List<RecommendItem> items){
		this.context = context;
		thumbnailLoader = new SizedImageLoader(context, 0);
		// The launcher icon's bitmap is handed to the loader as the placeholder shown until each
		// thumbnail arrives.
		Bitmap loadingBmp = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		thumbnailLoader.setLoadingBitmap(loadingBmp);
		this.size = size;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes if the list is reordered.
		return position;
	}

	/**
	 * Returns the item's link URL, not the image URL used for the thumbnail.
	 */
	public String getItemKey(int position){
		return items.get(position).getUrl();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendItem item = items.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item, null);
			convertView.setTag(null);
		}
		ViewHolder holder = new ViewHolder();
		holder.logoView = (ImageView)convertView.findViewById(R.id.logoImageView);
		holder.nameView = (TextView)convertView.findViewById(R.id.nameTextView);
		holder.nameView.setText(item.getTitle());
		// Scale mode 0 makes the loader crop to a square, with no corner radius or border. Width
		// and height are 9% of size, so a size of 800 requests 72 by 72.
		thumbnailLoader.loadImage(item.getImageUrl(), holder.logoView, 0, 0, 0, (int) (0.09f * size), (int)(0.09f *size));
		return convertView;
	}
	static class ViewHolder {
        ImageView logoView;
		TextView nameView;
    }

}
