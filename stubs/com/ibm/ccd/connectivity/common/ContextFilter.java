// Stand-in for the platform's part of each request: binds the session's context to the thread, unbinds after.
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;

import java.io.IOException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class ContextFilter implements Filter {
  public void init(FilterConfig config) {
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    HTTPUtils.setRequestCtxToCurrent((HttpServletRequest) request);
    try {
      chain.doFilter(request, response);
    } finally {
      AustinContext.setCurrentContext(null);
    }
  }

  public void destroy() {
  }
}
