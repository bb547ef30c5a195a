// Stand-in for the platform's catalog.
package com.ibm.ccd.content.interfaces;

public interface ICatalog extends IContainer {
  int getPrimaryCategoryTreeId();
}
