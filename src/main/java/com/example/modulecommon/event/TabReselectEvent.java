/*
 * The constructor fills tabName and tabId; moduleName starts null and must be set separately if
 * used.
 */
package com.example.modulecommon.event;

/**
 * 再次点击当前底部 / 顶部标签，通知对应列表刷新
 */
public class TabReselectEvent {
    public String tabName;
    public String tabId;
    public String moduleName;

    public TabReselectEvent(String tabName, String tabId) {
        this.tabName = tabName;
        this.tabId = tabId;
    }
}
