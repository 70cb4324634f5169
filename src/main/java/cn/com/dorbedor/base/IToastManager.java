/*
 * Toast operations BaseActivity implements: show text or a string resource, cancel.
 */
package cn.com.dorbedor.base;

public interface IToastManager {
	
	public void showToast(String text);

	public void showToast(int resid);
	
	public void cancelToast();
}
