/*
 * Static helpers with no shared state, used by screens that show images, drug lists and care
 * plans. Image-loader option builders all cache in memory and on disk and differ only in
 * placeholder and corner radius. Server beans for drugs and care plans are flattened into list-row
 * beans, and some methods also fill fields on the objects passed in. The bitmap helpers pair up:
 * getBitmapDegree reads the EXIF rotation that rotateBitmapByDegree applies. calculateInSampleSize
 * expects options already filled by a bounds-only decode.
 */
package com.bellalia.dgrouppatient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.dgrouppatient.R;
import com.bellalia.dgrouppatient.http.bean.CareItemList;
import com.bellalia.dgrouppatient.http.bean.CareTemplateDetailData;
import com.bellalia.dgrouppatient.http.bean.DrugResult;
import com.bellalia.dgrouppatient.http.bean.FindPackDrugViewData;
import com.bellalia.dgrouppatient.http.bean.Ghnr;
import com.bellalia.dgrouppatient.http.bean.Suggestlist;
import com.bellalia.dgrouppatient.http.bean.Usages;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonUitls {

    public static DisplayImageOptions getDefaultOptions() {
        return getHeadOptions();
    }
    
    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.ic_default_head);
    }
    
    public static DisplayImageOptions getOptions() {
        return getOptions(R.drawable.no_images);
    }
    
    /**
     * The same drawable is shown for both an empty URI and a failed load; corners are rounded with
     * a radius of 6.
     */
    public static DisplayImageOptions getOptions(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(resId)
        .showImageOnFail(resId)
        .displayer(new RoundedBitmapDisplayer(6))
        .cacheInMemory(true).cacheOnDisc(true).build();
        return options;
    }

    /**
     * Uses the head placeholder with a much larger corner radius of 60, so small images look close
     * to circular.
     */
    public static DisplayImageOptions getPlanOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .displayer(new RoundedBitmapDisplayer(60))
                .cacheInMemory(true).cacheOnDisc(true).build();
        return options;
    }
	
	/**
	 * Returns an empty list for null input, keeping callers free of null checks; each row carries
	 * only the name and the usage text.
	 */
	public static List<DrugResult> getDrugList(List<FindPackDrugViewData> mDrugData) {
		List<DrugResult> list = new ArrayList<>();
		if (mDrugData != null) {
			for (FindPackDrugViewData item : mDrugData) {
				DrugResult bean = new DrugResult();
				bean.setGeneral_name(item.getGeneral_name());
				bean.setTitle(getTitle(item.getUsage()));
				list.add(bean);
			}
		}
		return list;
	}
	
	/**
	 * Builds the usage line by plain concatenation of patients, method, period text and period
	 * number, then the fixed count and dose wording and the quantity; returns an empty string when
	 * the usage or its period is null.
	 */
	public static String getTitle(Usages bean) {
		String result = "";
		if (bean != null && bean.getPeriod() != null) {
			result = bean.getPatients() + bean.getMethod()
					+ bean.getPeriod().getText() + bean.getPeriod().getNumber()
					+ "次  每次" + bean.getQuantity();
		}
		return result;
	}

	/**
	 * Expects every Suggestlist to have a non-null drug, because its id is read without a check.
	 */
	public static List<DrugResult> getOderDrugList(List<Suggestlist> mDrugData) {
		List<DrugResult> list = new ArrayList<>();
		if (mDrugData != null) {
			for (Suggestlist item : mDrugData) {
				DrugResult bean = new DrugResult();
				bean.setDrugId(item.getDrug().getId());
				bean.setGeneral_name(item.getGeneral_name());
				bean.setTitle(getOderTitle(item.getC_drug_usage_list(),bean));
				list.add(bean);
			}
		}
		return list;
	}
	/**
	 * Reads only the first usage entry; any later entries are ignored. Besides returning the text,
	 * it writes patients, method, period, quantity and times onto the given drug, so that drug
	 * must not be null when a usable entry exists.
	 */
	public static String getOderTitle(List<Usages> datas,DrugResult drug) {
		String result = "";
		if (datas != null && datas.size() > 0) {
			Usages  bean =datas.get(0);
			if (bean.getPeriod() != null) {
				drug.setPatients(bean.getPatients());
				drug.setMethod(bean.getMethod());
				// Period is stored as number and unit joined by a space, for example 3 and a unit
				// string give "3 unit".
				drug.setPeriod((bean.getPeriod()).getNumber()+" "+(bean.getPeriod()).getUnit());
				drug.setQuantity(bean.getQuantity());
				drug.setTimes(bean.getTimes());
				result = bean.getPatients() + bean.getMethod()
						+ (bean.getPeriod()).getText()
						+ bean.getTimes() + "次  每次" + bean.getQuantity();
			}
		}
		return result;
	}

	
	/**
	 * Result holds all of a followed by all of b; neither array may be null.
	 */
	public static String[] concat(String[] a, String[] b) {
		   String[] c= new String[a.length+b.length];
		   System.arraycopy(a, 0, c, 0, a.length);
		   System.arraycopy(b, 0, c, a.length, b.length);
		   return c;
		}

	/**
	 * 功能描述:判断网络是否连接
	 */

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device with no active network yields null here, which is reported as not connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Orientation values other than the three rotations, including flips, map to 0, as does a file
	 * whose EXIF cannot be read.
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
// 			从指定路径下读取图片，并获取其EXIF信息
		ExifInterface exifInterface = new ExifInterface(path);
