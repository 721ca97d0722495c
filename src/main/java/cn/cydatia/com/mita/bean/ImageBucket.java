/*
 * Groups images under one bucket name. The public count field is assigned on its own and is never
 * tied to the size of imageList.
 */
package cn.cydatia.com.mita.bean;

import java.util.List;

/**
 * 媒体库中图片分类
 *
 *
 */
public class ImageBucket {
    public int count = 0;                                       //图片的数量
    public String bucketName;                                   //分类的名称
    public List<ImageItem> imageList;                           //图片的集合

}
