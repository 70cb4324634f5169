/*
 * Lets a screen offer a back press to a component before handling it itself.
 */
package cn.com.dorbedor.web;

public interface FullScreenChecker {

    /**
     * 如果返回true，表示该接口已经处理了onBackPressed事件，不需要继续传递该事件。否则返回false，需要继续传递onBackPressed事件
     */
    boolean handleBackPress();
}
