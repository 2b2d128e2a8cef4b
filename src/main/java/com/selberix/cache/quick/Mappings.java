package com.selberix.cache.quick;

/**
 * Marks the classes that map objects of the light binding onto table columns and serial states:
 * persistent objects, their fields and serial storage.
 */
public interface Mappings {
}
