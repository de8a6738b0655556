/*
 * Holds one process-wide set of translations loaded from the da.impl.g11n messages bundle. It
 * hands out logs and translated messages with their arguments filled in.
 */
package com.ibm.ws.fabric.da.impl.g11n;

import com.ibm.ws.fabric.support.g11n.MLMessage;
import com.ibm.ws.fabric.support.g11n.Translations;
import com.ibm.ws.fabric.support.g11n.logging.Log;

/** The logs and the translated messages of the DA implementation. */
public final class DaImplGlobalization {
	private static final Translations TRANSLATIONS = new Translations("com.ibm.ws.fabric.da.impl.g11n.messages");

	private DaImplGlobalization() {
	}

	public static Log getLog(final Class<?> owner) {
		// Makes a new Log on each call; callers such as DaPolicyBuilderImpl keep theirs in a
		// static field.
		return new Log(owner);
	}

	public static Translations getTranslations() {
		return TRANSLATIONS;
	}

	/**
	 * Returns the same instance as getTranslations.
	 */
	public static Translations getGlobalization() {
		return TRANSLATIONS;
	}

	/**
	 * The arguments fill the message found under the key.
	 */
	public static String getString(final String key, final Object... args) {
		return TRANSLATIONS.getString(key, args);
	}

	public static MLMessage getMLMessage(final String key, final Object... args) {
		return TRANSLATIONS.getMLMessage(key, args);
	}
}
