/*
 * Extends Spring's context loader so that, after the root web application context is built at
 * startup, it is handed to CustomHttpInvokerServiceExporter through a static setter, while
 * shutdown is left to the parent.
 */
package com.milatec.pf.util.sessionmanager;

import javax.servlet.ServletContextEvent;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 额外的容器整体初始化监听器
 */
public class CustomContextLoaderListener extends ContextLoaderListener {
	public void contextInitialized(ServletContextEvent contextEvent) {
		// Must run first because it creates and registers the root context; otherwise the lookup
		// below would return null and the exporter would receive no context.
		super.contextInitialized(contextEvent);

		// 得到Spring框架环境
		ApplicationContext beanFactory = WebApplicationContextUtils.getWebApplicationContext(contextEvent.getServletContext());
		// 设置Spring框架环境，供服务导出器使用
		CustomHttpInvokerServiceExporter.setApplicationContext(beanFactory);
	}

	public void contextDestroyed(ServletContextEvent contextEvent) {
		super.contextDestroyed(contextEvent);
	}
}
