/*
 * Holds one album folder as public fields: a display name, an image list, and a count that is
 * passed in separately rather than taken from the list's size.
 */
package com.quavivik.imageselector;

import java.util.List;

/**
 * 图片列表里的文件夹项，包括文件夹名，图片数量信息
 */
public class ImageFolder {
	//文件夹中照片的数量
	public int count = 0;
	//文件夹名字
	public String name;
	//文件夹中的照片列表
	public List<ImageItem> images;

	public ImageFolder() {
	}

	public ImageFolder(String name, List<ImageItem> items, int count) {
		this.count = count;
		this.name = name;
		this.images = items;
	}
}
