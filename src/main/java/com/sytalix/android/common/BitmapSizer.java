package com.sytalix.android.common;

import android.graphics.Bitmap;

final class BitmapSizer extends android.support.v4.b.f
{
  final BitmapCache owner;

  BitmapSizer(BitmapCache owner)
  {
    super();
    this.owner = owner;
  }

  // Entries are measured by their bitmap's byte size
  @Override
  protected final int b(Object value)
  {
    Bitmap bitmap = (Bitmap)value;
    // Bytes per row times rows: 400 rows of 1600 bytes count as 640000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
}
