/*
 * Supplies ViewPager pages for a banner of DocumentModel images, one page per model, each loaded
 * through Universal Image Loader with one placeholder for empty, failed and loading states and
 * with memory and disk caching. Tapping a page posts message 9001 carrying that page's model to
 * the Handler given at construction, so the Handler's owner decides what a tap does. The model
 * list can be given to the constructor or replaced later with fillIntoData.
 */
package com.bellalia.dgrouppatient.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.DocumentModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Activity广告图
 * 
 */
public class BannerViewPagerAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Handler mHandler;
	private List<DocumentModel> mAdvModels;

	public BannerViewPagerAdapter(Context context, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		mHandler = handler;
		// A corner radius of 0 makes the rounded displayer draw square corners.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.adv_bg)
				.showImageOnFail(R.drawable.adv_bg).showImageOnLoading(R.drawable.adv_bg)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public BannerViewPagerAdapter(Context context, List<DocumentModel> advModels, Handler handler) {
		mHandler = handler;
		mAdvModels = advModels;
		this.inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.adv_bg)
				.showImageOnFail(R.drawable.adv_bg).showImageOnLoading(R.drawable.adv_bg)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角
				.cacheInMemory(true).cacheOnDisk(true).build();

	}

	public void fillIntoData(List<DocumentModel> advModels) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the pager to
		// pick up the new count.
		mAdvModels = advModels;
	}

	@Override
	public int getCount() {
		return mAdvModels == null ? 0 : mAdvModels.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the inflated page view as its key, so an identity check matches
		// a page to its key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = inflater.inflate(R.layout.item_pager_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		if (mAdvModels != null && mAdvModels.size() > 0) {
			imageLoader.displayImage(mAdvModels.get(position).getCopyPath(), imageView, options);
		} else {
			// An empty URI makes the loader show the image configured for empty URIs.
			imageLoader.displayImage("", imageView, options);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (mAdvModels != null && mAdvModels.size() > 0) {
					// The message uses the position captured when the page was created, so each
					// page reports its own model.
					mHandler.obtainMessage(9001, mAdvModels.get(position)).sendToTarget();
				}
			}
		});
		container.addView(view);
		return view;
	}
}
