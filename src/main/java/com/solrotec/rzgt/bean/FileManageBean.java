/*
 * Describes a file by its name, size, remote URL, real name and local path, and can be passed
 * either through an Android Parcel or through Java serialization. writeToParcel writes the five
 * strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so both lists must be changed together whenever a field is added, removed or
 * moved.
 */
package com.solrotec.rzgt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FileManageBean implements Parcelable,Serializable {


    private String file_name;
    private String file_size;
    private String file_url;
    private String real_name;
    private String local_file_url;

    public String getLocal_file_url() {
        return local_file_url;
    }

    public void setLocal_file_url(String local_file_url) {
        this.local_file_url = local_file_url;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; its two
     * extra helpers just forward to the Parcel constructor and to plain array allocation.
     */
    public static final Creator<FileManageBean> CREATOR = new Creator<FileManageBean>() {
        @Override
        public FileManageBean createFromParcel(Parcel in) {
            return readFileManage(in);
        }

        @Override
        public FileManageBean[] newArray(int size) {
            return newFileManageArray(size);
        }

        public FileManageBean readFileManage(Parcel parcel){
            return new FileManageBean(parcel);
        }
        public FileManageBean[] newFileManageArray(int size){
            return new FileManageBean[size];
        }
    };

    /**
     * Lets callers create an empty bean and fill it through setters, alongside the Parcel
     * constructor.
     */
    public FileManageBean() {
    }

    /**
     * Reads name, size, url, real name and local path, the order writeToParcel uses; since every
     * value is a string, swapping two reads would put values in the wrong fields without any
     * error.
     */
    protected FileManageBean(Parcel in) {
        file_name = in.readString();
        file_size = in.readString();
        file_url = in.readString();
        real_name = in.readString();
        local_file_url = in.readString();
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back for it, so fields that were
        // never set come through the round trip as null.
        dest.writeString(file_name);
        dest.writeString(file_size);
        dest.writeString(file_url);
        dest.writeString(real_name);
        dest.writeString(local_file_url);
    }

}
