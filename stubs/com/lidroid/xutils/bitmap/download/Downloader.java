// Stand-in for xUtils 2's bitmap Downloader base: BitmapUtils hands it every http(s) image address
// and a stream to the disk-cache file; the app's subclass (com.alvirel.common.FDefaultDownloader)
// does the network work.
package com.lidroid.xutils.bitmap.download;

import java.io.OutputStream;

public abstract class Downloader {

	/**
	 * Writes the content at uri to outputStream.
	 *
	 * @return the number of bytes written, or -1 when the download failed
	 */
	public abstract long downloadToStream(String uri, OutputStream outputStream);
}
