/*
 * Message flags: the standard ones first, then X_-prefixed extra flags.
 */
package com.evledex.thinkmail.lib.mail;

public enum Flag {
  DELETED, SEEN, ANSWERED, FLAGGED, DRAFT, RECENT, FORWARDED,
  X_DESTROYED,
  X_SEND_FAILED,
  X_SEND_IN_PROGRESS,
  X_DOWNLOADED_FULL,
  X_DOWNLOADED_PARTIAL,
  X_REMOTE_COPY_STARTED,
  X_GOT_ALL_HEADERS;
}
