/* Stand-in for the Fabric support library's globalization (com.ibm.ws.fabric.support.g11n). */
package com.ibm.ws.fabric.support.g11n;

import com.ibm.icu.util.ULocale;

/** A multi-lingual message: a key and its arguments, rendered in whichever locale is asked. */
public class MLMessage {
	private final Translations _translations;
	private final String _key;
	private final Object[] _args;

	public MLMessage(final Translations translations, final String key, final Object... args) {
		_translations = translations;
		_key = key;
		_args = args;
	}

	public String toString(final ULocale locale) {
		return _translations.format(locale, _key, _args);
	}

	@Override
	public String toString() {
		return toString(_translations.getCurrentLocale());
	}
}
