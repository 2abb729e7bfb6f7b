package app.cert;

import kotlin.text.Charsets;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

import java.nio.charset.Charset;
import java.util.List;

public abstract class RequestBody {
    /**
     * A null type encodes with UTF-8 and sends the body with no type.
     */
    public static final okhttp3.RequestBody create(String content, MediaType contentType) {
        Charset charset = Charsets.UTF_8;
        if (contentType != null) {
            Charset declaredCharset = contentType.charset((Charset) null);
            // Without a declared charset, "; charset=utf-8" is appended to the type while the
            // bytes still use UTF-8. If that string no longer parses, the body is sent
            // untyped.
            if (declaredCharset == null) {
                String withCharset = contentType + "; charset=utf-8";
                try {
                    contentType = MediaType.Companion.get(withCharset);
                } catch (IllegalArgumentException e) {
                    contentType = null;
                }
            } else {
                charset = declaredCharset;
            }
        }
        byte[] bytes = content.getBytes(charset);
        int length = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, length);
        return okhttp3.RequestBody.create(bytes, contentType, 0, length);
    }

    public abstract List encodeValues(String str, List list);

    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink sink);
}
