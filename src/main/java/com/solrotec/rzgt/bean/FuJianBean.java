/*
 * Describes an attachment by name, url, size, creation time, creating user, catnum, businesstype
 * and a local path, and can move through an Android Parcel or Java serialization. writeToParcel
 * writes the eight strings in one fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Adding, removing or reordering a field therefore
 * means changing both places together, or values land in the wrong fields.
 */
package com.solrotec.rzgt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FuJianBean implements Parcelable,Serializable {

    private String name;
    private String url;
    private String size;
    private String createtime;
    private String createuser;
    private String catnum;
    private String businesstype;

    /**
     * Declared apart from the other fields but still part of the parcel, as the last value written
     * and the last read.
     */
    private String local_url;
    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }



    /**
     * CREATOR is the static field Android uses to rebuild a FuJianBean from a Parcel or to
     * allocate an array of them; its helper methods forward to the Parcel constructor and to new
     * FuJianBean[size].
     */
    public static final Creator<FuJianBean> CREATOR = new Creator<FuJianBean>() {
        @Override
        public FuJianBean createFromParcel(Parcel in) {
            return readFuJian(in);
        }

        @Override
        public FuJianBean[] newArray(int size) {
            return newFuJianArray(size);
        }

        public FuJianBean readFuJian(Parcel parcel){
            return new FuJianBean(parcel);
        }
        public FuJianBean[] newFuJianArray(int size){
            return new FuJianBean[size];
        }
    };

    /**
     * Lets callers build an empty bean and fill it with setters, separately from the Parcel path.
     */
    public FuJianBean() {
    }

    /**
     * The read order must match writeToParcel exactly: if url were read before name, a parcel
     * written as name then url would leave the name in url and the url in name, with no error,
     * because both are strings.
     */
    protected FuJianBean(Parcel in) {
        name = in.readString();
        url = in.readString();
        size = in.readString();
        createtime = in.readString();
        createuser = in.readString();
        catnum = in.readString();
        businesstype = in.readString();
        local_url = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getCatnum() {
        return catnum;
    }

    public void setCatnum(String catnum) {
        this.catnum = catnum;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }



    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because writeString accepts null and readString
        // returns null for it, so unset fields stay null after unparceling.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(size);
        dest.writeString(createtime);
        dest.writeString(createuser);
        dest.writeString(catnum);
        dest.writeString(businesstype);
        dest.writeString(local_url);
    }

}
