/*
 * Holds a person's id, name and a selected flag, and implements only Parcelable, not Serializable,
 * so it travels through an Android Parcel. writeToParcel writes id, name and flag in that order,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order, so both
 * must change together.
 */
package com.solrotec.rzgt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IsSeclectedPerSon implements Parcelable {

    String personId;
    String personName;
    boolean selected;

    public static final Creator<IsSeclectedPerSon> CREATOR = new Creator<IsSeclectedPerSon>() {
        @Override
        public IsSeclectedPerSon createFromParcel(Parcel in) {
            return readPerson(in);
        }

        @Override
        public IsSeclectedPerSon[] newArray(int size) {
            return newPersonArray(size);
        }

        public IsSeclectedPerSon readPerson(Parcel parcel){
            return new IsSeclectedPerSon(parcel);
        }
        public IsSeclectedPerSon[] newPersonArray(int size){
            return new IsSeclectedPerSon[size];
        }
    };

    /**
     * Reads the flag back from one byte: any nonzero value gives true, so the 1 written for true
     * comes back as true and 0 as false.
     */
    protected IsSeclectedPerSon(Parcel in) {
        personId = in.readString();
        personName = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * Lets callers make an empty instance, with null id and name and selected false, to fill with
     * setters.
     */
    public IsSeclectedPerSon() {

    }


    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPersonName() {
        return personName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personId);
        dest.writeString(personName);
        // The flag goes out as one byte, 1 for true and 0 for false, matching the != 0 test in the
        // Parcel constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
