/*
 * A checked mail exception that also records whether the failure is permanent. The flag stays
 * false unless the (message, perm) constructor or setPermanent sets it.
 */
package com.evledex.thinkmail.lib.mail;

public class MessagingException2 extends Exception{
    boolean permanent = false;
    
    public MessagingException2(String message){
        super(message);
    }
    
    public MessagingException2(String message, Throwable cause){
        super(message, cause);
    }
    
    public MessagingException2(String message, boolean perm){
        super(message);
        permanent = perm;
    }
    
    public void setPermanent(boolean perm){
        permanent = perm;
    }
    
    public boolean isPermanent(){
        return permanent;
    }
}
