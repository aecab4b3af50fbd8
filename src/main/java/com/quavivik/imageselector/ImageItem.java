/*
 * Describes one media-store image, adding its id, thumbnail path, byte size and selection flag to
 * MediaItem's paths.
 */
package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * 图片item
 */
public class ImageItem extends MediaItem implements Serializable {
	//该图片在媒体数据库中的id
	public String imageId;
	//该图片的缩略图路径
	public String thumbnailPath;
	//该图片的大小
	public long size;
	//该图片对应的item是否被选中
	public boolean isSelected = false;

	public ImageItem(){
		this.type = 1;
	}
}
