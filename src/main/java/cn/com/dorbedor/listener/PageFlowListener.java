/*
 * Callback contract with two no-argument hooks: starting an activity and finishing.
 */
package cn.com.dorbedor.listener;

public interface PageFlowListener {

    public void onStartActivity();

    public void onFinish();

}
