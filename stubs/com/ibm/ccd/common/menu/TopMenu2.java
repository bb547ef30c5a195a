// Stand-in for the platform's menu of a page: its parent is the menu of the page's parent page.
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.util.Configuration;

public class TopMenu2 {
  private final int page;

  public TopMenu2(int page) {
    this.page = page;
  }

  public TopMenu2 getParentMenu() {
    String parent = Configuration.getValue("page." + page + ".parent");
    return parent == null ? null : new TopMenu2(Integer.parseInt(parent));
  }

  public String getName() {
    return Configuration.getValue("page." + page + ".menu", getMainPageName());
  }

  public String getMainPageName() {
    return Tools.displayTitle(page);
  }

  public int getMainPageId() {
    return page;
  }

  public String getColorSchemeName() {
    return Configuration.getValue("color_scheme");
  }
}
