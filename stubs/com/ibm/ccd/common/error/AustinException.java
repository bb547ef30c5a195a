// Stand-in for the platform's own exception.
package com.ibm.ccd.common.error;

public class AustinException extends RuntimeException {
  public AustinException(String message) {
    super(message);
  }
}
