package com.sytalix.android.common;

import android.graphics.Bitmap;

import com.android.volley.toolbox.q;

/**
 * String-keyed bitmap store that delegates to a BitmapSizer.
 */
public final class BitmapCache
  implements q
{
  private android.support.v4.b.f cache = new BitmapSizer(this);

  @Override
  public final Bitmap a(String key)
  {
    return (Bitmap)this.cache.a(key);
  }

  @Override
  public final void a(String key, Bitmap bitmap)
  {
    this.cache.a(key, bitmap);
  }
}
