/*
 * Serializable request holding only a loginname, which is supplied through its sole constructor,
 * so no no-argument constructor exists.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class GetCheckCodeReq implements Serializable{
	
	private static final long serialVersionUID = 8594034640010354972L;

	public GetCheckCodeReq(String loginname) {
        this.loginname = loginname;
    }

    public String loginname;
}
