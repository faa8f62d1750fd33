// Stand-in for xUtils 2 (com.lidroid.xutils) written for this project, not the library's code.
// It does only what the app calls.
package com.lidroid.xutils.bitmap.core;

/** Largest width and height, in pixels, a decoded bitmap should have. */
public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
