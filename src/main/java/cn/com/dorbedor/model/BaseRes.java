/*
 * Serializable base response with a return code and message plus server time fields.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Title: BaseRes.java
 * Description:基本返回基类
 *
 */
public class BaseRes implements Serializable {

    private static final long serialVersionUID = -2272111977288453984L;

    public int recode;// 是   返回码
    public String restr; // 是   返回提示语
    public String currenttime;
    public String currentdate;

    /**
     * Prints only recode and restr; currenttime and currentdate are left out.
     */
    @Override
    public String toString() {
        return "BaseRes [recode=" + recode + ", restr=" + restr + "]";
    }



}
