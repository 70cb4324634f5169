/*
 * Carries one subject entry (user photos, share data, topic count and live status) and lets
 * Android pass it between components as a Parcel. A Parcel stores no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same sequence and with matching
 * types. CREATOR is the hook the platform uses to rebuild instances.
 */
package cn.com.dorbedor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.modulecommon.entity.ShareInfo;

import java.util.ArrayList;

public class NewSubjestInfo implements Parcelable {

	public ArrayList<String> liveuserphotos;//用户头像
	public String livestatusphotos;//用于头像分页标记，1是最后，0前边
	public ShareInfo shareInfo;
	public String title;
	public String isdel;
	public String intime;
	public String photo;
	public int topicnum;//动态数
/*	 	1:随笔/曼赛思头条
         2:  专栏
         3:  课程
         4:  附件
         5:  打卡
         6:  主题
         7:  特训夏令营
         8:  问答
         9:  曼赛思问答  暂时未用
         10:  直播课已结束
         11:,专栏直播间*/
	public String labelId;
	public String profile;
	public String hottime;
	public String livestatus;//"0": 无直播， 1： 直播中，2：直播预告
	public String livestatus_i;//直播状态
	public String id;

	/**
	 * Android finds this static field by name when unparcelling, and newArray lets it build typed
	 * arrays for parcelled arrays.
	 */
	public static final Creator<NewSubjestInfo> CREATOR = new Creator<NewSubjestInfo>() {
		public NewSubjestInfo createFromParcel(Parcel source) {
			return new NewSubjestInfo(source);
		}

		public NewSubjestInfo[] newArray(int size) {
			return new NewSubjestInfo[size];
		}
	};

	public NewSubjestInfo() {
	}

	public void writeToParcel(Parcel parcel, int i) {
		//注意这里的写的顺序与属性的上下文顺序一致
		parcel.writeStringList(this.liveuserphotos);
		parcel.writeString(this.livestatusphotos);
		// ShareInfo goes through Java serialization, not Parcelable, so it has to remain
		// Serializable for this call to compile.
		parcel.writeSerializable(this.shareInfo);
		parcel.writeString(this.title);
		parcel.writeString(this.isdel);
		parcel.writeString(this.intime);
		parcel.writeString(this.photo);
		// topicnum is the only primitive here, and writing an int against a string read would
		// shift every later field.
		parcel.writeInt(this.topicnum);
		parcel.writeString(this.labelId);
		parcel.writeString(this.profile);
		parcel.writeString(this.hottime);
		parcel.writeString(this.livestatus);
		parcel.writeString(this.livestatus_i);
		parcel.writeString(this.id);
	}

	protected NewSubjestInfo(Parcel in) {
		//注意这里的读取顺序与写的顺序一致
		this.liveuserphotos = in.createStringArrayList();
		this.livestatusphotos = in.readString();
		this.shareInfo = (ShareInfo) in.readSerializable();
		this.title = in.readString();
		this.isdel = in.readString();
		this.intime = in.readString();
		this.photo = in.readString();
		this.topicnum = in.readInt();
		this.labelId = in.readString();
		this.profile = in.readString();
		this.hottime = in.readString();
		this.livestatus = in.readString();
		this.livestatus_i = in.readString();
		this.id = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are included in the flattened data.
		return 0;
	}

}
