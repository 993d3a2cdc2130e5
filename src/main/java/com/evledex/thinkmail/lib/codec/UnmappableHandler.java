package com.evledex.thinkmail.lib.codec;

import java.nio.CharBuffer;
import java.nio.charset.CoderResult;

/**
 * Reads the character an encoder could not map, a surrogate pair counting as one, and gives the
 * result to report: malformed for a lone surrogate, unmappable otherwise.
 */
class UnmappableHandler {
    private CoderResult error = CoderResult.UNDERFLOW;
    private int length;

    /**
     * The code point at src[pos] (c itself), or -1 when it is a malformed surrogate; then error()
     * tells what went wrong.
     */
    int parse(char c, char[] src, int pos, int limit) {
        if (Character.isHighSurrogate(c)) {
            if (limit - pos < 2) {
                error = CoderResult.UNDERFLOW;
                return -1;
            }
            char low = src[pos + 1];
            if (Character.isLowSurrogate(low)) {
                length = 2;
                return Character.toCodePoint(c, low);
            }
            error = CoderResult.malformedForLength(1);
            return -1;
        }
        if (Character.isLowSurrogate(c)) {
            error = CoderResult.malformedForLength(1);
            return -1;
        }
        length = 1;
        return c;
    }

    /**
     * Like the array form; c was just taken from src.
     */
    int parse(char c, CharBuffer src) {
        if (Character.isHighSurrogate(c)) {
            if (!src.hasRemaining()) {
                error = CoderResult.UNDERFLOW;
                return -1;
            }
            char low = src.get();
            if (Character.isLowSurrogate(low)) {
                length = 2;
                return Character.toCodePoint(c, low);
            }
            error = CoderResult.malformedForLength(1);
            return -1;
        }
        if (Character.isLowSurrogate(c)) {
            error = CoderResult.malformedForLength(1);
            return -1;
        }
        length = 1;
        return c;
    }

    CoderResult error() {
        return error;
    }

    CoderResult unmappableResult() {
        return CoderResult.unmappableForLength(length);
    }
}
