package de.galmeto.locale;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message bundles registered by name, each a properties bundle on the class path under its path
 * (e.g. "java/apps/alaps/properties" for java/apps/alaps/properties[_de].properties); a key is
 * looked up in the bundles in the order they were added.
 */
public class ResourceBundleRuntime {

  private static final ResourceBundle.Control PROPERTIES =
    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

  /**
   * A LinkedHashMap keeps insertion order, and that order is the lookup order. Adding an existing
   * name again replaces its path but keeps its first position.
   */
  private final Map<String, String> bundles = new LinkedHashMap<>();

  public ResourceBundleRuntime add(String name, String path) {
    bundles.put(name, path);
    return this;
  }

  public String getString(String key, Locale language, Object... param) {
    for (String path : bundles.values()) {
      try {
        ResourceBundle bundle = ResourceBundle.getBundle(path, language, ResourceBundleRuntime.class.getClassLoader(), PROPERTIES);
        if (bundle.containsKey(key)) {
          // MessageFormat treats a single quote as a quote sign, so a literal quote in a text has
          // to be written twice.
          return MessageFormat.format(bundle.getString(key), param);
        }
      } catch (MissingResourceException e) {
        // this bundle is not on the class path; try the next one
      }
    }
    return key;
  }
}
