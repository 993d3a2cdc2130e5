/*
 * Serializable holder for one contact's detail fields. Each kind of phone, mail, address or date
 * is a list, so several values fit. toString gives the Gson JSON of all fields. Gson and Java
 * serialisation both go by field names, so renaming a field changes the data it maps to.
 */
package cn.evledex.subscribe.contact.hecontact;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HeContactDetailInfo implements Serializable {
	
    public String name,contactId;
    public List<HeContactDetailInfo.HomeAddress> workAddress,homeAddress,otherAddress,address;
    public List<HeContactDetailInfo.HePosition> position;
    public List<String> tel,workTel,otherTel,mobile,homeMobile,iphone,workMobile,otherMobile;
    public List<String> email,homeMail,workMail,otherMail,qq,msn,fetion,fax,workFax,homeFax;
    public List<String> website,workWebsite,homeWebsite;
    public List<String> birthday,anniversary,note,homeTel,groupId;
  //以JSON字符串形式输出
    public String toString() {                  
        return new Gson().toJson(this);
    }
    
    /**
     * The nested types are Serializable too, because the outer object's lists hold them.
     */
    public static class HomeAddress implements Serializable{
    	public String street,postalCode,city,state,area;
    }
    public static class HePosition implements Serializable{
    	public String company,department,position;
    }
}
