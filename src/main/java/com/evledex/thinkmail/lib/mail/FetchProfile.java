/*
 * An ordered list of fetch items that tells fetch or fetchPartial what to retrieve.
 */
package com.evledex.thinkmail.lib.mail;

import java.util.ArrayList;

public class FetchProfile extends ArrayList<FetchItem>{

}
