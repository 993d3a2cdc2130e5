/*
 * US-ASCII encoder: chars below U+0080 become the byte of the same value. The first char at or
 * above U+0080 stops the loop, and the unmappableHandler field decides the result: a negative
 * parse value returns its error(), any other value returns its unmappableResult(). encodeLoop
 * picks the array path or the stream path the same way the decoder does. In both paths the source
 * position is left on the offending char, and the destination position is left after the last byte
 * written.
 */
package com.evledex.thinkmail.lib.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;


class AsciiEncoder extends CharsetEncoder {

    /**
     * Created once per encoder in the constructor and used by both loops, so any state it keeps is
     * tied to this encoder instance.
     */
    private final UnmappableHandler unmappableHandler;

    AsciiEncoder(Charset charset) {
        // One byte per char, both on average and at most.
        super(charset, 1.0F, 1.0F);
        unmappableHandler = new UnmappableHandler();
    }

    private CoderResult encodeArrays(CharBuffer src, ByteBuffer dst) {
        char[] srcArray = src.array();
        int srcPos = src.arrayOffset() + src.position();
        int srcLimit = src.arrayOffset() + src.limit();

        assert srcPos <= srcLimit;

        srcPos = srcPos <= srcLimit ?srcPos :srcLimit;
        byte[] dstArray = dst.array();
        int dstPos = dst.arrayOffset() + dst.position();
        int dstLimit = dst.arrayOffset() + dst.limit();

        assert (dstPos <= dstLimit);

        dstPos = dstPos <= dstLimit ?dstPos :dstLimit;
        try {
            while (srcPos < srcLimit) {
                char c = srcArray[srcPos];
                // srcPos is not advanced before returning here, so the source position still
                // points at the non-ASCII char.
                if (c >= '\u0080')
                {
                    // The handler receives the char together with the remaining source range, so
                    // it can look at the chars that follow it.
                    if (unmappableHandler.parse(c, srcArray, srcPos, srcLimit) < 0) {
                        return unmappableHandler.error();
                    }
                    return unmappableHandler.unmappableResult();
                } else if (dstPos < dstLimit) {
                    dstArray[dstPos++] = (byte) c;
                    ++srcPos;
                } else {
                    return CoderResult.OVERFLOW;
                }
            }
            return CoderResult.UNDERFLOW;
        }
        finally {
            ((Buffer) src).position(srcPos - src.arrayOffset());
            ((Buffer) dst).position(dstPos - dst.arrayOffset());
        }
    }

    /**
     * get() consumes the non-ASCII or unwritten char, and the finally block rewinds src to the
     * count of chars actually encoded.
     */
    private CoderResult encodeStreams(CharBuffer src, ByteBuffer dst) {
        int position = src.position();
        try
        {
            while (src.hasRemaining())
            {
                char c = src.get();
                if (c >= '\u0080')
                {
                    if (unmappableHandler.parse(c, src) < 0) {
                        return unmappableHandler.error();
                    }
                    return unmappableHandler.unmappableResult();
                } else if (dst.hasRemaining()) {
                    dst.put((byte)c);
                    ++position;
                } else {
                    return CoderResult.OVERFLOW;
                }
            }
            return CoderResult.UNDERFLOW;
        }
        finally {
            ((Buffer) src).position(position);
        }
    }

    @Override
    public boolean canEncode(char c) {
        return c < '\u0080';
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer src, ByteBuffer dst) {
        return src.hasArray() && dst.hasArray()?this.encodeArrays(src, dst):this.encodeStreams(src, dst);
    }
}
