// Stands in for a piece of Apache Tika under a name the real library lacks: a() is the body of the
// thread that copies an external program's output stream (the real one is a private lambda).
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExternalEmbedder {
    private ExternalEmbedder() {
    }

    public static void a(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // The stream ended with the process.
        }
    }
}
