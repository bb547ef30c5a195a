// Stand-in for the platform's color scheme.
package com.ibm.ccd.common.menu.interfaces;

public interface IColorScheme {
  String getSeparatorImgTag();
}
