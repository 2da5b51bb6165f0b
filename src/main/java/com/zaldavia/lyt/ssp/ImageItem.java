/*
 * Holds one image's id, path, thumbnail path and selected flag, and is Serializable so instances
 * can go through Java serialization.
 */
package com.zaldavia.lyt.ssp;

import java.io.Serializable;

/**
 * 文件描述：组内图片实体类
 */

public class ImageItem implements Serializable{
    public String imagePath;
    public String imageId;
    public boolean isSelected = false;
    public String thumbnailPath;
}
