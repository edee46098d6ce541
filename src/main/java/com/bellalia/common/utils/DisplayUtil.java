package com.bellalia.common.utils;

import android.content.Context;

import com.bellalia.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Screen units, and the image options for people's head pictures.
 */
public class DisplayUtil {

    private static DisplayImageOptions sHeadOptions;

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /** Head pictures: the default head while loading, for no address and on failure; cached. */
    public static synchronized DisplayImageOptions getHeadOptions() {
        if (sHeadOptions == null) {
            sHeadOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_head)
                    .showImageForEmptyUri(R.drawable.ic_default_head)
                    .showImageOnFail(R.drawable.ic_default_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sHeadOptions;
    }
}
