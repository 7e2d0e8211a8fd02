/*
 * Extends HttpMessage with read accessors for a servlet-style HTTP request: method, paths, query,
 * headers, cookies, session and remote address. The javax.servlet Cookie and HttpSession types tie
 * it to the servlet API.
 */
package com.dormelor.sdk.library;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

public interface HttpRequest2 extends HttpMessage {
    String getContextPath();

    String getMethod();

    String getPathInfo();

    Cookie[] getCookies();

    Enumeration<String> getHeaderNames();

    String getQueryString();

    String getHeader(String name);

    String getRequestUri();

    Enumeration<String> getHeaders(String name);

    HttpSession getSession(boolean create);

    StringBuffer getRequestUrl();

    String getServletPath();

    long getDateHeader(String name);

    String getRemoteAddr();
}
