// Stand-in for the platform's workflow manager: the collaboration areas of platform.properties (area.<name>.*),
// each with its source container, a catalog (CATALOG) or a category tree (CATTREE).
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IContainer;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.util.Arrays;
import java.util.List;

public class WorkflowMgr {
  public ICollaborationArea getCollaborationAreaByName(String name) {
    if (Configuration.getValue("area." + name + ".type") == null) return null;
    return new CollaborationArea(name);
  }

  public boolean isUserPermissioned(String user, List<String> performers) {
    return performers.contains(user);
  }

  private static class CollaborationArea implements ICollaborationArea {
    private final String name;

    CollaborationArea(String name) {
      this.name = name;
    }

    private String value(String key) {
      return Configuration.getValue("area." + name + "." + key, "");
    }

    public Workflow getWorkflow() {
      return new Workflow(name);
    }

    public IContainer getSrcContainer() {
      int id = Integer.parseInt(value("containerId"));
      if ("CATTREE".equals(value("type"))) return new Container("CATTREE", id);
      return new Catalog(id, Integer.parseInt(value("primaryCategoryTreeId")));
    }

    // The area holds the entries of its source container.
    public IContainer getContainer() {
      return getSrcContainer();
    }

    public List<String> getAdminPerformers() {
      return Arrays.asList(value("admins").split(","));
    }
  }

  private static class Container implements IContainer {
    private final String type;
    private final int id;

    Container(String type, int id) {
      this.type = type;
      this.id = id;
    }

    public String getType() {
      return type;
    }

    public int getId() {
      return id;
    }
  }

  private static class Catalog extends Container implements ICatalog {
    private final int primaryCategoryTreeId;

    Catalog(int id, int primaryCategoryTreeId) {
      super("CATALOG", id);
      this.primaryCategoryTreeId = primaryCategoryTreeId;
    }

    public int getPrimaryCategoryTreeId() {
      return primaryCategoryTreeId;
    }
  }
}
