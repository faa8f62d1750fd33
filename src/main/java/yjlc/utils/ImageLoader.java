/*
 * Loads bitmaps into ImageViews asynchronously and keeps them in memory. display shows a cached
 * bitmap at once; otherwise it sets a placeholder, cancels earlier tasks for the same view and
 * starts a BitmapLoadTask. That task reads a local path or an http(s) URL, keeps downloads in a
 * storage cache, and sets the result on the UI thread. useBackground is shared instance state that
 * chooses background or foreground drawing for both placeholder and result.
 */
package yjlc.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solrotec.rzgt.rzgt.widget.CircleImageView;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import yjlc.application.MobileApp;
import yjlc.callback.BaseRequest;

public class ImageLoader {

	/**
	 * Holds up to capacity values strongly, in access order, plus a weak reference to every value
	 * put. With capacity 10, the eleventh put drops the least recently used strong entry, but get
	 * can still return it through its weak reference until the garbage collector clears it.
	 */
	public class MemoryCache<K, V> {
		public MemoryCache(final int capacity) {
			lruMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
					return size() > capacity;
				}
			};
		}

		private final HashMap<K, KeyedWeakReference<K, V>> weakRefs = new HashMap<K, KeyedWeakReference<K, V>>();
		private final HashMap<K, V> lruMap;
		private ReferenceQueue<V> refQueue = new ReferenceQueue<V>();

		/**
		 * Drains references the collector has already cleared, so weakRefs does not keep keys
		 * whose values are gone.
		 */
		private void cleanUp() {
			KeyedWeakReference<K, V> ref = (KeyedWeakReference<K, V>) refQueue
					.poll();
			while (ref != null) {
				weakRefs.remove(ref.key);
				ref = (KeyedWeakReference<K, V>) refQueue.poll();
			}
		}

		public synchronized V get(K key) {
			cleanUp();
			V v = lruMap.get(key);
			if (v == null) {
				KeyedWeakReference<K, V> ref = weakRefs.get(key);
				if (ref == null) {
					return null;
				}
				v = ref.get();
			}
			return v;
		}

		public synchronized V put(K key, V value) {
			cleanUp();
			lruMap.put(key, value);
			KeyedWeakReference<K, V> prev = weakRefs.put(key,
					new KeyedWeakReference<K, V>(key, value, refQueue));
			// Returns the earlier value for this key if it is still reachable, otherwise null.
			return prev == null ? null : prev.get();
		}
	}

	private MemoryCache<String, Bitmap> memoryCache = new MemoryCache<String, Bitmap>(
			10);
	private List<BitmapLoadTask> tasks = null;

	class BitmapLoadTask extends AsyncTask<String, Bitmap, Bitmap> {
		private ImageView imageView;
		private CircleImageView circleView;
		private String url;
		private BaseRequest downloader = null;
		private boolean background = false;

		public BitmapLoadTask(ImageView iv, String url) {
			this.imageView = iv;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			if (url.toLowerCase(Locale.ENGLISH).contains("http://")
					|| url.toLowerCase(Locale.ENGLISH).contains("https://")) {
				String filePath = CommonUtils.getStoragePath() + "/yjlc_shrz/cache/";
				String fileName = CommonUtils.toCacheFileName(url);
				String tmpName = fileName + ".cache";
				// A download writes under the .cache name and is renamed only after it completes,
				// so a leftover .cache file without the final file comes from an unfinished
				// download and is deleted.
				if (!FileUtils2.fileExists(filePath, fileName)) {
					File tmpFile = new File(filePath, tmpName);
					if (tmpFile != null && tmpFile.exists()) {
						tmpFile.delete();
					}
				} else {
					bitmap = CommonUtils.loadBitmap(filePath + fileName);
				}
				if (bitmap == null) {
					try {
						downloader = new BaseRequest();
						downloader.sendRequest(url, filePath + tmpName);
						// A task cancelled during the download leaves its .cache file unrenamed
						// and returns null.
						if (!isCancelled()) {
							File tmpFile = new File(filePath, tmpName);
							if (tmpFile != null && tmpFile.exists()) {
								File file = new File(filePath, fileName);
								tmpFile.renameTo(file);
							}
							bitmap = CommonUtils.loadBitmap(filePath + fileName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				bitmap = CommonUtils.loadBitmap(url);
			}
			memoryCache.put(url, bitmap);
			return bitmap;
		}

		@Override
		protected void onCancelled() {
			// A cancelled task gets onCancelled instead of onPostExecute, so its bitmap never
			// reaches the view; both callbacks drop the task from tasks.
			tasks.remove(this);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			tasks.remove(this);
			if (result != null) {
				try {
					if (imageView != null) {
						// setImage reads the shared field, which later display calls may have
						// changed, so it is first set back to this task's own mode.
						useBackground = background;
						setImage(imageView, result);
					} else if (circleView != null) {
						circleView.setImageBitmap(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean useBackground = false;

	private void setPlaceholder(ImageView iv, int resId) {
		if (useBackground)
			iv.setBackgroundResource(resId);
		else
			iv.setImageResource(resId);
	}

	private void setImage(ImageView iv, Bitmap image) {
		if (useBackground)
			iv.setBackgroundDrawable(new BitmapDrawable(
					MobileApp.instance.getResources(), image));
		else
			iv.setImageBitmap(image);
	}

	public void display(String url, ImageView iv, int placeholder,
			boolean useBackground) {
		// This is one shared field; each task records the mode of the call that started it.
		this.useBackground = useBackground;
		if (tasks != null) {
			for (BitmapLoadTask t : tasks) {
				// Matches views by identity; cancel(false) lets a running download finish but
				// keeps its result off the view.
				if (t.imageView == iv) {
					t.cancel(false);
				}
			}
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			setImage(iv, bitmap);
		} else {
			setPlaceholder(iv, placeholder);
			try {
				if (tasks == null) {
					tasks = new ArrayList<BitmapLoadTask>();
				}
				BitmapLoadTask task = new BitmapLoadTask(iv, url);
				task.background = useBackground;
				task.execute();
				tasks.add(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static class KeyedWeakReference<K, V> extends WeakReference<V> {
		K key;

		public KeyedWeakReference(K k, V v, ReferenceQueue<V> q) {
			super(v, q);
			this.key = k;
		}
	}
}
