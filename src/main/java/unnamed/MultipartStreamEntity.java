/*
 * Builds a multipart/form-data request body in a byte buffer and gives it to Apache HttpClient as
 * an HttpEntity. The constructor picks a random 30-character boundary. Each addPart call appends a
 * boundary line, the part headers and the content to the shared buffer, so parts appear in the
 * order they were added. Length, content and writeTo all read that one buffer, which lets the
 * entity report an exact length and be sent more than once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body built in memory. Each addPart writes its part at once (file streams
 * are read to the end and closed); the part added with isLast also writes the closing boundary.
 * MultipartRequestParams adds the text fields first and the files after them.
 */
public class MultipartStreamEntity implements HttpEntity {

    private static final String CRLF = "\r\n";
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    /**
     * Only ASCII characters, so the boundary has the same bytes in the Content-Type header as in
     * the UTF-8 body.
     */
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public MultipartStreamEntity() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // Makes 30 draws from the 64-character alphabet. The boundary must not occur inside any
        // part, and a random one makes a clash with file bytes unlikely.
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    /**
     * A text field.
     */
    public void addPart(String key, String value) {
        // An IOException is printed and swallowed. Any bytes already written for this part stay in
        // the buffer, and the caller is not told.
        try {
            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + key + "\"" + CRLF);
            write("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
            // The value is encoded as UTF-8, which matches the charset declared in the line above.
            write(value);
            // Every part ends with CRLF, so the next boundary line starts on a line of its own.
            write(CRLF);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A file sent as application/octet-stream.
     */
    public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
        addPart(key, fileName, fin, DEFAULT_CONTENT_TYPE, isLast);
    }

    /**
     * A file with its own content type, e.g. image/jpeg.
     */
    public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
        try {
            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"" + CRLF);
            write("Content-Type: " + type + CRLF);
            write("Content-Transfer-Encoding: binary" + CRLF + CRLF);
            // Copies the stream through a 4096-byte buffer until read returns -1. When every read
            // fills the buffer, a 10,000-byte file takes reads of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = fin.read(buffer)) != -1) {
                // The file bytes are written directly and not through write, so they go out
                // unchanged with no charset conversion.
                out.write(buffer, 0, n);
            }
            write(CRLF);
            // The closing delimiter is the boundary followed by two dashes. Only the part flagged
            // isLast adds it, so any part added afterwards would fall after the body's end marker.
            if (isLast) {
                write("--" + boundary + "--" + CRLF);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case, even after a read error, so callers hand
                // ownership of fin to this method.
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeBoundary() throws IOException {
        write("--" + boundary + CRLF);
    }

    /**
     * All header text goes through UTF-8, so a non-ASCII file name is sent as raw UTF-8 bytes.
     */
    private void write(String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    public boolean isRepeatable() {
        // Every read builds from the same buffer without consuming it, so the body can be produced
        // again.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        // The exact byte count of everything written so far, so all parts must be added before the
        // request is sent.
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a new stream over a copy of the buffer, so reading it never drains the
        // entity.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * Nothing to release: the body lives in memory.
     */
    @Override
    @Deprecated
    public void consumeContent() throws IOException {
    }
}
