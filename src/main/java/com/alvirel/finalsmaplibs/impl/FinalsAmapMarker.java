/*
 * Wraps an AMap Marker so that shared code can remove it and compare two wrappers by the marker
 * they hold.
 */
package com.alvirel.finalsmaplibs.impl;

import com.amap.api.maps.model.Marker;
import com.alvirel.finalsmaplibs.FinalsMarker;

public class FinalsAmapMarker extends FinalsMarker {
	Marker marker;

	public FinalsAmapMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public void Remove() {
		if (marker != null) {
			marker.remove();
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof FinalsAmapMarker) {
			// Two wrappers are equal when their wrapped markers are equal; any other object is
			// compared by FinalsMarker's own equals.
			return ((FinalsAmapMarker) object).marker.equals(marker);
		}
		return super.equals(object);
	}
}