// 			获取图片的旋转信息
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
		ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
		degree = 90;
		break;
		case ExifInterface.ORIENTATION_ROTATE_180:
		degree = 180;
		break;
		case ExifInterface.ORIENTATION_ROTATE_270:
		degree = 270;
		break;
		}
		} catch (IOException e) {
		e.printStackTrace();
		}
		return degree;
	}

	/**
	 * On OutOfMemoryError the original bitmap is returned unrotated. The source is recycled only
	 * when a distinct bitmap came back, so the caller must not reuse bm after a successful
	 * rotation.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// Rotating about the centre keeps the image in place; createBitmap then sizes the result
		// to the rotated bounds.
		matrix.setRotate(degree,bm.getWidth()/2,bm.getHeight()/2);
		try {
// 		将原始图片按照旋转矩阵进行旋转，并得到新的图片
		returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
		returnBm = bm;
		}
		if (bm != returnBm) {
		bm.recycle();
		}
		return returnBm;
		}
	
	public static Bitmap decodeBitmapPath(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, options);
		
		// A fixed sample size of 2 halves width and height, so the full decode uses a quarter of
		// the pixel memory.
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);
	}
	

	/**
	 * 计算图片的缩放值
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

    public static View getEmptyView(Context mContext,int resId) {
        return getEmptyView(mContext,mContext.getString(resId));
    }

    public static View getEmptyView(Context mContext,String tips) {
        // Inflating with a null parent means the root's layout parameters are not applied, so the
        // caller's container decides the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.VISIBLE);
        tv_empty.setText(tips);
        return view;
    }

    /**
     * Modifies the Ghnr objects from the bean in place and returns them in plan order. The day
     * title falls back from dateSeqStr to dateSeq, and the full date falls back to dateSeqStr and
     * then to the day title.
     */
    public static List<Ghnr> getGhnrList(CareTemplateDetailData bean) {
		List<Ghnr> list = new ArrayList<>();
		if (bean != null && bean.getSchedulePlans() != null
				&& bean.getSchedulePlans().size()>0) {
			for (CareItemList itemlist : bean.getSchedulePlans()) {
				if (itemlist.getCareItems() != null
						&& itemlist.getCareItems().size() > 0) {
					for (Ghnr item : itemlist.getCareItems()) {
						item.setTemplateId(bean.getTemplateId());
						item.setDaytitle(itemlist.getDateSeqStr());
                        if (TextUtils.isEmpty(item.getDaytitle())){
                            item.setDaytitle(itemlist.getDateSeq());
                        }
						item.setFullDateStr(itemlist.getFullDateStr());
                        if (TextUtils.isEmpty(item.getFullDateStr())){
                            item.setFullDateStr(itemlist.getDateSeqStr());
                        }
                        if (TextUtils.isEmpty(item.getFullDateStr())){
                            item.setFullDateStr(item.getDaytitle());
                        }
						// Types 30 to 60 read a nested item without a null check; a type outside
						// 10 to 60 keeps its existing title and image.
						if (item.getType() == 10) {
							item.setTitle("病情跟踪");
							item.setLoaclImg("drawable://2130838003");
						}
						if (item.getType() == 20) {
							item.setTitle("用药关怀");
							item.setLoaclImg("drawable://2130838007");
						}
						if (item.getType() == 30) {
							item.setTitle(item.getLifeScaleItem().getLifeScaleName());
							item.setLoaclImg("drawable://2130838005");
						}
						if (item.getType() == 40) {
							item.setTitle(item.getSurveyItem().getSurveyName());
							item.setLoaclImg("drawable://2130838004");
						}
						if (item.getType() == 50) {
							item.setTitle(item.getCheckItem().getCheckName());
							item.setLoaclImg("drawable://2130838002");
						}
						if (item.getType() == 60) {
							item.setTitle(item.getOtherRemind().getContent());
							item.setLoaclImg("drawable://2130838006");
						}
						list.add(item);
					}
				}
			}

		}
		return list;
	}

}
