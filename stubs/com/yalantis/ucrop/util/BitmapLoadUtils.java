// Stand-in for uCrop's BitmapLoadUtils: the quiet stream close the crop screen uses.
package com.yalantis.ucrop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
				// nothing left to release
			}
		}
	}
}
