// Stand-in for the platform's settings: platform.properties, where a system property of the same key wins.
package com.ibm.ccd.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Configuration {
  private static final Properties SETTINGS = new Properties();

  static {
    try (InputStreamReader in = new InputStreamReader(
        Configuration.class.getResourceAsStream("/platform.properties"), StandardCharsets.UTF_8)) {
      SETTINGS.load(in);
    } catch (IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static String getValue(String key) {
    return getValue(key, null);
  }

  public static String getValue(String key, String defaultValue) {
    return System.getProperty(key, SETTINGS.getProperty(key, defaultValue));
  }
}
