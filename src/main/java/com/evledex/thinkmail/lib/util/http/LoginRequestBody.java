package com.evledex.thinkmail.lib.util.http;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.StoreSettingsFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the web-mail login: the account's address and its mail password.
 */
public class LoginRequestBody {

    public static String build(Account account) {
        try {
            JSONObject body = new JSONObject();
            body.put("userId", account.getEmail());
            body.put("password", StoreSettingsFactory.decodeStoreUri(account.getStoreUri()).password);
            return body.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } catch (MessagingException2 e) {
            throw new IllegalArgumentException(e);
        }
    }
}
