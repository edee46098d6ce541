/*
 * Clears the saved shopping cart by giving the shared medicine list a null cart for the given
 * context.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.content.Context;

import com.bellalia.medicine.common.utils.LogUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;

public class DataUtils {
	/**
	 * 清空购物车记录
	 */
	public static void cleanMediInfo(Context context) {
		LogUtils.burtLog("shoppingcart=size4==");
		MedicineList.getMedicineList().setShoppingcard(context, null);
	}
}
