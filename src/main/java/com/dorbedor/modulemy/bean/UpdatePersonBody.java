/*
 * Profile update body: nickname, birthday text, numeric gender code and avatar.
 */
package com.dorbedor.modulemy.bean;

public class UpdatePersonBody {

    public String nickName;
    public String birthday;
    public int gender;
    public String avatar;

}
