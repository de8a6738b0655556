/* Stand-in for the Fabric support library's execution reports (com.ibm.ws.fabric.support.exec.report). */
package com.ibm.ws.fabric.support.exec.report;

import java.util.ArrayList;
import java.util.List;

/** A typed object of a report, made of named values. */
public class RCompositeObject {
	private final String _type;
	private final List<String> _names = new ArrayList<String>();
	private final List<Object> _values = new ArrayList<Object>();

	public RCompositeObject(final String type) {
		_type = type;
	}

	public void add(final String name, final Object value) {
		_names.add(name);
		_values.add(value);
	}

	/** The first value added under the name, or null. */
	public Object get(final String name) {
		final int i = _names.indexOf(name);
		return i < 0 ? null : _values.get(i);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(_type).append('{');
		for (int i = 0; i < _names.size(); i++) {
			sb.append(i == 0 ? "" : ", ").append(_names.get(i)).append('=').append(_values.get(i));
		}
		return sb.append('}').toString();
	}
}
