// Stand-in for the platform's look: a style sheet named look.<name> in platform.properties; plain fixed
// markup for the paragraphs and the bottom row.
package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Configuration;

public class Look {
  private final String styleSheet;

  public Look(String name) {
    String href = Configuration.getValue("look." + name);
    if (href == null) throw new AustinException("No look named " + name);
    styleSheet = "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + href + "\">";
  }

  public String getStyleSheet() {
    return styleSheet;
  }

  public String startParagraph(int page, String title, int width) {
    return "<fieldset><legend>" + title + "</legend>";
  }

  public String endParagraph() {
    return "</fieldset>";
  }

  public String displayBottomRow(int page) {
    return "<div class=\"bottom_row\"></div>";
  }
}
