/*
 * A text field for email recipients that shows each contact as a chip. The chip's visible text is
 * the formatted address, and an Annotation keyed "number" holds the raw address. populate writes a
 * RecipientList as chips separated by ", ". getNumbers and getRecipients both take their address
 * list from the RecipientTokenizer set up in the constructor. getRecipients looks each address up
 * in MailDataManager, so setDBAdapter or the public dbAdapter field must be set first.
 * Auto-complete runs only while the cursor sits at the end of the text.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;

import cn.evledex.subscribe.database.MailDataManager;

import java.util.List;

public class EmailContactsEditor extends MultiAutoCompleteTextView
{
  private static final String TAG = "RecipientsEditor";
  char separator = ',';
  private final RecipientTokenizer tokenizer;

  public EmailContactsEditor(Context context, AttributeSet attrs)
  {
    super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    this.context = context;

    this.tokenizer = new RecipientTokenizer(this, context, this);
    this.setTokenizer(this.tokenizer);

    // IME_ACTION_NEXT makes the keyboard's action key move focus onward instead of submitting.
    this.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    Log.i(TAG, "LocalRecipientsEditor==========================");
    this.addTextChangedListener(new RecipientTextWatcher(this));
  }

  /**
   * Builds and returns a formatted version of the contact.
   */
  public static CharSequence buildChipText(LocalContact2 contact)
  {
    final SpannableString chipText = new SpannableString(
        contact.getFormattedAddress());
    final int len = chipText.length();
    // An empty formatted address is returned as it is, with no annotation.
    if (len == 0)
    {
      return chipText;
    }
    final Annotation annotation = new Annotation("number",
        contact.getAddress());
    // SPAN_EXCLUSIVE_EXCLUSIVE stops text typed just before or after the chip from joining the
    // span, so the annotation covers exactly the chip.
    chipText.setSpan(annotation, 0, len,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return chipText;
  }

  /* package */final String getAnnotatedNumber(Spanned spanned, int start,
                                               int end, Context context)
  {
    // Reads the raw address that buildChipText stored for the text between start and end; context
    // is passed on but not used.
    return getAnnotationValue("number", spanned, start, end, context);
  }

  /**
   * Returns the value, if any, stored in the span for the given key.
   */
  private String getAnnotationValue(String key, Spanned spanned, int start,
                                    int end, Context context)
  {
    final Annotation[] annotations = spanned.getSpans(start, end,
        Annotation.class);
    final String val = findAnnotationValue(annotations, key);

    // If no value was saved as an annotation, use the contents of the span
    // as the value
    String ret = TextUtils.isEmpty(val) ? TextUtils.substring(spanned,
        start, end) : val;
    return ret;
  }

  private String findAnnotationValue(Annotation[] annotations, String key)
  {
    // When no key matches, this empty default makes getAnnotationValue fall back to the span's own
    // text.
    String val = "";
    for (int i = 0; i < annotations.length; ++i)
    {
      Log.i(TAG, "getAnnotation    key=====" + annotations[i].getKey());
      // Only the first annotation with the key counts; later duplicates are ignored.
      if (annotations[i].getKey().equals(key))
      {
        val = annotations[i].getValue();
        break;
      }
    }
    return val;
  }

  /**
   * Returns the end of the annotated ranged or zero, if there is none.
   */
  /* package */final int getAnnotationEnd(Spanned spanned, int start,
                                          int end, Context context)
  {
    int ret = 0;
    final Annotation[] annotations = spanned.getSpans(start, end,
        Annotation.class);
    if (annotations.length > 0)
    {
      // Only the first annotation found is used, and its end can lie past the range: a chip
      // spanning 0–12 returns 12 even when end is 5.
      ret = spanned.getSpanEnd(annotations[0]);
    }
    return ret;
  }

  public RecipientList getRecipients(boolean validateAddress)
  {
    List<String> numbers = tokenizer.getNumbers();

    Log.i(TAG, "numbers.size====" + numbers.size());
    RecipientList recipients = new RecipientList();

    for (String num : numbers)
    {
      LocalContact2 contact = new LocalContact2();
      // Each address is paired with the value MailDataManager gives for it; with dbAdapter unset
      // this call fails.
      contact.setAddress(num, dbAdapter.getValueByName(num));
      recipients.add(contact);
    }

    return recipients;
  }

  public List<String> getNumbers()
  {
    List<String> numbers = tokenizer.getNumbers();

    return numbers;
  }

  public void populate(RecipientList contacts)
  {
    Log.i(TAG, "populate========================");
    final SpannableStringBuilder text = new SpannableStringBuilder();

    for (LocalContact2 contact : contacts)
    {
      CharSequence chipText = buildChipText(contact);
      // Every chip, including the last, is followed by ", ", so two contacts produce "A, B, ".
      text.append(chipText).append(", ");
    }
    Log.i(TAG, "populate========================" + text.toString());
    this.setText(text);
  }

  @Override
  public boolean enoughToFilter()
  {
    if (super.enoughToFilter())
    {
      // Only auto-complete while the cursor is at the end of the text
      final int position = getSelectionEnd();
      final int length = getText().length();

      Log.i(TAG, "enoughToFilter======================================");
      Log.i(TAG, "enoughToFilter getSelectionEnd()==========" + getSelectionEnd());
      Log.i(TAG, "enoughToFilter     getText() ===================" + getText());

      // With 10 characters and the cursor at 4, as when editing a middle recipient, no suggestions
      // appear.
      return position == length;
    }

    return false;
  }

  public void setDBAdapter(MailDataManager adapter)
  {
    this.dbAdapter = adapter;
  }

  private Context context;
  public MailDataManager dbAdapter;

}
