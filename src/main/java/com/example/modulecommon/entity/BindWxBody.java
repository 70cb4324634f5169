/*
 * Request body for the Wx binding call; the constructor sets identifier, nickname, avatar and type
 * all at once.
 */
package com.example.modulecommon.entity;

public class BindWxBody {
    public String identifier;
    public String nickName;
    public String avatar;
    public int type;

    public BindWxBody(String identifier, String nickName, String avatar, int type) {
        this.type = type;
        this.identifier = identifier;
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
