/*
 * US-ASCII decoder: each byte 0x00–0x7F becomes the char with the same value, and any byte with
 * the high bit set is reported as malformed with length 1. decodeLoop uses the array-indexing path
 * when both buffers expose backing arrays, and the get/put path otherwise. Both paths leave each
 * buffer's position just past the last unit actually converted, so CharsetDecoder can resume after
 * OVERFLOW or apply its malformed-input action to the byte at the source position.
 */
package com.evledex.thinkmail.lib.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

class AsciiDecoder extends CharsetDecoder {

    AsciiDecoder(Charset charset) {
        // Both the average and the maximum chars per byte are 1.0, because every accepted byte
        // yields exactly one char.
        super(charset, 1.0F, 1.0F);
    }

    /**
     * Indices address the raw arrays, so arrayOffset is added on entry and subtracted again in the
     * finally block when the positions are written back.
     */
    private CoderResult decodeArrays(ByteBuffer src, CharBuffer dst) {
        byte[] srcArray = src.array();
        int srcPos = src.arrayOffset() + src.position();
        int srcLimit = src.arrayOffset() + src.limit();

        assert srcPos <= srcLimit;

        // Clamps the start index in case assertions are disabled and the position exceeds the
        // limit.
        srcPos = srcPos <= srcLimit?srcPos:srcLimit;
        char[] dstArray = dst.array();
        int dstPos = dst.arrayOffset() + dst.position();
        int dstLimit = dst.arrayOffset() + dst.limit();

        assert dstPos <= dstLimit;

        dstPos = dstPos <= dstLimit?dstPos:dstLimit;
        CoderResult result = CoderResult.UNDERFLOW;

        try {
            while(srcPos < srcLimit) {
                byte b = srcArray[srcPos];
                // Java bytes are signed, so exactly 0x00–0x7F test as non-negative: 0x41 becomes
                // 'A', while 0xC3 reads as -61 and is malformed.
                if(b >= 0) {
                    // Space is checked before the byte is consumed, so on OVERFLOW that byte is
                    // still pending for the next call.
                    if(dstPos >= dstLimit) {
                        result = CoderResult.OVERFLOW;
                        return result;
                    }

                    dstArray[dstPos++] = (char)b;
                    ++srcPos;
                } else {
                    result = CoderResult.malformedForLength(1);
                    return result;
                }
            }

            return result;
        } finally {
            ((Buffer) src).position(srcPos - src.arrayOffset());
            ((Buffer) dst).position(dstPos - dst.arrayOffset());
        }
    }

    /**
     * src.get() advances the position even for a rejected byte, so position counts only the bytes
     * converted, and the finally block rewinds src to leave a malformed or unwritten byte
     * unconsumed.
     */
    private CoderResult decodeStreams(ByteBuffer src, CharBuffer dst) {
        int position = src.position();

        try {
            CoderResult result;
            while(true) {
                if(src.hasRemaining()) {
                    byte b = src.get();
                    if(b >= 0) {
                        if(dst.hasRemaining()) {
                            dst.put((char)b);
                            ++position;
                            continue;
                        }

                        result = CoderResult.OVERFLOW;
                        return result;
                    }

                    result = CoderResult.malformedForLength(1);
                    return result;
                }

                result = CoderResult.UNDERFLOW;
                break;
            }

            return result;
        } finally {
            ((Buffer) src).position(position);
        }
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer src, CharBuffer dst) {
        return src.hasArray() && dst.hasArray()?this.decodeArrays(src, dst):this.decodeStreams(src, dst);
    }
}
