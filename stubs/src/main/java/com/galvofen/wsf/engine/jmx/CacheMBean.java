/* Stand-in for the Fabric engine's cache management bean (com.galvofen.wsf.engine.jmx). */
package com.galvofen.wsf.engine.jmx;

public interface CacheMBean {
	void clear();

	String getName();
}
