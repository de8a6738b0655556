/* Stand-in for the Fabric framework's model metadata (com.galvofen.framework.model.metadata). */
package com.galvofen.framework.model.metadata;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A class of the model: its properties, inherited ones included, and their cardinality restrictions. */
public class ClassInfo {
	private final ClassInfo _superClass;
	private final Set<PropertyInfo> _properties = new LinkedHashSet<PropertyInfo>();
	private final Map<URI, CardinalityRestrictionInfo> _restrictions = new HashMap<URI, CardinalityRestrictionInfo>();

	ClassInfo(final ClassInfo superClass) {
		_superClass = superClass;
	}

	/** Adds a property; a minimum cardinality above zero is recorded as a restriction. */
	public ClassInfo addProperty(final PropertyInfo property, final int minCardinality) {
		_properties.add(property);
		if (minCardinality > 0) {
			_restrictions.put(property.getTypeCUri().asUri(), new CardinalityRestrictionInfo(minCardinality));
		}
		return this;
	}

	/** A new set of the properties, inherited ones included, that the selector accepts. */
	public Set<PropertyInfo> getProperties(final PropertySelector selector) {
		final Set<PropertyInfo> result = null == _superClass
			? new LinkedHashSet<PropertyInfo>() : _superClass.getProperties(selector);
		for (final PropertyInfo pi : _properties) {
			if (selector.accepts(pi)) {
				result.add(pi);
			}
		}
		return result;
	}

	public CardinalityRestrictionInfo getCardinalityRestrictionForProperty(final URI property) {
		final CardinalityRestrictionInfo own = _restrictions.get(property);
		return null != own || null == _superClass ? own : _superClass.getCardinalityRestrictionForProperty(property);
	}

	/** Chooses properties of a class. */
	public abstract static class PropertySelector {

		public abstract boolean accepts(PropertyInfo property);

		public static PropertySelector excludeAnnotationProperties() {
			return new PropertySelector() {
				@Override
				public boolean accepts(final PropertyInfo property) {
					return !property.isAnnotation();
				}
			};
		}
	}
}
