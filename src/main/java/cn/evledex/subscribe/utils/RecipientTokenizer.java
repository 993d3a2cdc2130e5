package cn.evledex.subscribe.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the editor's text into recipients at ',' and ';'. A finished token gets the separator
 * last typed into the editor; getNumbers gives each recipient's annotated address (or its text).
 */
class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer
{
  final EmailContactsEditor owner;
  private final Context context;
  private final EmailContactsEditor list;

  RecipientTokenizer(EmailContactsEditor owner, Context context, EmailContactsEditor list)
  {
    this.owner = owner;
    this.context = context;
    this.list = list;
  }

  public int findTokenStart(CharSequence text, int cursor)
  {
    int i = cursor;
    char c;
    // Sitting right after a separator, the token before it is meant.
    if (i > 0 && ((c = text.charAt(i - 1)) == ',' || c == ';'))
    {
      --i;
    }
    while (i > 0 && (c = text.charAt(i - 1)) != ',' && c != ';')
    {
      i--;
    }
    while (i < cursor && text.charAt(i) == ' ')
    {
      i++;
    }
    return i;
  }

  public int findTokenEnd(CharSequence text, int cursor)
  {
    int i = cursor;
    int len = text.length();
    char c;
    while (i < len)
    {
      if ((c = text.charAt(i)) == ',' || c == ';')
      {
        return i;
      }
      i++;
    }
    return len;
  }

  public CharSequence terminateToken(CharSequence text)
  {
    int i = text.length();
    while (i > 0 && text.charAt(i - 1) == ' ')
    {
      i--;
    }
    char c;
    if (i > 0 && ((c = text.charAt(i - 1)) == ',' || c == ';'))
    {
      return text;
    }
    String separator = owner.separator == ';' ? "; " : ", ";
    if (text instanceof Spanned)
    {
      SpannableString sp = new SpannableString(text + separator);
      TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
      return sp;
    }
    return text + separator;
  }

  public List<String> getNumbers()
  {
    Spanned sp = list.getText();
    int len = sp.length();
    List<String> numbers = new ArrayList<String>();
    int start = 0;
    for (int i = 0; i <= len; i++)
    {
      char c;
      if (i == len || (c = sp.charAt(i)) == ',' || c == ';')
      {
        if (i > start)
        {
          String number = list.getAnnotatedNumber(sp, start, i, context).trim();
          if (number.length() > 0)
          {
            numbers.add(number);
          }
        }
        start = i + 1;
      }
    }
    return numbers;
  }
}
