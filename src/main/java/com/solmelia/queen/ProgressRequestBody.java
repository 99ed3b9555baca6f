/*
 * Multipart request entity that reports upload progress. writeTo wraps the target stream in
 * ProgressOutputStream, which forwards every write and then calls the listener with the running
 * byte count.
 */
package com.solmelia.queen;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long progress);
    }

    private final ProgressListener listener;

    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        /**
         * Counts bytes since this wrapper was created; each writeTo call builds a new wrapper, so
         * the count restarts for every write-out.
         */
        private long bytesWritten;

        public ProgressOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overriding the array form keeps FilterOutputStream from splitting it into
            // single-byte writes. Bytes are counted only after the underlying write returns, so
            // writing 4096 and then 1000 bytes reports 4096 and then 5096.
            out.write(b, off, len);
            bytesWritten += len;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }
    }
}
