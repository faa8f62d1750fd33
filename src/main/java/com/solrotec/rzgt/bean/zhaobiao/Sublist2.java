/*
 * Describes one file by name, type, creator, creation time, remote url and local path, all
 * strings, and can be passed between Android components as a Parcelable or written through Java
 * serialization. The Parcel constructor and writeToParcel handle the same six fields in the same
 * order, and CREATOR gives the framework access to that constructor.
 */
package com.solrotec.rzgt.bean.zhaobiao;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Sublist2 implements Parcelable,Serializable {
	private String filename;
	private String filetype;
	private String creater;
	private String createtime;
	private String url;
	private String local_file_url;
	public Sublist2() {
	}
	/**
	 * Reads the six strings in the order writeToParcel writes them; changing the order on only one
	 * side puts values into the wrong fields.
	 */
	public Sublist2(Parcel in) {
		filename = in.readString();
		filetype = in.readString();
		creater = in.readString();
		createtime = in.readString();
		url = in.readString();
		local_file_url = in.readString();
	}
	public static final Creator<Sublist2> CREATOR = new Creator<Sublist2>() {
		@Override
		public Sublist2 createFromParcel(Parcel in) {
			return new Sublist2(in);
		}
		@Override
		public Sublist2[] newArray(int size) {
			return new Sublist2[size];
		}
	};
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getCreater() {
		return creater;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFilename() {
		return filename;
	}

	public String getFiletype() {
		return filetype;
	}

	public String getLocal_file_url() {
		return local_file_url;
	}

	public String getUrl() {
		return url;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public void setLocal_file_url(String local_file_url) {
		this.local_file_url = local_file_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * The flags argument is ignored, so every field is written the same way whatever flags the
	 * caller passes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeString(filetype);
		dest.writeString(creater);
		dest.writeString(createtime);
		dest.writeString(url);
		dest.writeString(local_file_url);
	}
}
