/*
 * Comment record that can be passed between Android components as a Parcel: writeToParcel writes
 * all 13 fields, and the protected Parcel constructor reads them back in the same order, with
 * CREATOR invoking that constructor.
 */
package cn.com.dorbedor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程评论对象
 */
public class MasterCommentInfo implements Parcelable {

    public String userphotourl;
    public String praised;
    public String intime;
    public String userid;
    public String replynum;
    public String rtype;
    /**
     * rid and id are ints, while counts such as praisenum and replynum, and the praised flag, are
     * kept as strings.
     */
    public int rid;
    public String praisenum;
    public String pusername;
    public String puserid;
    public String username;
    public int id;
    public String content;

    public MasterCommentInfo() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order and types must stay paired with the Parcel constructor: only rid and id use
     * writeInt, and moving or retyping either would shift every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userphotourl);
        dest.writeString(this.praised);
        dest.writeString(this.intime);
        dest.writeString(this.userid);
        dest.writeString(this.replynum);
        dest.writeString(this.rtype);
        dest.writeInt(this.rid);
        dest.writeString(this.praisenum);
        dest.writeString(this.pusername);
        dest.writeString(this.puserid);
        dest.writeString(this.username);
        dest.writeInt(this.id);
        dest.writeString(this.content);
    }

    protected MasterCommentInfo(Parcel in) {
        this.userphotourl = in.readString();
        this.praised = in.readString();
        this.intime = in.readString();
        this.userid = in.readString();
        this.replynum = in.readString();
        this.rtype = in.readString();
        this.rid = in.readInt();
        this.praisenum = in.readString();
        this.pusername = in.readString();
        this.puserid = in.readString();
        this.username = in.readString();
        this.id = in.readInt();
        this.content = in.readString();
    }

    /**
     * Public static CREATOR field that Android uses to rebuild instances; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<MasterCommentInfo> CREATOR = new Creator<MasterCommentInfo>() {
        @Override
        public MasterCommentInfo createFromParcel(Parcel source) {
            return new MasterCommentInfo(source);
        }

        @Override
        public MasterCommentInfo[] newArray(int size) {
            return new MasterCommentInfo[size];
        }
    };
}
