/* Stand-in for the Fabric context service's SPI (com.ibm.wsspi.fabric.context). */
package com.ibm.wsspi.fabric.context;

import com.ibm.websphere.fabric.types.Context;

import java.io.Serializable;
import java.util.Map;

/** Creates, loads, replaces and closes business contexts. */
public interface ContextManager {
	Context create(CreateContextJob job) throws UnknownContextException;

	Context load(String id) throws UnknownContextException;

	Context loadWithAttachments(String id, Serializable... attachmentKeys) throws UnknownContextException;

	void replace(Context context) throws UnknownContextException;

	void updateAttachments(String id, Map<Serializable, Serializable> attachments) throws UnknownContextException;

	void close(String id) throws UnknownContextException;
}
