/*
 * Request body holding the mobile number and password for password login.
 */
package com.dorbedor.login.bean;

public class PwdLoginEntityBody {
    public String mobile;
    public String pwd;
}
