/*
 * Response carrying one page of address entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindAddressPageRes extends BaseBean {
	public BasePage<AddressInfo> page;
}
