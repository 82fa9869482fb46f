/*
 * Adapts a size-limited LRU map to Volley's image cache interface, so the image loader stores and
 * fetches bitmaps by its request key and the least recently used ones are evicted once the byte
 * limit is passed.
 */
package com.sytalix.android.common;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public final class BitmapCache
  implements ImageLoader.ImageCache
{
  private android.support.v4.util.LruCache cache = new BitmapSizer(this);

  @Override
  public final Bitmap getBitmap(String key)
  {
    return (Bitmap)this.cache.get(key);
  }

  @Override
  public final void putBitmap(String key, Bitmap bitmap)
  {
    this.cache.put(key, bitmap);
  }
}
