/*
 * Custom tag handling for Html.fromHtml: an hr tag becomes a line of underscores, and the text
 * inside style, script, title and "!" tags is dropped. An opening ignored tag leaves an empty
 * marker annotation at the current end of the output. The matching closing tag deletes everything
 * appended since that marker.
 */
package com.evledex.thinkmail.lib.util;

import android.text.Annotation;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.xml.sax.XMLReader;

class HiddenSpanTagHandler implements Html.TagHandler {
  private static final Set<String> ignoredTags;

  static {
    final Set<String> tags = new HashSet<String>();
    tags.add("style");
    tags.add("script");
    tags.add("title");
    tags.add("!"); // not a real HTML tag
    ignoredTags = Collections.unmodifiableSet(tags);
  }

  private Object findHiddenSpan(Editable output) {
    final Object[] annotations = output.getSpans(0, output.length(), Annotation.class);
    for (int i = annotations.length - 1; i >= 0; i--) {
      final Annotation annotation = (Annotation) annotations[i];
      // Only empty SPAN_MARK_MARK annotations with this key and value count, so other annotations
      // are never taken for a marker; the array is scanned from its end.
      if (output.getSpanFlags(annotations[i]) == Spanned.SPAN_MARK_MARK && annotation.getKey().equals("ThinkMail_ANNOTATION") && annotation.getValue().equals("hiddenSpan")) {
        return annotations[i];
      }
    }
    return null;
  }

  private void toggleHiddenSpan(boolean start, Editable output) {
    final int len = output.length();
    if (start) {
      output.setSpan(new Annotation("ThinkMail_ANNOTATION", "hiddenSpan"), len, len, Spanned.SPAN_MARK_MARK);
    } else {
      final Object obj = findHiddenSpan(output);
      if (obj != null) {
        int where = output.getSpanStart(obj);
        output.removeSpan(obj);
        // This deletes from the marker to the current end. When no marker is found, the closing
        // tag leaves the output unchanged.
        output.delete(where, len);
      }
    }
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    tag = tag.toLowerCase(Locale.US);
    if (tag.equals("hr") && opening) {
      output.append("_____________________________________________\n");
    } else  if (ignoredTags.contains(tag)) {
      toggleHiddenSpan(opening, output);
    }
  }
};
