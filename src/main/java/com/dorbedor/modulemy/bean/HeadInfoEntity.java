/*
 * Header data: the user's point balance, mall link and rule text.
 */
package com.dorbedor.modulemy.bean;

public class HeadInfoEntity {
    public int integral;
    public String mallUrl;
    public String ruleText;
}
