package com.evledex.thinkmail.lib.search;

/**
 * What a search condition looks at, with the column of the message list that holds it.
 */
public enum SearchField {
    SUBJECT("subject"),
    SENDER("sender_list"),
    TO("to_list"),
    FOLDER("name"),
    FLAGGED("flagged"),
    MESSAGE_CONTENTS("preview");

    final String column;

    SearchField(String column) {
        this.column = column;
    }
}
