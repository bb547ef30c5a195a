// Stand-in for the platform's locale helpers; the supported UI locales are the setting ui_locales.
package com.ibm.ccd.common.util;

import java.util.Arrays;
import java.util.Locale;

public class LocaleUtils {
  public static boolean isBidiRegion(Locale locale) {
    return Arrays.asList("ar", "he", "iw", "fa", "ur").contains(locale.getLanguage());
  }

  // The supported locale of the same language and country, else the first of the same language.
  public static Locale getClosestMatchingLocaleForUserInterfaceDisplay(String language, String country, String variant) {
    Locale wanted = new Locale(language, country, variant);
    Locale sameLanguage = null;
    for (String name : Configuration.getValue("ui_locales", "").split(",")) {
      String[] parts = name.trim().split("_");
      Locale supported = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
      if (!supported.getLanguage().equals(wanted.getLanguage())) continue;
      if (supported.getCountry().equals(wanted.getCountry())) return supported;
      if (sameLanguage == null) sameLanguage = supported;
    }
    return sameLanguage;
  }
}
