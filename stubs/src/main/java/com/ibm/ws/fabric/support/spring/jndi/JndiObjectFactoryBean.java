/* Stand-in for the Fabric support library's JNDI lookup bean (com.ibm.ws.fabric.support.spring.jndi): Spring's does the lookup. */
package com.ibm.ws.fabric.support.spring.jndi;

public class JndiObjectFactoryBean extends org.springframework.jndi.JndiObjectFactoryBean {
}
