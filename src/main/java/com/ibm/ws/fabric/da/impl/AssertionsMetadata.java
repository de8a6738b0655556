package com.ibm.ws.fabric.da.impl;

import com.galvofen.framework.model.metadata.ClassInfo;
import com.galvofen.framework.model.metadata.MetadataRegistry;
import com.galvofen.framework.model.metadata.PropertyInfo;
import com.galvofen.wsf.engine.jmx.CacheMBean;
import com.ibm.websphere.fabric.da.PolicyAssertion;
import com.ibm.websphere.fabric.types.TypedValue;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Compares assertions by the instance properties of their assertion class, which it caches per class. */
final class AssertionsMetadata implements CacheMBean {
	private static final ClassInfo.PropertySelector INSTANCE_PROPERTIES =
		ClassInfo.PropertySelector.excludeAnnotationProperties();

	private final MetadataRegistry _registry;
	private final ConcurrentMap<String, Set<String>> _instanceProperties = new ConcurrentHashMap<String, Set<String>>();

	AssertionsMetadata(final MetadataRegistry registry) {
		_registry = registry;
	}

	/**
	 * Whether the offered assertion meets the required one: same class, and the same values for the
	 * required instance properties of that class (for every required property when the class is unknown).
	 */
	boolean meets(final PolicyAssertion offered, final PolicyAssertion required) {
		if (!offered.getTypeUri().equals(required.getTypeUri())) {
			return false;
		}
		final Set<String> compared = instancePropertiesOf(required.getTypeUri());
		for (final String property : required.getInstanceProperties().getPropertyUris()) {
			final TypedValue value = required.getInstanceProperties().getOneValue(property);
			if ((null == compared || compared.contains(property))
				&& !value.equals(offered.getInstanceProperties().getOneValue(property))) {
				return false;
			}
		}
		return true;
	}

	private Set<String> instancePropertiesOf(final String typeUri) {
		Set<String> known = _instanceProperties.get(typeUri);
		if (null == known) {
			final ClassInfo info = _registry.getClassInfo(URI.create(typeUri));
			if (null == info) {
				return null;
			}
			known = new HashSet<String>();
			for (final PropertyInfo pi : info.getProperties(INSTANCE_PROPERTIES)) {
				known.add(pi.getTypeCUri().toString());
			}
			_instanceProperties.put(typeUri, known);
		}
		return known;
	}

	public void clear() {
		_instanceProperties.clear();
	}

	public String getName() {
		return getClass().getName();
	}
}
