// Stand-in for the web container's JSP exception: the JSP API's own.
package org.apache.jasper.runtime;

public class JspException extends javax.servlet.jsp.JspException {
}
