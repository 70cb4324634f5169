/*
 * Base for old-interface responses, holding the result code recode, the message restr and the
 * server date and time; toString shows only recode and restr.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

/**
 * 实体类，所有数据类的基类，包含基本的数据
 *
 *
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = -2272111977288453984L;
    private boolean success;

    public int recode;
    public String restr;
    public String currentdate;     // 服务器日期
    public String currenttime;     // 服务器时间

    @Override
    public String toString() {
        return "BaseBean [recode=" + recode + ", restr=" + restr + "]";
    }

}
