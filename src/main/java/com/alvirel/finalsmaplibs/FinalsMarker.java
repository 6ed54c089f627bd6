/*
 * Abstract handle to a marker on the map, removed through Remove.
 */
package com.alvirel.finalsmaplibs;

public abstract class FinalsMarker {
    public abstract void Remove();
}
