/*
 * Servlet filter that, before passing each request on, binds the request's HTTP session into
 * SessionUtil and stores the client address as the user_ip attribute of the user info context.
 * SessionManager reads both later on the same request.
 */
package com.milatec.pf.util.sessionmanager;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class SaveSessionFilter implements Filter{

    public SaveSessionFilter() {
    }

    public void destroy() {

    }

    public void doFilter(ServletRequest servletRequest,ServletResponse servletResponse, FilterChain filterChain) throws IOException,ServletException {
        
        HttpServletRequest request = (HttpServletRequest)servletRequest;
        // getSession() creates a session when none exists, so a session is always bound before the
        // context is written.
        SessionUtil.setHttpSession(request.getSession());
        String userIP = servletRequest.getRemoteAddr();
        SessionUtil.getUserInfoContext().setAttribute("user_ip", userIP);
        
        // The chain runs only after both values are set, so code further down can rely on them.
        filterChain.doFilter(servletRequest, servletResponse);
        
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        
    }
}
