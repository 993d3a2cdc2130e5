/*
 * Empty common supertype for the contact model classes.
 */
package com.evledex.thinkmail.lib.mail.contact.enterprises.model;

public abstract class ContactInfoBase {
}
