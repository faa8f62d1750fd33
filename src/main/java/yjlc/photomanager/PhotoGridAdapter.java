/*
 * Feeds one album's photos to a GridView, loading each cell's thumbnail on a worker pool and
 * caching it by position. On a cache hit, getView shows the thumbnail at once. On a miss, it
 * blanks the cell while the grid is scrolling, or otherwise queues a load whose result returns to
 * the UI thread through a Handler. That result is dropped if the cell has since been rebound.
 * Starting to scroll shuts the pool down; going idle calls notifyDataSetChanged, so visible cells
 * retry through a newly created pool.
 */
package yjlc.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single album items populate gridview data by setting the adapter
 */
public class PhotoGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private Context context;
    private ExecutorService executor;
    private Album album;
    private final KeyedLock<String> locks = new KeyedLock<String>();
   /**
    * A concurrent map, because worker threads write it while getView reads it on the UI thread; it
    * is keyed by position string.
    */
   private Map<String,Bitmap> thumbnailCache=new ConcurrentHashMap<String,Bitmap>();
    /**
     * Set by scroll state callbacks and read in getView.
     */
    private boolean scrolling = false;

    public PhotoGridAdapter(Context context, Album album, GridView gridView) {
        // The pool is created lazily by getExecutor and created again after each shutdown.
        this.executor = null;
        this.album = album;
        this.context = context;
        // Registers the adapter itself as the grid's scroll listener, which replaces any listener
        // set earlier.
        gridView.setOnScrollListener(this);
    }

    public Bitmap loadThumbnail(long photoId,String path) {
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                photoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        // Runs on a pool thread; both the media store query and the photo info read block.
        Bitmap bitmap = BitmapUtils2.applyPhotoInfo(thumb,BitmapUtils2.readPhotoInfo(path));
        return bitmap;
    }

    public ExecutorService getExecutor() {
        // Creates a six-thread pool on first use, or after shutdownExecutor has cleared the field.
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    executor = Executors.newFixedThreadPool(6);
                }
            }
        }
        return executor;
    }

    public void loadThumbnailAsync(final PhotoGridItem item, final int position, final long photoId, final String path) {

        // Created on the calling thread, which is getView's UI thread, so handleMessage runs there
        // and may update the cell.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Ignore results for a position the recycled cell no longer shows.
                if (!("image_" + position).equals(item.getmImageView().getTag())) {
                    return;
                }
                // A null result clears the image instead of leaving the previous photo in a
                // recycled cell.
                if (msg.obj != null) {
                    Bitmap thumb = (Bitmap) msg.obj;
                    item.setThumbnail(thumb);
                } else {
                    item.setThumbnail(null);
                }
            }
        };

        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                // Held per path and released in finally, so a load that throws never leaves its
                // path locked.
                locks.lock(path);
                try {
                    thumb = loadThumbnail(photoId, path);
                    //一次加载完成放入内置缓存
                    if (thumb!=null) {
                        // Null results are not cached, so that position tries again on its next
                        // bind.
                        thumbnailCache.put("" + position, thumb);
                    }
                } finally {
                    locks.unlock(path);
                }
                // Posts even when thumb is null, so the cell is always updated one way or the
                // other.
                Message msg = handler.obtainMessage();
                msg.obj = thumb;
                handler.sendMessage(msg);
            }
        });
    }

    public synchronized void shutdownExecutor() {
        if (executor != null) {
            // shutdownNow drops queued loads and interrupts running ones; the dropped positions
            // stay uncached and load again once the grid goes idle.
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public int getCount() {
        return album.getBitList().size();
    }

    @Override
    public Object getItem(int position) {
        return album.getBitList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridItem item;
        if (convertView == null) {
            item = new PhotoGridItem(context);
            item.setLayoutParams(new GridView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } else {
            item = (PhotoGridItem) convertView;
        }

        // Tags record the bound position, for example "image_12", which the Handler compares
        // against to discard late results for recycled cells.
        item.getmSelect().setTag("select_" + position);
        item.getmImageView().setTag("image_" + position);

        // 内置缓存未命中或滚动停止后加载缓存
        if (thumbnailCache.get("" + position) == null) {
            // No load is queued during a scroll; the cell stays blank until the idle rebind.
            if (scrolling) {
                item.setThumbnail(null);
            } else {
                loadThumbnailAsync(item, position, album.getBitList().get(position).getPhotoID(), album.getBitList().get(position).getPhotoPath());
            }
        } else {
            item.setThumbnail(thumbnailCache.get(""+position));
        }

        //选择状态维持不变
        item.setChecked(album.getBitList().get(position).isSelect());
        return item;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停止后 继续加载缓存
        if (scrollState == SCROLL_STATE_IDLE) {
            // Rebinding the visible cells makes getView queue loads for the ones that are still
            // uncached.
            scrolling = false;
            notifyDataSetChanged();
        } else {
            // 滚动过程中停止加载
            scrolling = true;
            // Also clears the pool field, so the next load creates a fresh pool.
            shutdownExecutor();
        }
    }
}
