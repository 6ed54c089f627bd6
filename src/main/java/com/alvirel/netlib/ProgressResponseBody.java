package com.alvirel.netlib;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Response body that reports the bytes read to its listener; done is true at the end of the stream.
 */
public class ProgressResponseBody extends ResponseBody {

	public interface ProgressResponseListener {
		void onResponseProgress(long bytesRead, long contentLength, boolean done);
	}

	private final ResponseBody responseBody;
	private final ProgressResponseListener listener;
	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener listener) {
		this.responseBody = responseBody;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
				long totalBytesRead = 0;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long bytesRead = super.read(sink, byteCount);
					totalBytesRead += bytesRead != -1 ? bytesRead : 0;
					if (listener != null)
						listener.onResponseProgress(totalBytesRead, contentLength(), bytesRead == -1);
					return bytesRead;
				}
			});
		}
		return bufferedSource;
	}
}
