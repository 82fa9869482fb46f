package com.sytalix.android.common;

import android.graphics.Bitmap;

final class BitmapSizer extends android.support.v4.util.LruCache
{
  final BitmapCache owner;

  BitmapSizer(BitmapCache owner)
  {
    // At most 10 MB of bitmaps, as sizeOf counts bytes
    super(10 * 1024 * 1024);
    this.owner = owner;
  }

  // Entries are measured by their bitmap's byte size
  @Override
  protected final int sizeOf(Object key, Object value)
  {
    Bitmap bitmap = (Bitmap)value;
    // Bytes per row times rows: 400 rows of 1600 bytes count as 640000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
}
