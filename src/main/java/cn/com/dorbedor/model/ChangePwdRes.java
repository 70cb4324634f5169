/*
 * Response to a password change, carrying a result code and a result message through public fields
 * and matching accessors.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

//修改密码返回
public class ChangePwdRes implements Serializable {
    private static final long serialVersionUID = -8444338348693510655L;
    public int recode;
    public String restr;

    public int getRecode() {
        return recode;
    }

    public void setRecode(int recode) {
        this.recode = recode;
    }

    public String getRestr() {
        return restr;
    }

    public void setRestr(String restr) {
        this.restr = restr;
    }
}
