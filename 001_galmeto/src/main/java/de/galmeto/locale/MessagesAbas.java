package de.galmeto.locale;

import java.util.Locale;

/**
 * Texts for the user from the message bundles an implementor names through its
 * ResourceBundleRuntime; the operation language is the language the client runs in.
 */
public interface MessagesAbas {

  ResourceBundleRuntime getResourceBundleRuntime();

  /**
   * The language is read from the JVM default locale on every call, so a change to the default
   * applies to the next text fetched.
   */
  default Locale getOperationLanguage() {
    return Locale.getDefault();
  }

  /**
   * The text of key in the given language, its placeholders {0}, {1}, ... filled from param; the
   * key itself when no bundle holds it.
   */
  default String getString(String key, Locale language, Object... param) {
    return getResourceBundleRuntime().getString(key, language, param);
  }

  default String getStringInOperatingLanguage(String key, Object... param) {
    return getString(key, getOperationLanguage(), param);
  }
}
