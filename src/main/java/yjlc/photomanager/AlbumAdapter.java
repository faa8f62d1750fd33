/*
 * Adapts a list of albums for display: each cell shows a micro thumbnail of the album's cover
 * image and a label with the album name and photo count. On first display, a thumbnail is fetched
 * synchronously from the media store and adjusted by BitmapUtils2, using photo info read from the
 * album's first item path. The result is then kept per position, so later binds reuse it.
 */
package yjlc.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotec.rzgt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册数据与获取到的数据建立数据适配器
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<Album> albums;
    /**
     * Keyed by position as a string, for example "3"; entries are never removed.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Holds the holder of the cell currently being bound and is reassigned on every getView.
     */
    private ViewHolder viewHolder;

    public AlbumAdapter(List<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.muti_list_album_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            // On a miss, the thumbnail query and the photo info read both run on the calling
            // thread.
            if (bitmapCache.get(""+position)==null){
                Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                        albums.get(position).getBitmap(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
                // Reads the first item of the album, so every album needs at least one item;
                // loadAlbums adds one for each album it creates.
                Bitmap bitmap = BitmapUtils2.applyPhotoInfo(thumb, BitmapUtils2.readPhotoInfo(albums.get(position).getBitList().get(0).getPhotoPath()));
                viewHolder.imageView.setImageBitmap(bitmap);
                bitmapCache.put(""+position,bitmap);
            }else
            {
                viewHolder.imageView.setImageBitmap(bitmapCache.get(""+position));
            }
            // Label is the name followed by the count, for example "Camera ( 12 )".
            viewHolder.nameView.setText(albums.get(position).getName() + " ( " + albums.get(position).getCount() + " )");

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameView;

    }

}
