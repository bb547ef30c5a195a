// Stand-in for the platform's locale context: the session's UI locale.
package com.ibm.ccd.common.context;

import com.ibm.ccd.common.util.Const;

import java.util.Locale;

public class LocaleContext {
  private Locale locale = new Locale(Const.DEFAULT_LOCALE.substring(0, 2), Const.DEFAULT_LOCALE.substring(3));

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }
}
