package com.example.modulecommon.dialog;

/**
 * @Desc 输入框抽象
 */

public interface InputView {
    /**
     * 设置输入框提示
     */
    void setHintText(String hintText);

    /**
     * 获取输入框提示
     */
    String getHintText();

    /**
     * 获取输入框文字
     */
    String getInputText();

    /**
     * 设置输入框文字
     */
    void setInputText(String inputText);
}
