/*
 * Builds a map of string parameters through chained set calls and hands out copies of it;
 * createAppView starts a builder whose "&t" entry is "appview".
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class MapBuilder {
  private Map a = new HashMap();

  public static MapBuilder createAppView() {
    ah.a().a(ai.CONSTRUCT_APP_VIEW);

    MapBuilder builder = new MapBuilder();
    builder.set("&t", "appview");

    return builder;
  }

  /**
   * Returns a copy, so later set calls on this builder do not change maps already built.
   */
  public final Map build() {
    return new HashMap(this.a);
  }

  public final MapBuilder set(String paramName, String paramValue) {
    ah.a().a(ai.MAP_BUILDER_SET);
    if (paramName != null) {
      // A null name is never stored, but a null value is kept as it is.
      this.a.put(paramName, paramValue);
    } else {
      am.d(" MapBuilder.set() called with a null paramName.");
    }
    return this;
  }
}
