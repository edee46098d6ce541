/*
 * Image folder with an id and a name; the empty constructor leaves both null.
 */
package com.bellalia.gallery;

/**
 * 图片文件夹
 * 
 */
public class CustomGalleryFolder {

	public String id;

	public String name;

	public CustomGalleryFolder() {

	}

	public CustomGalleryFolder(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
