/*
 * Decodes URL query strings into a Map from each key to a String array of its values, with
 * repeated keys adding values in order. The String form turns the text into bytes and passes them
 * to the byte form. The byte form decodes '+' and '%XY' escapes in place, packing the decoded
 * bytes at the start of the same array, so the array passed in is overwritten.
 */
package cn.evledex.subscribe.plugin.qrcode;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

public final class QueryStringParser 
{
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(" EEEE, dd-MMM-yy kk:mm:ss zz"); static
	{
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Returns a hex digit's value; any other byte yields 0, so "%G1" decodes to the byte 0x01.
	 */
	private static byte hexDigitValue(byte c) 
	{
		if (c >= '0' && c <= '9') 
		{
			return (byte)(c - '0');
		}
		if (c >= 'a' && c <= 'f') 
		{
			return (byte)(c - 'a' + 10);
		}
		if (c >= 'A' && c <= 'F') 
		{
			return (byte)(c - 'A' + 10);
		}
		return 0;
	}

	public static void parseQuery(Map s, String queryString, String encoding) throws UnsupportedEncodingException
	{
		if (queryString == null || queryString.length() <= 0) 
			return;

		byte[] b1 = null;
		try 
		{
			// An unsupported encoding leaves b1 null, so the byte form returns without adding
			// anything.
			b1 = encoding == null ? queryString.getBytes() : queryString.getBytes(encoding);
		}
		catch (UnsupportedEncodingException e) {}
		parseQuery(s, b1, encoding);
	}

	public static void parseQuery(Map s, byte[] queryString, String encoding) throws UnsupportedEncodingException 
	{
		if (queryString == null || queryString.length <= 0) 
			return;

		String key = null;
		int valEnd = 0;
		for (int i = 0; i < queryString.length;) 
		{
			// The write index valEnd never passes the read index i, so writing into the array
			// being read stays behind the unread bytes.
			byte c = queryString[i++];
			switch ((char)c) 
			{
			case '&':
				// A pair without '=' leaves key null and is dropped. For example "a=1&b=x+y&a=%41"
				// gives a: ["1","A"] and b: ["x y"].
				String value = new String(queryString, 0, valEnd, encoding);
				if (key != null) 
				{
					appendValue(s, key, value);
				}
				key = null;
				valEnd = 0;
				break;

			case '=':
				if (key == null) 
				{
					key = new String(queryString, 0, valEnd, encoding);
					valEnd = 0;
				}
				else
					queryString[valEnd++] = c;
				break;

			case '+':
				queryString[valEnd++] = (byte)' ';
				break;

			case '%':
				// Two bytes must follow the '%'; otherwise it is kept literally, so "a=%4" gives
				// "%4".
				if (i + 1 < queryString.length)
					queryString[valEnd++] = (byte)((hexDigitValue(queryString[i++]) << 4) + hexDigitValue(queryString[i++]));
				else
					queryString[valEnd++] = c;
				break;

			default:
				queryString[valEnd++] = c;
				break;
			}
		}
		// The last pair has no closing '&', so it is added here.
		if (key != null) 
		{
			String value = new String(queryString, 0, valEnd, encoding);
			appendValue(s, key, value);
		}
	}

	private static void appendValue(Map s, String key, String value) 
	{
		// Map values must be String arrays because of this cast; each new value copies the array
		// into one a slot longer.
		String values[] = (String[])s.get(key);
		if (values == null) 
		{
			values = new String[] 
			{
				value
			};
		} else 
		{
			String newValues[] = new String[values.length + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newValues[values.length] = value;
			values = newValues;
		}
		s.put(key, values);
	}
}
