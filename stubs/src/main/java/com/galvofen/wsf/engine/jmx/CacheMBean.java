/* Stand-in for the Fabric engine's cache management bean (com.galvofen.wsf.engine.jmx). */
package com.galvofen.wsf.engine.jmx;

/** A cache that management can name and clear. */
public interface CacheMBean {
	void clear();

	String getName();
}
