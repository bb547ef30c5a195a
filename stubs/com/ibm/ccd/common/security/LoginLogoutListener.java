// Stand-in for the platform's sign-out on session end: signs out the sign-in it was made for when the
// session drops it.
package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.SecurityContext;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class LoginLogoutListener implements HttpSessionBindingListener {
  private final SecurityContext signIn;

  public LoginLogoutListener(AustinContext context) {
    signIn = context.getSecurityContext();
  }

  public void valueBound(HttpSessionBindingEvent event) {
  }

  public void valueUnbound(HttpSessionBindingEvent event) {
    signIn.signOut();
  }
}
