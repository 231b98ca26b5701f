package com.quaratia.xfsc.app.activity.album.util;

/**
 * An image of the device's MediaStore. Sorted newest first (a larger MediaStore id is newer).
 */
public class ImageItem implements Comparable<ImageItem> {
	private String imageId;
	public String imagePath;
	private int num;

	public ImageItem(String imageId, String imagePath) {
		this.imageId = imageId;
		this.imagePath = imagePath;
	}

	public String getImageId() {
		return imageId;
	}

	/** Place of this image in the pick order. */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public int compareTo(ImageItem another) {
		return Long.compare(Long.parseLong(another.imageId), Long.parseLong(imageId));
	}
}
