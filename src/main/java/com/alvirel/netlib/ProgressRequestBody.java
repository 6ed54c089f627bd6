package com.alvirel.netlib;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Request body that reports the bytes written to its listener while it is sent.
 */
public class ProgressRequestBody extends RequestBody {

	public interface ProgressRequestListener {
		void onRequestProgress(long bytesWritten, long contentLength, boolean done);
	}

	private final RequestBody requestBody;
	private final ProgressRequestListener listener;

	public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener listener) {
		this.requestBody = requestBody;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return requestBody.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		final long contentLength = contentLength();
		BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
			long bytesWritten = 0;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				bytesWritten += byteCount;
				if (listener != null)
					listener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
			}
		});
		requestBody.writeTo(bufferedSink);
		bufferedSink.flush();
	}
}
