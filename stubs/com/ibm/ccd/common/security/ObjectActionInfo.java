// Stand-in for the platform's action registry: each action name gets an id, both ways, for any name.
package com.ibm.ccd.common.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectActionInfo {
  private static final Map<String, Integer> IDS = new HashMap<>();
  private static final List<String> NAMES = new ArrayList<>();

  public static synchronized int getObjectActionId(String name) {
    return IDS.computeIfAbsent(name, n -> {
      NAMES.add(n);
      return NAMES.size() - 1;
    });
  }

  public static synchronized String getObjectActionName(int id) {
    return NAMES.get(id);
  }
}
