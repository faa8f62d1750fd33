/*
 * Shows the device's image folders as a grid and opens PhotoActivity for the folder that is
 * tapped. onCreate reads the selection limit and registers the activity in ActivityRegistry. It
 * then queries the media store and groups the rows by bucket into Album objects, whose counts and
 * item lists grow with each row. On a tap, the chosen Album is passed to PhotoActivity as a
 * Serializable extra, together with the limit.
 */
package yjlc.photomanager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrotec.rzgt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册GridView 点击后 查看所有相片 并预览选择
 */
public class PhotoAlbumActivity extends Activity {
    public static int selectedCount=0;
    /**
     * Column order matters because loadAlbums reads by index: 3 is _ID, 4 BUCKET_ID, 5
     * BUCKET_DISPLAY_NAME, 6 DATA and 7 DATE_TAKEN.
     */
    private static final String[] projection=new String[] { MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DATE_TAKEN };
    private GridView albumGrid;
    private List<Album> albums;
    /**
     * Defaults to 9 and is replaced by the "max" intent extra when one is present.
     */
    private int maxSelect = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muti_list_album);
        maxSelect = getIntent().getIntExtra("max", maxSelect);
        // Registered under a fixed name so that other code can look it up through
        // ActivityRegistry.
        ActivityRegistry.putActivity(this,"PhotoAlbumActivity");

        albumGrid = (GridView) this.findViewById(R.id.album_gridview);
        albums = loadAlbums();
        AlbumAdapter albumAdapter = new AlbumAdapter(albums, this);
        albumGrid.setAdapter(albumAdapter);
        albumGrid.setOnItemClickListener(itemClickListener);
    }

    private List<Album> loadAlbums() {
        List<Album> albumList = new ArrayList<Album>();
        // Rows come newest first by DATE_TAKEN, so the first row seen for a bucket, which becomes
        // that album's cover and first item, is its most recent photo.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_TAKEN + " desc");
        // Groups rows by bucket id; the first row seen for a bucket creates its Album.
        Map<String, Album> countMap = new HashMap<String, Album>();
        Album album;
        String imageId;
        String albumId;
        String albumName;
        String path;
        String loadDate;
        String count;
        while (cursor.moveToNext()) {
            imageId = cursor.getString(3);
            albumId = cursor.getString(4);
            albumName = cursor.getString(5);
            path = cursor.getString(6);
            loadDate = cursor.getString(7);
            // First row for this bucket: its image id becomes the cover via setBitmap, and the
            // count starts at "1".
            if (!countMap.containsKey(albumId)) {
                album = new Album();
                album.setName(albumName);
                album.setBitmap(Integer.parseInt(imageId));
                album.setCount("1");
                album.getBitList().add(new Item(Integer.valueOf(imageId), path,loadDate));
                countMap.put(albumId, album);
            } else {
                album = countMap.get(albumId);
                // The count is stored as a String, so it is parsed, incremented and written back;
                // "4" becomes "5".
                count = String.valueOf((Integer.parseInt(album.getCount())) + 1);
                album.setCount(count);
                album.getBitList().add(new Item(Integer.valueOf(imageId), path,loadDate));
            }
        }
        cursor.close();
        // HashMap iteration order is unspecified, so the albums come out in no particular order by
        // name or date.
        Iterator<String> iterator = countMap.keySet().iterator();
        while (iterator.hasNext()) {
            albumList.add(countMap.get(iterator.next()));
        }
        return albumList;
    }

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
            // The cast needs Album to be Serializable; the album's whole item list travels in the
            // intent.
            intent.putExtra("album", (Serializable) albums.get(position));
            intent.putExtra("max",maxSelect);
            startActivity(intent);
        }
    };

    /**
     * Closes the screen; it takes a View so that it can serve as a click handler.
     */
    public void cancel(View view) {
      finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }
}
