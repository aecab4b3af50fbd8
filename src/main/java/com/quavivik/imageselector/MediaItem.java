/*
 * Base record for a picked media file. It holds the file's local, compressed and online locations,
 * plus a type code that is compared against SelectorConstants values.
 */
package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * 存储媒体文件信息的基类
 */
public class MediaItem implements Serializable{
    //该图片的本地路径
    public String originPath;
    //用于记录该媒体的压缩文件路径
    public String compressPath;
    //该图片的分享url
    public String onlineUrl;
    //媒体文件的类型
    public int type;

    public boolean isImage(){
        return type == SelectorConstants.typeImage;
    }

    public boolean isAudio(){
        return type == SelectorConstants.typeAudio;
    }
}
