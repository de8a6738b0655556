/* Stand-in for the Fabric support library's Java-to-RDF type mapping (com.galvofen.support.rdf). */
package com.galvofen.support.rdf;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Maps Java classes to the XSD types that their values typically take in RDF. */
public final class JavaToRdfMapper {
	private static final String XSD = "http://www.w3.org/2001/XMLSchema#";
	private static final JavaToRdfMapper INSTANCE = new JavaToRdfMapper();

	private final Map<Class, String> _types = new HashMap<Class, String>();

	private JavaToRdfMapper() {
		_types.put(String.class, XSD + "string");
		_types.put(Integer.class, XSD + "int");
		_types.put(Long.class, XSD + "long");
		_types.put(Boolean.class, XSD + "boolean");
		_types.put(Double.class, XSD + "double");
		_types.put(BigDecimal.class, XSD + "decimal");
		_types.put(Calendar.class, XSD + "dateTime");
		_types.put(Date.class, XSD + "dateTime");
	}

	public static JavaToRdfMapper getInstance() {
		return INSTANCE;
	}

	/** The XSD type for values of exactly this class, or null. */
	public String typicalTargetType(final Class clazz) {
		return _types.get(clazz);
	}
}
