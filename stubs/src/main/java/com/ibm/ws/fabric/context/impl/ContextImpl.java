/* Stand-in for the Fabric context service's context implementation (com.ibm.ws.fabric.context.impl). */
package com.ibm.ws.fabric.context.impl;

import com.ibm.websphere.fabric.types.Context;
import com.ibm.websphere.fabric.types.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A context held in memory; it travels between processes in its encoded (serialised, hex) form. */
public class ContextImpl implements Context {
	private final String _id;
	private final String _parentId;
	private final String _rootId;
	private final long _creationMoment;
	private final Map<String, TypedValue> _properties = new LinkedHashMap<String, TypedValue>();
	private final Map<Serializable, Serializable> _attachments = new HashMap<Serializable, Serializable>();

	public ContextImpl(final String id, final String parentId, final String rootId, final long creationMoment) {
		_id = id;
		_parentId = parentId;
		_rootId = rootId;
		_creationMoment = creationMoment;
	}

	public String getId() {
		return _id;
	}

	public String getParentId() {
		return _parentId;
	}

	public String getRootId() {
		return _rootId;
	}

	public long getCreationMoment() {
		return _creationMoment;
	}

	public Set<String> getPropertyNames() {
		return _properties.keySet();
	}

	public TypedValue getProperty(final String name) {
		return _properties.get(name);
	}

	public void setProperty(final String name, final TypedValue value) {
		_properties.put(name, value);
	}

	public void removeProperty(final String name) {
		_properties.remove(name);
	}

	public Map<Serializable, Serializable> getAttachments() {
		return _attachments;
	}

	@Override
	public String toString() {
		return "Context(" + _id + ")";
	}

	public static String toEncoded(final Context context) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(context);
			out.close();
			final StringBuilder hex = new StringBuilder();
			for (final byte b : bytes.toByteArray()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot encode context " + context.getId(), e);
		}
	}

	public static Context fromEncoded(final String encoded) {
		final byte[] bytes = new byte[encoded.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			return (Context) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Not an encoded context", e);
		} catch (final ClassNotFoundException e) {
			throw new IllegalArgumentException("Not an encoded context", e);
		}
	}
}
