/* Stand-in for the Fabric framework's model metadata (com.galvofen.framework.model.metadata). */
package com.galvofen.framework.model.metadata;

import com.galvofen.wsf.model.assertion.AssertionOntology;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The classes of the model that the catalog knows, by URI; the content-based assertion class is always known. */
public class MetadataRegistry {
	private final Map<URI, ClassInfo> _classes = new ConcurrentHashMap<URI, ClassInfo>();

	public MetadataRegistry() {
		defineClass(AssertionOntology.Classes.CONTENT_BASED_ASSERTION_URI, null);
	}

	/** Defines a class, a subclass of the (defined) super class when one is named. */
	public ClassInfo defineClass(final URI uri, final URI superClass) {
		final ClassInfo info = new ClassInfo(null == superClass ? null : _classes.get(superClass));
		_classes.put(uri, info);
		return info;
	}

	public ClassInfo getClassInfo(final URI uri) {
		return _classes.get(uri);
	}
}
