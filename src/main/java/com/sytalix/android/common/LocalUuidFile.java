/*
 * Writing prefers the UUID already in the preferences, and creates and stores a random one only
 * when that value is empty. Reading takes the file's first line, replaces a missing or empty line
 * with a fresh random UUID, and copies the result into the preferences. Both return "" when the
 * file cannot be opened.
 */
package com.sytalix.android.common;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

// Keeps a device UUID in a file on external storage, mirrored in the preferences
public final class LocalUuidFile
{
  String suffix = null;

  public LocalUuidFile(String suffix)
  {
    this.suffix = suffix;
  }

  private String getFilePath()
  {
    // For example, suffix "a" gives <external storage>/sharedstore/sharedstore_a.txt, so the same
    // suffix always maps to the same file.
    return Environment.getExternalStorageDirectory() + File.separator + "sharedstore" + File.separator + "sharedstore_" + this.suffix + ".txt";
  }

  public final String getOrCreateUuid(Context context)
  {
    File file = new File(getFilePath());
    file.getParentFile().mkdir();
    String uuid = "";
    try
    {
      // The file is opened in append mode before the UUID is chosen, so existing contents stay
      // ahead of the new text, and an open failure leaves the preferences unchanged.
      FileOutputStream stream = new FileOutputStream(file, true);
      OutputStreamWriter streamWriter = new OutputStreamWriter(stream, "UTF-8");
      BufferedWriter writer = new BufferedWriter(streamWriter);
      if ("".equals(AppPrefs.getUuid(context)))
      {
        uuid = UUID.randomUUID().toString();
        AppPrefs.setUuid(context, uuid);
      }
      else
      {
        uuid = AppPrefs.getUuid(context);
      }
      writer.write(uuid);
      writer.flush();
      writer.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return uuid;
  }

  public final boolean exists()
  {
    return new File(getFilePath()).exists();
  }

  public final String readUuid(Context context)
  {
    String uuid = "";
    try
    {
      FileInputStream stream = new FileInputStream(new File(getFilePath()));
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      uuid = reader.readLine();
      reader.close();
      if ((uuid == null) || ("".equals(uuid)))
        uuid = UUID.randomUUID().toString();
      AppPrefs.setUuid(context, uuid);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return uuid;
  }
}
