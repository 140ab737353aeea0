/*
 * Supplies localized message lookups backed by one shared resource bundle registry, registered
 * under the key "aps" with its properties path.
 */
package de.galmeto;

import de.galmeto.locale.MessagesAbas;
import de.galmeto.locale.ResourceBundleRuntime;

public interface ApsMessages extends MessagesAbas {

  public static ResourceBundleRuntime APS_RESOURCES = new ResourceBundleRuntime() //
    .add("aps", "java/apps/alaps/properties");

  @Override
  default ResourceBundleRuntime getResourceBundleRuntime() {
    return APS_RESOURCES;
  }

}
