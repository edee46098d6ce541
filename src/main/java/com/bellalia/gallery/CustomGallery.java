/*
 * Serializable record holding one gallery item's file path.
 */
package com.bellalia.gallery;

import java.io.Serializable;

public class CustomGallery implements Serializable {

	public String sdcardPath;
	
	public CustomGallery(String sdcardPath){
		this.sdcardPath = sdcardPath;
	}
}
