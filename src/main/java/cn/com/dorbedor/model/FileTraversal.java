/*
 * Holds one folder name and the image paths in it; the path list starts out empty.
 */
package cn.com.dorbedor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:本地图片按文件夹分组（文件夹名和其中的图片路径）
 */
public class FileTraversal {
    public String filename;
    public List<String> filecontent = new ArrayList<String>();
}
