/* Stand-in for the Fabric support library's canonical URI (com.galvofen.wsf.support.uri). */
package com.galvofen.wsf.support.uri;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

/** An absolute URI in canonical form. */
public final class CUri implements Serializable {
	private final URI _uri;

	private CUri(final URI uri) {
		_uri = uri.normalize();
	}

	public static CUri create(final String uri) {
		if (!isValid(uri)) {
			throw new IllegalArgumentException("Not an absolute URI: " + uri);
		}
		return new CUri(URI.create(uri));
	}

	public static CUri create(final URI uri) {
		return create(uri.toString());
	}

	public static boolean isValid(final String uri) {
		try {
			return null != uri && new URI(uri).isAbsolute();
		} catch (final URISyntaxException e) {
			return false;
		}
	}

	public URI asUri() {
		return _uri;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof CUri && _uri.equals(((CUri) o)._uri);
	}

	@Override
	public int hashCode() {
		return _uri.hashCode();
	}

	@Override
	public String toString() {
		return _uri.toString();
	}
}
