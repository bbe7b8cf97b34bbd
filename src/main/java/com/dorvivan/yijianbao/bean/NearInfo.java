package com.dorvivan.yijianbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A nearby institution. Parcelable, because the list screen passes it as a Parcelable extra
 * ("mem_data", "infos").
 */
public class NearInfo implements Parcelable {
	private String id;
	private String title;
	private String address;
	private String distance;
	private String img;
	/**
	 * Longitude and latitude as sent by the server; passed on unchanged as the "Longtitude" and
	 * "Latitude" extras.
	 */
	private String jd;
	private String wd;

	public NearInfo() {
	}

	protected NearInfo(Parcel in) {
		id = in.readString();
		title = in.readString();
		address = in.readString();
		distance = in.readString();
		img = in.readString();
		jd = in.readString();
		wd = in.readString();
	}

	public static final Creator<NearInfo> CREATOR = new Creator<NearInfo>() {
		@Override
		public NearInfo createFromParcel(Parcel in) {
			return new NearInfo(in);
		}

		@Override
		public NearInfo[] newArray(int size) {
			return new NearInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(img);
		dest.writeString(jd);
		dest.writeString(wd);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getImg() {
		return img;
	}

	public String getJd() {
		return jd;
	}

	public String getWd() {
		return wd;
	}
}
