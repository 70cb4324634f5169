/*
 * Serializable pair of an update flag and a user id, both set by the constructor and changeable
 * through setters; update is also public, while userid is reached only through its accessors.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class UpdateData implements Serializable {
    private static final long serialVersionUID = 1455708562976333204L;

    public UpdateData(boolean update, String userid) {
        this.update = update;
        this.userid = userid;
    }

    public boolean update;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
