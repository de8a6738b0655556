/* Stand-in for the Fabric engine's context manager (com.galvofen.wsf.engine.context). */
package com.galvofen.wsf.engine.context;

/** Begins, reads, updates and completes the engine's contexts. */
public interface ContextManager {
	Context begin() throws ContextException;

	Context begin(String parentId) throws ContextException;

	Context getContext(String id) throws ContextException;

	void updateContext(Context context) throws ContextException;

	void updateContextTimeout(String id, long keepAliveSeconds) throws ContextException;

	void completed(String id) throws ContextException;
}
