/*
 * Builds Attendees records from three sources: an address-book Contact, a LocalContact, and the
 * invite list of a calendar detail response. When a value passes StringUtil.isMobile, the uin and
 * mobile are set to the number and the email comes from appendDomain. When the value is an email,
 * the uin and email are set to the address. The mobile is then filled only when the address's
 * local part is itself a mobile number.
 */
package cn.evledex.calendar.util;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.config.ServerMode;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.net.model.response.CalendarDetailResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse.Contact;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.library.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与人对象创建工厂
 */
public class AttendeeFactory {

    /**
     * 从联系人创建参与人
     */
    public static Attendees createAttendeeFromContact(Contact contact) {
        Attendees attendees = new Attendees();
        // The normalized contact.p decides the branch. When it is empty or not a mobile number,
        // contact.y supplies both uin and email unchanged.
        String phone = StringUtil.normalize(contact.p);
        if(!StringUtil.isEmpty(phone) && StringUtil.isMobile(phone)) {
            attendees.setInviterUin(phone);
            attendees.setRecEmail(appendDomain(phone));
            attendees.setRecMobile(phone);
        } else {
            attendees.setInviterUin(contact.y);
            attendees.setRecEmail(contact.y);
            // If the local part of contact.y is a mobile number, that number also becomes
            // recMobile; otherwise recMobile stays unset.
            String localPart = StringUtil.normalize(StringUtil.getLocalPart(contact.y));
            if(StringUtil.isMobile(localPart)){
                attendees.setRecMobile(localPart);
            }
        }
        attendees.setName(contact.c);
        return attendees;
    }

    /**
     * 从本地创建参与人
     */
    public static Attendees createAttendeeFromLocal(LocalContact contact) {
        Attendees attendees = new Attendees();
        String receivedValue = StringUtil.normalize(contact.receivedValue);
        // An empty value, or one that is neither mobile nor email, yields an attendee with only
        // the name set. The mobile test runs first, so a value passing both checks takes the
        // mobile branch.
        if(!StringUtil.isEmpty(receivedValue)) {
            if(StringUtil.isMobile(receivedValue)){
                attendees.setInviterUin(receivedValue);
                attendees.setRecEmail(appendDomain(receivedValue));
                attendees.setRecMobile(receivedValue);
            }else if(StringUtil.isEmail(receivedValue)){
                attendees.setInviterUin(receivedValue);
                attendees.setRecEmail(receivedValue);
                String localPart = StringUtil.normalize(StringUtil.getLocalPart(receivedValue));
                if(StringUtil.isMobile(localPart)){
                    attendees.setRecMobile(localPart);
                }

            }
        }
        attendees.setName(contact.name);
        return attendees;
    }

    /**
     * 创建139邮箱地址
     * @return example@139.com
     * */
    public static String appendDomain(String mobile) {
        String serverDomain = "@139.com";
        if(CalendarConstants.serverMode == ServerMode.DEBUG){
            serverDomain = "@debug.example";
        } else if (CalendarConstants.serverMode == ServerMode.TEST) {
            serverDomain = "@test.example";
        }
        if(StringUtil.isMobile(mobile)) {
            StringUtil.normalize(mobile);
            mobile = mobile + serverDomain;
        } else if(StringUtil.isEmail(mobile)) {
            // 邮箱地址保持不变
        }
        // Input that fails isMobile, email or not, comes back unchanged.
        return mobile;
    }

    /**
     * 构造参与人
     * @param inviterInfo       邀请人信息
     * @param inviterEmail      邀请人
     * @param eventId           日历主键
     * @return 参与人
     */
    public static List<Attendees> buildAttendees(List<CalendarDetailResponse.InviteInfoVar> inviterInfo, String inviterEmail, long eventId) {
        List<Attendees> attendees = new ArrayList<>();
        // A null list gives an empty result.
        if (inviterInfo != null) {
            for (CalendarDetailResponse.InviteInfoVar i : inviterInfo) {
                // Entries whose recMobile or recEmail contains inviterEmail as a substring are
                // skipped, so the inviter is left out. Every kept attendee carries inviterEmail as
                // user_id and the given eventId.
                if (!(i.recMobile.contains(inviterEmail) || i.recEmail.contains(inviterEmail))) {
                    Attendees attendee = new Attendees();
                    attendee.setUser_id(inviterEmail);
                    attendee.setEvent_id(eventId);
                    attendee.setInviteAuth(i.inviteAuth);
                    attendee.setRecEmail(i.recEmail);
                    attendee.setRecMobile(i.recMobile);
                    attendee.setRecMyEmail(i.emailNotify);
                    attendee.setRecMySms(i.smsNotify);
                    attendee.setStatus(i.status);
                    // The name is chosen in order: inviterTrueName if present, then recEmail when
                    // there is no mobile, otherwise the normalized mobile. The uin uses the same
                    // mobile-or-email choice.
                    if(!StringUtil.isEmpty(i.inviterTrueName)){
                        attendee.setName(i.inviterTrueName);
                    }
                    if(StringUtil.isEmpty(i.recMobile)){
                        attendee.setInviterUin(i.recEmail);
                        if(StringUtil.isEmpty(attendee.getName())){
                            attendee.setName(i.recEmail);
                        }
                    }else{
                        attendee.setInviterUin(StringUtil.normalize(i.recMobile));
                        if(StringUtil.isEmpty(attendee.getName())){
                            attendee.setName(StringUtil.normalize(i.recMobile));
                        }
                    }
                    attendees.add(attendee);
                }
            }
        }
        return attendees;
    }

    
}
