/*
 * Turns a file name into an encoded URL on the configured host, with the session attached.
 */
package com.bellalia.mediecinelibraryrealizedoctor.utils;

import com.bellalia.medicine.common.utils.ImageUtil;
import com.bellalia.medicine.common.utils.MedicineApplication;

import java.util.HashMap;

public class ImageUrl {
	public static String getUrl(String files) {
		HashMap<String, String> maps = MedicineApplication.getMapConfig();
		// A bare name such as x.jpg becomes ip/web/files/x.jpg?a=session, while a path that
		// already holds /web/files/ only gets ip and a slash in front.
		if (!files.contains("/web/files/")) {
			files = maps.get("ip") + "/web/files/" + files + "?a=" + maps.get("session");
		} else {
			files = maps.get("ip") + "/" + files + "?a=" + maps.get("session");
		}
		files = ImageUtil.getEncodeUrl(files);
		return files;
	}
}
