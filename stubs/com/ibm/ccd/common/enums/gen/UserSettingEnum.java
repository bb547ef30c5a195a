// Stand-in for the platform's user settings: db is the setting's key under user.<name>. in platform.properties.
package com.ibm.ccd.common.enums.gen;

public enum UserSettingEnum {
  LOCALE_ENUM("locale");

  public final String db;

  UserSettingEnum(String db) {
    this.db = db;
  }
}
