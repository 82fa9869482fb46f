/*
 * Writes debug log lines only for a debuggable build, looking up the package flags through the
 * package manager on every call; a null context or message produces nothing.
 */
package com.sytalix.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class DebugLog
{
  // Logs only when the app is debuggable
  public static void log(Context context, String tag, String message)
  {
    if ((context == null) || (message == null))
      return;
    if (isDebuggable(context))
      Log.d(tag, message);
  }

  private static boolean isDebuggable(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo;
    try
    {
      applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // An unknown package counts as not debuggable, so nothing is logged.
      return false;
    }
    return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
  }
}
