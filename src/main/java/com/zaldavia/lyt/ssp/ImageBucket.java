/*
 * Groups a list of ImageItem entries under a bucket name, with a count field kept apart from the
 * list.
 */
package com.zaldavia.lyt.ssp;

import java.util.List;

/**
 * 类描述：图像组实体类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
