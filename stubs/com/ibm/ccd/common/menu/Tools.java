// Stand-in for the platform's page tools: page.<number>.url and .title in platform.properties.
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.util.Configuration;

public class Tools {
  public static String getURL(int page) {
    return Configuration.getValue("page." + page + ".url");
  }

  public static String displayTitle(int page) {
    return Configuration.getValue("page." + page + ".title");
  }
}
