/*
 * Group-info response with batch id, groups and result; toString gives its Gson JSON, the form
 * HeContactUtil parses back.
 */
package cn.evledex.subscribe.contact.hecontact;

import com.google.gson.Gson;

import java.util.List;

public class GetHeComboGroupInfoResp {
    public String BatchId;
    public List<HeContactGroup> userGroups;
    public String ResultCode,ResultMsg;
    public String toString(){
        return new Gson().toJson(this);
    }
}
