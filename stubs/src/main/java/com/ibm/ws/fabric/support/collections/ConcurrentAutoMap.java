/* Stand-in for the Fabric support library's collections (com.ibm.ws.fabric.support.collections). */
package com.ibm.ws.fabric.support.collections;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** A concurrent map that creates the value of a key on its first read. */
public abstract class ConcurrentAutoMap<K, V> {
	private final ConcurrentMap<K, V> _map = new ConcurrentHashMap<K, V>();

	public abstract V create(K key);

	public V get(final K key) {
		final V known = _map.get(key);
		if (null != known) {
			return known;
		}
		final V created = create(key);
		final V raced = _map.putIfAbsent(key, created);
		return null == raced ? created : raced;
	}
}
