/*
 * Callback interface that receives a File through onFileReady.
 */
package com.fm.openinstall.listener;

import java.io.File;

/**
 * 文件操作监听接口
 *
 */
public interface FileListener {

    void onFileReady(File file);
}
