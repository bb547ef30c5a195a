// Stand-in for the platform's container: a catalog (CATALOG) or a category tree (CATTREE).
package com.ibm.ccd.content.interfaces;

public interface IContainer {
  String getType();

  int getId();
}
