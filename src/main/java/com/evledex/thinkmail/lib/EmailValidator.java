package com.evledex.thinkmail.lib;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.regex.Pattern;

/**
 * Checks that a text is one plain mail address, local-part@domain.
 */
public class EmailValidator {
    private static final Pattern ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public boolean isValidAddress(String text) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(text);
        return tokens.length == 1 && ADDRESS.matcher(tokens[0].getAddress()).matches();
    }
}
