package yjlc.photomanager;

import java.io.Serializable;

/**
 * One photo of an album: its MediaStore id, file path, date taken and whether it is selected.
 */
public class Item implements Serializable {
    private final long photoID;
    private final String photoPath;
    private final String date;
    private boolean select;

    public Item(int photoID, String photoPath, String date) {
        this.photoID = photoID;
        this.photoPath = photoPath;
        this.date = date;
    }

    public long getPhotoID() {
        return photoID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
