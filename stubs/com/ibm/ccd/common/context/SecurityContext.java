// Stand-in for the platform's security context: the signed-in user, read from user.<name>.* in platform.properties.
package com.ibm.ccd.common.context;

import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;

import java.util.Arrays;

public class SecurityContext {
  private String username;

  public SecurityContext(String username) {
    this.username = username;
  }

  public boolean isValid() {
    return username != null;
  }

  public void signOut() {
    username = null;
  }

  public String getUsername() {
    return username;
  }

  public int getUserId() {
    return Integer.parseInt(setting("id"));
  }

  public int getCompanyId() {
    return Integer.parseInt(setting("company"));
  }

  public int getLogFlag() {
    return StringUtils.checkInt(setting("log"), 0);
  }

  public boolean isSystemUser() {
    return Boolean.parseBoolean(setting("system"));
  }

  // The user's granted page actions are names; the platform checks them by id.
  public boolean hasAccess(int actionId) {
    return Arrays.asList(setting("actions").split(",")).contains(ObjectActionInfo.getObjectActionName(actionId));
  }

  // Only the default instance of a setting is kept.
  public String getUserSettingValue(String name, String instance) {
    return setting(name);
  }

  private String setting(String key) {
    return Configuration.getValue("user." + username + "." + key, "");
  }
}
