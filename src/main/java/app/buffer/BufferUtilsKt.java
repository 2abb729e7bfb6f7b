/*
 * Two okio Buffer helpers and a table of lowercase hexadecimal digit bytes. readUtf8Line takes a
 * line whose terminator position the caller has already found and consumes it along with its
 * terminator. selectOption walks the Options trie over the buffer's circular segment list to find
 * which option the buffered bytes start with, without consuming anything. Neither method keeps
 * state between calls, and the hex table is built once when the class loads.
 */
package app.buffer;

import java.io.EOFException;

import okio.Buffer;
import okio.Options;
import okio.Segment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * 定义缓存工具类
 */
public final class BufferUtilsKt {
    /**
     * Sixteen bytes, where index n holds the lowercase hexadecimal digit for the value n; filled
     * in by the static block.
     */
    public static final byte[] HEX_DIGITS;

    /**
     * newline is the index of the terminator byte and must lie inside the buffer, or readString
     * throws EOFException. When the byte just before it is 13, that byte is left out of the string
     * and both bytes are skipped. Example: for bytes a, b, 13, terminator with newline = 3,
     * readString(2) gives "ab" and skip(2) removes the last two. With newline = 0 the result is
     * the empty string and one byte is skipped.
     */
    public static final String readUtf8Line(Buffer $this$readUtf8Line, long newline) throws EOFException {
        Intrinsics.checkNotNullParameter($this$readUtf8Line, "<this>");
        String result;
        if (newline > 0 && $this$readUtf8Line.getByte(newline - 1) == ((byte) 13)) {
            result = $this$readUtf8Line.readString(newline - 1, Charsets.UTF_8);
            $this$readUtf8Line.skip(2);
        } else {
            result = $this$readUtf8Line.readString(newline, Charsets.UTF_8);
            $this$readUtf8Line.skip(1);
        }
        return result;
    }

    /**
     * Returns the option index the trie reaches. When the bytes stop matching, it falls back to
     * the last index recorded at a node passed on the way, or -1 if there was none. With
     * selectTruncated true it returns -2 when the buffered bytes run out before the walk finishes.
     * An empty buffer (null head) gives -2 or -1 from the flag alone. The caller must skip the
     * matched bytes itself.
     */
    public static final int selectOption(Buffer $this$selectOption, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter($this$selectOption, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = $this$selectOption.head;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int result = -1;
        // The trie is a flat int array of nodes. Each node starts with two ints: scanOrSelect,
        // then the option index that ends at this node (-1 for none). A next step read from a node
        // is either an option index (>= 0, stop) or the negated array position of the next node.
        int[] trie = options.getTrie$okio();
        Segment selectedSegment = head;
        int triePos = 0;
        navigateTrie:
        while (true) {
            int scanOrSelect = trie[triePos++];
            int possibleSelection = trie[triePos++];
            // Remember the option ending here, so that a mismatch further down still returns this
            // shorter match.
            if (possibleSelection != -1) {
                result = possibleSelection;
            }
            // A null segment means the previous step read the last buffered byte, so no further
            // byte can be compared; the loop exits to the truncation check.
            if (selectedSegment == null) {
                break;
            }
            int nextStep;
            // scanOrSelect 为负数时依次比较若干字节，否则在若干候选字节中选择一个分支
            if (scanOrSelect < 0) {
                // Scan node: the next -scanOrSelect trie ints are bytes that must all match in
                // order, followed by one next-step int. Example: scanOrSelect = -3 with triePos =
                // 10 compares trie[10..12] and takes its step from trie[13].
                int scanByteCount = -1 * scanOrSelect;
                int trieLimit = triePos + scanByteCount;
                while (true) {
                    // Masking to 0..255 lets the byte compare against the unsigned values stored
                    // in the trie.
                    int byteA = data[pos++] & 255;
                    if (byteA != trie[triePos++]) {
                        return result;
                    }
                    boolean last = triePos == trieLimit;
                    // Segments form a circular list, so moving past the current segment and
                    // landing back on head means every buffered byte has been read.
                    if (pos == limit) {
                        if (selectedSegment == null) {
                            Intrinsics.throwNpe();
                        }
                        selectedSegment = selectedSegment.next;
                        if (selectedSegment == null) {
                            Intrinsics.throwNpe();
                        }
                        pos = selectedSegment.pos;
                        byte[] nextData = selectedSegment.data;
                        limit = selectedSegment.limit;
                        data = nextData;
                        if (selectedSegment == head) {
                            // Data ran out in the middle of the scan, so the buffer is only a
                            // prefix of an option; this is the truncated case.
                            if (!last) {
                                break navigateTrie;
                            }
                            // Data ended exactly at the end of the scan; the null makes the next
                            // node record its selection and then stop the walk.
                            selectedSegment = null;
                        }
                    }

                    if (last) {
                        nextStep = trie[triePos];
                        break;
                    }
                }
            } else {
                // Select node: scanOrSelect candidate bytes follow, then the same count of next
                // steps, so candidate i's step lies scanOrSelect ints after it. Example:
                // scanOrSelect = 2 with candidates at 10 and 11; a match on trie[11] takes its
                // step from trie[13].
                byte b = data[pos++];
                int byteA = b & 255;
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    // No candidate matched this byte, so the last recorded selection is the
                    // answer.
                    if (triePos == selectLimit) {
                        return result;
                    }
                    if (byteA == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (pos == limit) {
                            selectedSegment = selectedSegment.next;
                            if (selectedSegment == null) {
                                Intrinsics.throwNpe();
                            }
                            pos = selectedSegment.pos;
                            byte[] nextData = selectedSegment.data;
                            limit = selectedSegment.limit;
                            data = nextData;
                            // Wrapped back to head, so the buffer is used up; the top of the next
                            // node handles this.
                            if (selectedSegment == head) {
                                selectedSegment = null;
                            }
                        }

                        break;
                    }

                    ++triePos;
                }
            }

            // A non-negative step is a final option index; a negative step is minus the position
            // of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }

            triePos = -nextStep;
        }

        // Reached only when data ran out before the walk finished, which tells the caller that
        // more bytes could change the answer.
        if (selectTruncated) {
            return -2;
        }

        return result;
    }

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        HEX_DIGITS = bytes;
    }
}
