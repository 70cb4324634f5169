/*
 * Serializable password change request whose three fields are private and set only through the
 * constructor, which takes login name, new password, then old password.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ChangePwdReq implements Serializable  {

    private static final long serialVersionUID = 8990333310894567565L;

    private String loginname;

    private String newpwd;

    private String oldpwd;

    public ChangePwdReq(String loginname, String newpwd, String oldpwd) {
        super();
        this.loginname = loginname;
        this.newpwd = newpwd;
        this.oldpwd = oldpwd;
    }


}
