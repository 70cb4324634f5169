/*
 * Serializable user summary: name, avatar, level, id, integral, rank and osskey.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class MyInfo implements Serializable {

    private static final long serialVersionUID = 2241701247089216679L;
    public String username;
    public String photourl;
    public String userlevel;
    public String userid;
    public int integral;
    public int rank;
    public String osskey;
}
