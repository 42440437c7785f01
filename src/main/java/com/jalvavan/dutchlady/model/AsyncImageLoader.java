/*
 * Loads images for numbered positions on one background looper thread, keeps downloaded files in
 * the cache directory named by WebUtils.dir.CACHE, and reports results on the thread that built
 * the loader. loadImage posts a task to the looper thread. While lock() is in effect, that task
 * waits on mLock. Once loading is allowed, it loads only during a first pass or when its id lies
 * inside the range given to setLoadLimit. loadImages answers a cache hit with the file Uri, or
 * downloads to a temporary file, renames it and then posts the Uri. clear() quits the looper,
 * after which loadImage does nothing.
 */
package com.jalvavan.dutchlady.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvavan.dutchlady.utils.Utils;
import com.jalvavan.dutchlady.utils.WebUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	/**
	 * Monitor that loader tasks wait on while loading is not allowed; unlock() notifies it.
	 */
	private Object mLock = new Object();
	/**
	 * Volatile because these flags are written on the caller's thread and read on the loader
	 * thread.
	 */
	private volatile boolean mAllowLoad = true;
	private volatile boolean mFirstLoad = true;
	/**
	 * Inclusive id range used once the first pass has ended. For example, after setLoadLimit(3, 8)
	 * and lock() then unlock(), ids 3 to 8 load and id 9 is skipped.
	 */
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	private File mCacheFile;
	/**
	 * Created during construction, so every callback posted through it runs on the constructing
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Soft references let the drawables be reclaimed under memory pressure; entries come from
	 * putDrawable.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageCache = new HashMap<String, SoftReference<Drawable>>();
	private ImageLoadThread mImageLoadThread = new ImageLoadThread();
	
    /**
     * The drawable form is called with null for an unusable URL, and the Uri form is called with
     * the cached file.
     */
    public interface OnImageLoadListener {
        public void onImageLoad(Drawable drawable, int id);
        public void onImageLoad(Uri uri, int id);
    }
    
    public AsyncImageLoader() {
    	// The looper thread creates its handler inside run(), so just after start() getHandler()
    	// waits until it is set.
    	mImageLoadThread.start();
    	mCacheFile = new File(WebUtils.dir.CACHE);
    	if(!mCacheFile.exists()) {
    		mCacheFile.mkdirs();
    	}
    }
    
    public void setLoadLimit(int startLoadLimit, int stopLoadLimit){
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }
     
    public void putDrawable(String key, Drawable value){
        mImageCache.put(key, new SoftReference<Drawable>(value));
    }
    
    
    /**
     * Returns to first-pass mode, so later tasks load whatever their id.
     */
    public void reStore(){
        mAllowLoad = true;
        mFirstLoad = true;
    }
     
    /**
     * Tasks that run after this wait until unlock(). Clearing mFirstLoad also means later tasks
     * load only inside the id range.
     */
    public void lock(){
        mAllowLoad = false;
        mFirstLoad = false;
    }
     
    /**
     * The flag is set inside the monitor before notifyAll, so a woken task sees the new value.
     */
    public void unlock(){
        synchronized (mLock){
            mAllowLoad = true;
            mLock.notifyAll();
        }
    }
     
    public void clear(){
    	if(mImageLoadThread != null) {
    		mImageLoadThread.quit();
    		mImageLoadThread = null;
    	}
    	
    	if(mImageCache != null) {
    		mImageCache.clear();
    		mImageCache = null;
    	}
    }

    
    /**
     * getHandler blocks until the looper thread has created its handler. After clear() the thread
     * field is null and this call does nothing.
     */
    public void loadImage(final String imageUrl, final OnImageLoadListener callback, final int id){
    	if(mImageLoadThread != null && mImageLoadThread.getHandler() != null) {
	        mImageLoadThread.getHandler().post(new Runnable() {
	            @Override
	            public void run() {
	                // block the loader thread until unlock() is called
	                synchronized (mLock) {
	                    // The wait is checked once. After waking, the flag is read again below, so
	                    // a task that wakes while loading is still not allowed loads nothing.
	                    if (!mAllowLoad) {
	                        try {
	                            mLock.wait();
	                        } catch (InterruptedException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }
	                 
	                // During the first pass every id loads. Otherwise only ids inside
	                // [mStartLoadLimit, mStopLoadLimit] load.
	                if (mAllowLoad && mFirstLoad) {
	                        loadImages(imageUrl, callback, id);
	                }
	                 
	                else if (mAllowLoad && id >= mStartLoadLimit && id <= mStopLoadLimit) {
	                        loadImages(imageUrl, callback, id);   
	                }
	            }
	        });
    	}
    }
     
    private void loadImages(final String imageUrl, final OnImageLoadListener callback, final int id){
        
    	// A null or empty URL, or one ending in a slash, has no file name; the caller is told with
    	// a null drawable.
    	if(imageUrl == null || imageUrl.isEmpty() || imageUrl.endsWith("/")) {
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                callback.onImageLoad((Drawable)null, id);
	            }
	        });
	        return;
    	}
    	
    	
        // cache file name: md5 of the url plus the extension of its last path segment, if any
        String name = Utils.md5(imageUrl) + (imageUrl.lastIndexOf(".") > imageUrl.lastIndexOf("/") ? imageUrl.substring(imageUrl.lastIndexOf(".")) : "");
        // For a URL ending in /pic.jpg the name is the md5 text plus .jpg. For a URL ending in
        // /a.b/pic, the last dot comes before the last slash, so no extension is added.
        final File file = new File(mCacheFile, name);
        // written under another name first, so a cut-off download leaves no cache hit
        File part = new File(mCacheFile, name + ".part");
        
        // A cache hit answers from disk without touching the network.
        if(file.exists()) {
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                callback.onImageLoad(Uri.fromFile(file), id);
	            }
	        });
        }
        else {
	        try {
				URL url = new URL(imageUrl);
				InputStream is = (InputStream) url.getContent();
				FileOutputStream fos = new FileOutputStream(part);
				int len = -1;
				byte[] buffer = new byte[1024];
				while((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				is.close();
				fos.close();
				// The rename happens only after the whole stream has been copied. On an
				// IOException no callback is posted and only the stack trace is printed.
				part.renameTo(file);
		        mHandler.post(new Runnable() {
		            @Override
		            public void run() {
		                callback.onImageLoad(Uri.fromFile(file), id);
		            }
		        });
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Wraps a looper thread so callers can post work to it and quit it.
     */
    private class ImageLoadThread {
    	private LooperThread looperThread = new LooperThread();
    	
    	
    	public Handler getHandler() {
    		return looperThread.getHandler();
    	}
    	
    	public void start() {
    		looperThread.start();
    	}
    	
    	public void quit() {
    		looperThread.getHandler().getLooper().quit();
    	}
    	
    	public void sendMessage(int what) {
    		getHandler().sendEmptyMessage(what);
    	}
    	
    	public Thread getThread() {
    		return looperThread;
    	}
    	
    	public void onReceiveMessage(int what) {
    	}
    	
    	private class LooperThread extends Thread {
    		private Handler handler;
    		
    		@Override
    		public void run() {
    			Looper.prepare();
    			
    			handler = new Handler() {
    				@Override
    				public void handleMessage(Message msg) {
    					onReceiveMessage(msg.what);
    				}
    			};
    			// Wakes callers blocked in getHandler. handler is assigned before this block, so a
    			// woken caller finds it set.
    			synchronized (this) {
    				notifyAll();
    			}
    			
    			Looper.loop();
    		}
    		
    		/**
    		 * Synchronized on the thread object, the same monitor run() notifies; the loop keeps
    		 * waiting until run() has stored the handler.
    		 */
    		public synchronized Handler getHandler() {
    			while (handler == null) {
    				try {
    					wait();
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    			}
    			return handler;
    		}
    	}
    }
}
