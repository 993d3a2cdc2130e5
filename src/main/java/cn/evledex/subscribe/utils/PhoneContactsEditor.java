package cn.evledex.subscribe.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The recipients editor of the SMS share screen: phone numbers, shown as "name <number>" chips.
 */
public class PhoneContactsEditor extends EmailContactsEditor
{
  public PhoneContactsEditor(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setRecipients(RecipientList contacts)
  {
    populate(contacts);
  }

  public List<String> getRecipientNumbers()
  {
    return getNumbers();
  }
}
