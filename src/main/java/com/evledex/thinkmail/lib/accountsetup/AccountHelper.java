/*
 * Declares an empty public class with no fields or methods in the account setup package.
 */
package com.evledex.thinkmail.lib.accountsetup;

public class AccountHelper {
}
