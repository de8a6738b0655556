/* Stand-in for the Fabric support library's globalization (com.ibm.ws.fabric.support.g11n). */
package com.ibm.ws.fabric.support.g11n;

import com.ibm.icu.util.ULocale;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The messages of one resource bundle, formatted for a locale. */
public class Translations {
	private final String _bundleName;

	public Translations(final String bundleName) {
		_bundleName = bundleName;
	}

	public ULocale getCurrentLocale() {
		return ULocale.getDefault();
	}

	public String getString(final String key, final Object... args) {
		return format(getCurrentLocale(), key, args);
	}

	public String format(final ULocale locale, final String key, final Object... args) {
		final ResourceBundle bundle = ResourceBundle.getBundle(_bundleName, locale.toLocale());
		return new MessageFormat(bundle.getString(key), locale.toLocale()).format(args);
	}

	public MLMessage getMLMessage(final String key, final Object... args) {
		return new MLMessage(this, key, args);
	}
}
