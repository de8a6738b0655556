/* Stand-in for the Fabric framework's model metadata (com.galvofen.framework.model.metadata). */
package com.galvofen.framework.model.metadata;

import com.galvofen.wsf.support.uri.CUri;

public class PropertyInfo {
	private final CUri _type;
	private final boolean _annotation;

	public PropertyInfo(final String type, final boolean annotation) {
		_type = CUri.create(type);
		_annotation = annotation;
	}

	public CUri getTypeCUri() {
		return _type;
	}

	public boolean isAnnotation() {
		return _annotation;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof PropertyInfo && _type.equals(((PropertyInfo) o)._type);
	}

	@Override
	public int hashCode() {
		return _type.hashCode();
	}
}
