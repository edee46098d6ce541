package com.bellalia.gallery;

/**图片选择器提供的acction设置
 */
public class GalleryAction {

	/**
     * 最大可选择图片数
     */
    public static final String INTENT_MAX_NUM ="maxNum";
    /**
     * 是否显示多选圆圈，false为单选
     */
    public static final String INTENT_MULTI_PICK = "isMulti";
    /**
     * 是否需要返回原图
     */
    public static final String INTENT_IS_ORIGIN = "isOrigin";
    /**
     * 是否需要全部的路径
     */
    public static final String INTENT_ALL_PATH = "allPath";
}
