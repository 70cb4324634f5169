/*
 * A comment record passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same six fields in the same order, and CREATOR calls that constructor to
 * rebuild copies.
 */
package com.example.modulecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumCommentInfo implements Parcelable {
    public String userphotourl;
    public int star ;

    public String intime;  // 添加时间 笼统意思是指 "数据添加时间"
    public String userid;
    public String username;
    public String content;
    /**
     * Empty constructor for filling an instance field by field.
     */
    public AlbumCommentInfo() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is a string, an int, then four strings; the Parcel constructor reads in
        // exactly this order, so any change here must be mirrored there.
        dest.writeString(this.userphotourl);
        dest.writeInt(this.star);
        dest.writeString(this.intime);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.content);
    }

    protected AlbumCommentInfo(Parcel in) {
        this.userphotourl = in.readString();
        this.star = in.readInt();
        this.intime = in.readString();
        this.userid = in.readString();
        this.username = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<AlbumCommentInfo> CREATOR = new Parcelable.Creator<AlbumCommentInfo>() {
        @Override
        public AlbumCommentInfo createFromParcel(Parcel source) {
            return new AlbumCommentInfo(source);
        }

        @Override
        public AlbumCommentInfo[] newArray(int size) {
            return new AlbumCommentInfo[size];
        }
    };
}
