package com.evledex.thinkmail.lib;

import java.net.URI;

/**
 * One mail provider entry of the providers XML: the servers of a domain and how user names are
 * formed ($email, $user and $domain are replaced).
 */
public class ProviderInfo {
    public String id;
    public String label;
    public String domain;
    public String note;
    public URI incomingUri;
    public String incomingUsernameTemplate;
    public URI outgoingUri;
    public String outgoingUsernameTemplate;
}
