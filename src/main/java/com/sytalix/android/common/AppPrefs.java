/*
 * Reads and writes single values in the app-private "SharedData" preferences file, fetching the
 * file by name on each call instead of holding it. Each setter stores one key and commits at once,
 * and each getter returns the stored value or a fixed default. The user agent getter also writes:
 * when nothing is stored, it builds the string from the platform's default user agent plus app and
 * device details, then stores it under "ua" for later calls.
 */
package com.sytalix.android.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sytalix.android.ta00019.R;

import java.util.Locale;

/**
 * Static accessors for the "SharedData" preferences file. Unset strings read as "" and unset
 * counters as 0, so callers cannot tell unset from stored empty or zero.
 */
public final class AppPrefs
{
  public static String getAddress(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("address", "");
  }

  public static String getBirthDate(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("birth_date", "");
  }

  public static int getClickCount(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getInt("click_count", 0);
  }

  public static String getEventType(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("event_type", "");
  }

  public static String getName(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("name", "");
  }

  public static String getPushKey(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("push_key", "");
  }

  public static int getStarted(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getInt("started", 0);
  }

  public static String getTel(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("tel", "");
  }

  // Builds the user agent once and caches it in the preferences
  public static String getUserAgent(Context context)
  {
    String userAgent = context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("ua", "");
    if (userAgent == "")
    {
      String defaultUserAgent;
      // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1), so older
      // releases read the string from a WebView's settings, which means constructing a WebView.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      {
        Log.d("userAgent17:", WebSettings.getDefaultUserAgent(context));
        defaultUserAgent = WebSettings.getDefaultUserAgent(context);
      }
      else
      {
        Log.d("userAgent16:", new WebView(context).getSettings().getUserAgentString());
        defaultUserAgent = new WebView(context).getSettings().getUserAgentString();
      }
      // The added suffix has the form " keyword/version (model; release; Android; locale)", with
      // keyword and version taken from string resources; for example, model M on release 9 with
      // locale ja_JP gives "<default> keyword/version (M; 9; Android; ja_JP)".
      userAgent = defaultUserAgent + " " + context.getString(R.string.ua_keyword) + "/" + context.getString(R.string.version) + " (" + Build.MODEL + "; " + Build.VERSION.RELEASE + "; Android; " + Locale.getDefault() + ")";
      // Because the built string is stored, a later change of locale, system release or app
      // version does not appear while the stored "ua" value is kept.
      context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("ua", userAgent).commit();
    }
    return userAgent;
  }

  public static String getUuid(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getString("uuid", "");
  }

  public static boolean isFirstSegment(Context context)
  {
    // These three flags read as true until they are stored as false, unlike the string and number
    // getters, which default to empty and zero.
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getBoolean("first_segment", true);
  }

  public static boolean isPushEnabled(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getBoolean("push", true);
  }

  public static boolean isSoundEnabled(Context context)
  {
    return context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).getBoolean("sound", true);
  }

  public static void setBirthDate(Context context, String value)
  {
    // commit writes synchronously on the calling thread, and every setter here does the same; its
    // boolean result is not passed back to the caller.
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("birth_date", value).commit();
  }

  public static void setBuild(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("build", value).commit();
  }

  public static void setClickCount(Context context, int value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putInt("click_count", value).commit();
  }

  public static void setEventType(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("event_type", value).commit();
  }

  public static void setGender(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("gender", value).commit();
  }

  public static void setInfo(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("info", value).commit();
  }

  public static void setModelChangePin(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("model_change_pin", value).commit();
  }

  public static void setName(Context context, String value)
  {
    // Passing null to putString removes the key, so a later getName returns the empty default.
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("name", value).commit();
  }

  public static void setProfileCount(Context context, int value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putInt("profile_count", value).commit();
  }

  public static void setPushKey(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("push_key", value).commit();
  }

  public static void setStarted(Context context, int value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putInt("started", value).commit();
  }

  public static void setUserId(Context context, String value)
  {
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("user_id", value).commit();
  }

  public static void setUuid(Context context, String value)
  {
    // LocalUuidFile reads this key to decide whether it must generate a new UUID.
    context.getSharedPreferences("SharedData", Context.MODE_PRIVATE).edit().putString("uuid", value).commit();
  }
}
