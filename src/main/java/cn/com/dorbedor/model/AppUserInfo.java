/*
 * Holds a user's profile and passes it between Android components as a Parcelable. writeToParcel
 * writes sixteen fields and the Parcel constructor reads them back in the same order with the same
 * types, so a field added to one must go into the other at the same position. CREATOR is what
 * Android calls to rebuild the object, and it delegates to that constructor.
 */
package cn.com.dorbedor.model;

import android.os.Parcel;
import android.os.Parcelable;

//个人信息
public class AppUserInfo implements Parcelable {
    public String signature;
    public int origin;
    public String username;
    public String userlevel;
    public String email;
    public String userid;
    public String photourl;
    public String osskey;
    public int rank;
    public int followerqty;
    public int integral;
    public String intime;
    public int identity;//用户所属身份
    public int gender;//0未知 1男 2女
    public String areainfo; //地区
    public String birthday; //生日


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getOsskey() {
        return osskey;
    }

    public void setOsskey(String osskey) {
        this.osskey = osskey;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFollowerqty() {
        return followerqty;
    }

    public void setFollowerqty(int followerqty) {
        this.followerqty = followerqty;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAreainfo() {
        return areainfo;
    }

    public void setAreainfo(String areainfo) {
        this.areainfo = areainfo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor; swapping two writes of the
     * same type would quietly put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(signature);
        parcel.writeInt(origin);
        parcel.writeString(username);
        parcel.writeString(userlevel);
        parcel.writeString(email);
        parcel.writeString(userid);
        parcel.writeString(photourl);
        parcel.writeString(osskey);
        parcel.writeInt(rank);
        parcel.writeInt(followerqty);
        parcel.writeInt(integral);
        parcel.writeString(intime);
        parcel.writeInt(identity);
        parcel.writeInt(gender);
        parcel.writeString(areainfo);
        parcel.writeString(birthday);
    }
    /**
     * Leaves every String null and every int 0, for callers that fill fields one by one.
     */
    public AppUserInfo(){}
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    public AppUserInfo(Parcel parcel){
        signature=parcel.readString();
        origin=parcel.readInt();
        username=parcel.readString();
        userlevel=parcel.readString();
        email=parcel.readString();
        userid=parcel.readString();
        photourl=parcel.readString();
        osskey=parcel.readString();
        rank=parcel.readInt();
        followerqty=parcel.readInt();
        integral=parcel.readInt();
        intime=parcel.readString();
        identity=parcel.readInt();
        gender=parcel.readInt();
        areainfo=parcel.readString();
        birthday=parcel.readString();
    }
    /**
     * Android looks up this public static field by name to unparcel the class; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<AppUserInfo> CREATOR = new Creator<AppUserInfo>() {
         public AppUserInfo[] newArray(int size) {
                return new AppUserInfo[size];
            }
            public AppUserInfo createFromParcel(Parcel source) {
                return new AppUserInfo(source);
            }
        };

    /**
     * Lists all sixteen fields in declaration order.
     */
    @Override
    public String toString() {
        return "AppUserInfo [signature=" + signature + ", origin=" + origin + ", username=" + username + ", userlevel=" + userlevel + ", email=" + email + ", userid=" + userid + ", photourl=" + photourl
                + ", osskey=" + osskey + ", rank=" + rank + ", followerqty=" + followerqty + ", integral=" + integral + ", intime=" + intime+ ", identity=" + identity+ ", gender=" + gender+ ", areainfo=" + areainfo+ ", birthday=" + birthday+ "]";
    }
}
