package app.cert;

import app.updater.messaging.NamedMessageListener;
import http.ByteArrayBody;
import http.ContentType;
import httputil.Checks;
import io.ByteSink;
import text.TextCharsets;

import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Pattern;

public abstract class RequestBody implements NamedMessageListener {
    /**
     * A null type encodes with DEFAULT_CHARSET and sends the body with no type.
     */
    public static final ByteArrayBody create(String content, ContentType contentType) {
        Charset charset = TextCharsets.DEFAULT_CHARSET;
        if (contentType != null) {
            Pattern pattern = ContentType.PATTERN;
            Charset declaredCharset = contentType.charset((Charset) null);
            // Without a declared charset, "; charset=utf-8" is appended to the type while the
            // bytes still use DEFAULT_CHARSET. If that string no longer parses, the body is sent
            // untyped.
            if (declaredCharset == null) {
                String withCharset = contentType + "; charset=utf-8";
                try {
                    contentType = ContentType.Companion.parse(withCharset);
                } catch (IllegalArgumentException e) {
                    contentType = null;
                }
            } else {
                charset = declaredCharset;
            }
        }
        byte[] bytes = content.getBytes(charset);
        int length = bytes.length;
        Checks.checkOffsetAndCount(bytes.length, 0, length);
        return new ByteArrayBody(length, 0, contentType, bytes);
    }

    @Override
    public void reset() {
    }

    public abstract List encodeValues(String str, List list);

    public abstract long contentLength();

    public abstract ContentType contentType();

    public abstract float getProgress(Object obj);

    @Override
    public String getName() {
        String name = getClass().getName();
        // 36 is '$', so "a.Outer$Inner" gives "Inner". With no '$' the index is 0 and the full
        // qualified name is returned.
        int lastIndexOf = name.lastIndexOf(36) + 1;
        // A name ending in '$' yields an empty name.
        if (lastIndexOf >= name.length()) {
            return "";
        }
        String substring = name.substring(lastIndexOf);
        return substring;
    }

    public abstract void setProgress(Object obj, float value);

    public abstract void writeTo(ByteSink sink);
}
