/*
 * Plain group record holding an id, a display name and a member count.
 */
package cn.evledex.subscribe.contact.hecontact;

public class HeContactGroup {
	public String groupId,groupName;
	public int membersNum;
	public HeContactGroup(String groupId,String groupName,int membersNum){
		this.groupId=groupId;
		this.groupName=groupName;
		this.membersNum=membersNum;
    }
}
