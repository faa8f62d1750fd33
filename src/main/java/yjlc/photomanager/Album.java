package yjlc.photomanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One gallery bucket: its name, the MediaStore id of its cover image, its photo count (kept as a
 * string) and its photos, newest first.
 */
public class Album implements Serializable {
    private String name;
    private int bitmap;
    private String count;
    private final List<Item> bitList = new ArrayList<Item>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The MediaStore id of the cover image. */
    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Item> getBitList() {
        return bitList;
    }
}
