/*
 * Wraps a Baidu Overlay returned by FBaiduMap so that shared code can remove it and compare two
 * wrappers by the overlay they hold.
 */
package com.alvirel.finalsmaplibs.impl;

import com.baidu.mapapi.map.Overlay;
import com.alvirel.finalsmaplibs.FinalsMarker;

public class FinalsBaiduMarker extends FinalsMarker {
	Overlay overlay;

	public FinalsBaiduMarker(Overlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void Remove() {
		if (overlay != null) {
			overlay.remove();
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof FinalsBaiduMarker) {
			// Equality follows the wrapped overlays, so two wrappers created for the same clicked
			// marker compare equal; other types fall back to FinalsMarker's equals.
			return ((FinalsBaiduMarker) object).overlay.equals(overlay);
		} else {
			return super.equals(object);
		}

	}
}
