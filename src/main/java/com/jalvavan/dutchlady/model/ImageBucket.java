/*
 * Plain holder for a named group of image items, with a count field set separately from the list.
 */
package com.jalvavan.dutchlady.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
