/*
 * String helpers: null or the literal word "null" become empty, quoting adds single quotes without
 * escaping, and UTF-8 form encoding yields "" on any failure, including null input.
 */
package com.sytalix.android.common;

import java.net.URLEncoder;

public final class StringUtils
{
  public static String nullToEmpty(String value)
  {
    if (value == null)
      value = "";
    else if (value.equals("null"))
      value = "";
    return value;
  }

  public static String quote(String value)
  {
    return "'" + value + "'";
  }

  public static String urlEncode(String value)
  {
    String encoded = "";
    try
    {
      encoded = URLEncoder.encode(value, "UTF-8");
    }
    catch (Exception e)
    {
    }
    return encoded;
  }
}
