/*
 * Holds one image's id, thumbnail path and full path as public fields, plus an isSelected flag
 * that starts false.
 */
package cn.cydatia.com.mita.bean;

import java.io.Serializable;

/**
 * 媒体库中一张图片实体
 *
 */
public class ImageItem implements Serializable {
    public String imageId;                              //图片的ID
    public String thumbnailPath;                        //缩略图的路径
    public String imagePath;                            //图片的路径
    public boolean isSelected = false;
}
