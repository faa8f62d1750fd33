/*
 * Base for loaders that decode bitmaps off the UI thread on a shared pool of two threads, with
 * each subclass supplying decodeBitmap. loadImage shows a cached drawable at once. Otherwise it
 * puts an AsyncDrawable showing loadingBitmap on the view, and that drawable weakly points to the
 * BitmapWorkerTask now loading for it. The task waits while pauseWork is set, decodes only if the
 * view still points to it, stores the result in imageCache and fades it in on the UI thread. lock
 * guards pauseWork and is notified to wake waiting tasks.
 */
package yjlc.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ImageWorker
{
  /**
   * Static, so every ImageWorker instance shares these two threads.
   */
  public static final Executor threadPool = Executors.newFixedThreadPool(2);
  private ImageCache imageCache;
  private Bitmap loadingBitmap;
  private final Object lock = new Object();
  protected boolean pauseWork = false;
  private boolean fadeIn = true;
  private boolean exitTasksEarly = false;
  protected Resources resources;

  protected ImageWorker(Context paramContext)
  {
    this.resources = paramContext.getResources();
  }

  private void applyDrawable(ImageView paramImageView, Drawable paramDrawable)
  {
    if (this.fadeIn)
    {
      // Fades from transparent to the image over 200 ms, with loadingBitmap set as the view
      // background so it shows through during the fade.
      TransitionDrawable localTransitionDrawable = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), paramDrawable });
      paramImageView.setBackgroundDrawable(new BitmapDrawable(this.resources, this.loadingBitmap));
      paramImageView.setImageDrawable(localTransitionDrawable);
      localTransitionDrawable.startTransition(200);
    }
    else
    {
      paramImageView.setImageDrawable(paramDrawable);
    }
  }

  /**
   * Returns true when a new load should start. If the view's current task loads equal data, such
   * as a.mp4 requested again for a.mp4, that task keeps running and false is returned. For b.mp4
   * the old task is cancelled with interruption and true is returned; a view with no task also
   * gives true.
   */
  public static boolean cancelPotentialWork(Object paramObject, ImageView paramImageView)
  {
    boolean cancelWork = true;
    BitmapWorkerTask localBitmapWorkerTask = getBitmapWorkerTask(paramImageView);
    if (localBitmapWorkerTask != null)
    {
      Object task = localBitmapWorkerTask.data;
      if ((task != null) && (task.equals(paramObject)))
        cancelWork = false;
      else
        localBitmapWorkerTask.cancel(true);
    }
    else
    {
      return cancelWork;
    }
    return cancelWork;
  }

  /**
   * Finds the task only through an AsyncDrawable on the view; a null view, any other drawable, or
   * a cleared weak reference yields null.
   */
  private static BitmapWorkerTask getBitmapWorkerTask(ImageView paramImageView)
  {
    BitmapWorkerTask localBitmapWorkerTask = null;
    if (paramImageView != null)
    {
      Drawable localDrawable = paramImageView.getDrawable();
      if ((localDrawable instanceof AsyncDrawable))
      {
        AsyncDrawable localAsyncDrawable = (AsyncDrawable)localDrawable;
        localBitmapWorkerTask = localAsyncDrawable.getBitmapWorkerTask();
      }
    }
    return localBitmapWorkerTask;
  }

  protected abstract Bitmap decodeBitmap(Object paramObject);

  protected void clearCache()
  {
    if (this.imageCache != null)
      this.imageCache.clearCache();
  }

  public void addImageCache(FragmentManager paramFragmentManager, ImageCache.CacheParams paramCacheParams)
  {
    this.imageCache = ImageCache.getInstance(paramFragmentManager, paramCacheParams);
    new CacheTask().execute(new Integer[] { Integer.valueOf(1) });
  }

  public void setExitTasksEarly(boolean paramBoolean)
  {
    this.exitTasksEarly = paramBoolean;
    // Releases any tasks waiting on a pause so they can see exitTasksEarly and finish.
    setPauseWork(false);
  }

  public void flushCache()
  {
    new CacheTask().execute(new Integer[] { Integer.valueOf(2) });
  }

  public void setLoadingImage(int paramInt)
  {
    this.loadingBitmap = BitmapFactory.decodeResource(this.resources, paramInt);
  }

  public void loadImage(Object paramObject, ImageView paramImageView)
  {
    // null data does nothing; the cache key is String.valueOf of the data.
    if (paramObject != null)
    {
      BitmapDrawable localBitmapDrawable = null;
      if (this.imageCache != null)
      {
        String str = String.valueOf(paramObject);
        localBitmapDrawable = this.imageCache.getBitmapFromCache(str);
      }
      if (localBitmapDrawable != null)
      {
        paramImageView.setImageDrawable(localBitmapDrawable);
      }
      else
      {
        if (cancelPotentialWork(paramObject, paramImageView))
        {
          BitmapWorkerTask localBitmapWorkerTask = new BitmapWorkerTask(paramObject, paramImageView);
          AsyncDrawable localAsyncDrawable = new AsyncDrawable(this.resources, this.loadingBitmap, localBitmapWorkerTask);
          // The drawable is set before the task starts, so getAttachedImageView already finds this
          // task from the worker thread.
          paramImageView.setImageDrawable(localAsyncDrawable);
          localBitmapWorkerTask.executeOnExecutor(threadPool, new Void[0]);
        }
      }
    }
  }

  public void setPauseWork(boolean paramBoolean)
  {
    synchronized (this.lock)
    {
      this.pauseWork = paramBoolean;
      // Only turning the pause off wakes waiting tasks; turning it on makes tasks block at their
      // next check.
      if (!this.pauseWork)
        this.lock.notifyAll();
    }
  }

  public void closeCache()
  {
    new CacheTask().execute(new Integer[] { Integer.valueOf(3) });
  }

  private static class AsyncDrawable extends BitmapDrawable
  {
    /**
     * Weak, so the drawable left on a view does not keep a finished task alive.
     */
    private final WeakReference<ImageWorker.BitmapWorkerTask> taskRef;

    public AsyncDrawable(Resources paramResources, Bitmap paramBitmap, ImageWorker.BitmapWorkerTask paramBitmapWorkerTask)
    {
      super(paramResources, paramBitmap);
      this.taskRef = new WeakReference(paramBitmapWorkerTask);
    }

    public ImageWorker.BitmapWorkerTask getBitmapWorkerTask()
    {
      return ((BitmapWorkerTask)this.taskRef.get());
    }
  }

  private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable>
  {
    private Object data;
    private final WeakReference<ImageView> imageViewRef;

    public BitmapWorkerTask(Object paramObject, ImageView paramImageView)
    {
      this.data = paramObject;
      this.imageViewRef = new WeakReference(paramImageView);
    }

    /**
     * Returns the view only while its drawable still names this task; once a newer load has
     * replaced it, null tells the caller to drop the result.
     */
    private ImageView getAttachedImageView()
    {
      ImageView localImageView = (ImageView)this.imageViewRef.get();
      BitmapWorkerTask localBitmapWorkerTask = ImageWorker.getBitmapWorkerTask(localImageView);
      if (this == localBitmapWorkerTask)
        return localImageView;
      return null;
    }

    protected BitmapDrawable decodeInBackground(Void[] paramArrayOfVoid)
    {
      Bitmap localBitmap1 = null;
      BitmapDrawable localBitmapDrawable = null;
      String str = String.valueOf(this.data);
      // wait while work is paused
      synchronized (ImageWorker.this.lock)
      {
        while ((ImageWorker.this.pauseWork) && (!isCancelled()))
        {
          // cancel(true) interrupts this wait; the exception is swallowed and the loop re-checks
          // isCancelled, so a cancelled task leaves while the others keep waiting.
          try
          {
            ImageWorker.this.lock.wait();
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
      }
      // Skips the decode when the task is cancelled, when the view has moved on to another load,
      // or when tasks are told to exit early.
      if ((localBitmap1 == null) && (!isCancelled()) && (getAttachedImageView() != null) && (!ImageWorker.this.exitTasksEarly))
        localBitmap1 = ImageWorker.this.decodeBitmap(this.data);
      if (localBitmap1 != null)
      {
        // When DeviceUtils.isHoneycombOrLater returns false, the bitmap is wrapped in a
        // RecyclingBitmapDrawable instead.
        if (DeviceUtils.isHoneycombOrLater())
        {
          localBitmapDrawable = new BitmapDrawable(ImageWorker.this.resources, localBitmap1);
        }
        else
        {
          localBitmapDrawable = new RecyclingBitmapDrawable(ImageWorker.this.resources, localBitmap1);
        }
        // Caches on the worker thread, under the same String.valueOf key that loadImage looks up.
        if (ImageWorker.this.imageCache != null)
          ImageWorker.this.imageCache.addBitmapToCache(str, localBitmapDrawable);
      }
      return localBitmapDrawable;
    }

    protected void displayBitmap(BitmapDrawable paramBitmapDrawable)
    {
      // A result that arrives after cancellation or an early-exit request is dropped rather than
      // shown.
      if ((isCancelled()) || (ImageWorker.this.exitTasksEarly))
        paramBitmapDrawable = null;
      ImageView localImageView = getAttachedImageView();
      if ((paramBitmapDrawable != null) && (localImageView != null))
        ImageWorker.this.applyDrawable(localImageView, paramBitmapDrawable);
    }

    protected void handleCancel(BitmapDrawable paramBitmapDrawable)
    {
      super.onCancelled(paramBitmapDrawable);
      // Wakes threads waiting on the lock so they re-check their loop conditions.
      synchronized (ImageWorker.this.lock)
      {
        ImageWorker.this.lock.notifyAll();
      }
    }

    @Override
    protected BitmapDrawable doInBackground(Void[] paramArrayOfVoid)
    {
      return decodeInBackground(paramArrayOfVoid);
    }

    @Override
    protected void onCancelled(BitmapDrawable paramBitmapDrawable)
    {
      handleCancel(paramBitmapDrawable);
    }

    @Override
    protected void onPostExecute(BitmapDrawable paramBitmapDrawable)
    {
      displayBitmap(paramBitmapDrawable);
    }
  }

  protected class CacheTask extends AsyncTask<Object, Void, Void>
  {
    protected Void performCacheAction(Object[] paramArrayOfObject)
    {
      // The first argument is read as an Integer action code; code 0 clears the cache.
      switch (((Integer)paramArrayOfObject[0]).intValue())
      {
      case 0:
        ImageWorker.this.clearCache();
        break;
      default:
        break;
      }
      return null;
    }

    @Override
    protected Void doInBackground(Object[] paramArrayOfObject)
    {
      return performCacheAction(paramArrayOfObject);
    }
  }
}
