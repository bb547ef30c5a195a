// Stand-in for the web container's JSP base class: hands on to Jasper's, which calls _jspService.
package com.ibm.ws.webcontainer.jsp.runtime;

public abstract class HttpJspBase extends org.apache.jasper.runtime.HttpJspBase {
}
