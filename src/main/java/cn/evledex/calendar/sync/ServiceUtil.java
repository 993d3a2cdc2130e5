/*
 * Static converters between the local database models (VEvent, Label, LabelSquare, CLabel) and the
 * network request and response models. Outbound methods turn a stored event into add, update or
 * remind requests; the add and update requests also carry invite entries read through AttendeesDao
 * for the given user and event id. Inbound methods turn server calendar, schedule, label, square
 * and category responses into local models, and some of them drop entries by label sequence
 * number. The only shared state is the static date formatters, and the methods that build labels
 * from squares read the current account from preferences.
 */
package cn.evledex.calendar.sync;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.AttendeesDao;
import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.model.request.AddCalendarRequest;
import cn.evledex.calendar.net.model.request.AddCalendarRequest.InviteInfo;
import cn.evledex.calendar.net.model.request.SetRemindRequest;
import cn.evledex.calendar.net.model.request.UpdateCalendarRequest;
import cn.evledex.calendar.net.model.request.defaultCalendar.ScheduleCreateOrUpdateRequest;
import cn.evledex.calendar.net.model.response.CalendarListResponse.CalendarVar;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse.CalendarSquare;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse.CalendarCategory;
import cn.evledex.calendar.net.model.response.LabelsResponse.LabelVar;
import cn.evledex.calendar.net.model.response.LabelsSearchResponse.LabelSearchVar;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse.ScheduleDetailResponse;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.DateUtil;
import cn.evledex.library.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServiceUtil {

    /**
     * Parses the 14-digit start and end strings in converToEventListBatch after the 'T' has been
     * removed; it is one static instance shared by every call.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    static SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns null for a null event. Otherwise it copies the event's fields, formats the start and
     * end as clock times, picks the date flags from sendInterval, and attaches invite entries
     * built from the attendee rows stored for this user and event id.
     */
    public static AddCalendarRequest converToAddCalendarRequest(VEvent e, String userId) {
        AddCalendarRequest mCalendarRequest = null;
        if (e == null) {
            return mCalendarRequest;
        } else {
            mCalendarRequest = new AddCalendarRequest();
            mCalendarRequest.beforeTime = e.getBeforeTime(); // beforeTime
            mCalendarRequest.beforeType = e.getBeforeType(); // beforeType
            mCalendarRequest.content = e.getContent(); // content
            // Only hour and minute are sent here; for example, an end at 09:05 becomes "0905", and
            // the day part travels separately in dateFlag and endDateFlag.
            String endTimeStr = DateUtil.formatDate(e.getDtend(), DateUtil.newFormat("HHmm"));
            mCalendarRequest.endTime = endTimeStr; // endTime
            mCalendarRequest.labelId = e.getLabelId(); // labelId
            mCalendarRequest.recEmail = e.getRecEmail(); // recEmail
            mCalendarRequest.recMobile = e.getRecMobile(); // recMobile
            mCalendarRequest.recMyEmail = e.getRecMyEmail(); // recMyEmail
            mCalendarRequest.recMySms = e.getRecMySms(); // recMySms
            mCalendarRequest.sendInterval = e.getSendInterval(); // sendInterval
            mCalendarRequest.site = e.getSite(); // site
            String startTimeStr = DateUtil.formatDate(e.getDtstart(), DateUtil.newFormat("HHmm"));
            mCalendarRequest.startTime = startTimeStr; // startTime
            mCalendarRequest.title = e.getTitle(); // title
            mCalendarRequest.enable = e.getEnable();
            mCalendarRequest.gid = e.getGid();
            mCalendarRequest.calendarType = e.getCalendarType();
            mCalendarRequest.specialType = e.getSpecialType();
            // The interval decides the day labels. The yearly and monthly branches differ only in
            // the second flag passed to formatDayLabel and both clear week. The weekly branch
            // copies the event's stored dateFlag into week, dateFlag and endDateFlag. Any other
            // interval formats with all three flags true and leaves week unset.
            if (e.getSendInterval() == CalendarConstants.statusFour) {
                // 每年
                mCalendarRequest.week = "";
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), false, true, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), false, true, true, mCalendarRequest.calendarType); // endDateFlag
            } else if (e.getSendInterval() == CalendarConstants.statusThree) {
                // 每月
                mCalendarRequest.week = "";
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), false, false, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), false, false, true, mCalendarRequest.calendarType); // endDateFlag
            } else if (e.getSendInterval() == CalendarConstants.statusTwo) {
                // 每周
                mCalendarRequest.week = e.getDateFlag();
                mCalendarRequest.dateFlag = e.getDateFlag(); // dateFlag
                mCalendarRequest.endDateFlag = e.getDateFlag(); // endDateFlag
            } else {
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), true, true, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), true, true, true, mCalendarRequest.calendarType); // endDateFlag
            }
            // Attendees are read from the local database at conversion time, so the event must
            // already have its local id when this is called.
            AttendeesDao dao = DaoManagerFactory.getDaoManager().getDataHelper(AttendeesDao.class, Attendees.class);
            List<Attendees> attendeesList = dao.queryAttendeesList(userId, e.getId());
            // A null query result leaves inviteInfos unset on the request, while an empty result
            // sends an empty list.
            if (attendeesList != null) {
                List<InviteInfo> inviteInfos = new ArrayList<InviteInfo>();
                for (Attendees attendee : attendeesList) {
                    InviteInfo inviteInfo = new InviteInfo();
                    inviteInfo.actionType = attendee.getActionType(); // actionType
                    inviteInfo.inviteAuth = attendee.getInviteAuth(); // inviteAuth
                    inviteInfo.inviterUin = attendee.getInviterUin(); // inviterUin
                    inviteInfo.recEmail = attendee.getRecEmail(); // recEmail
                    inviteInfo.recMobile = attendee.getRecMobile(); // recMobile
                    inviteInfo.recMyEmail = attendee.getRecMyEmail(); // recMyEmail
                    inviteInfo.recMySms = attendee.getRecMySms(); // recMySms
                    inviteInfos.add(inviteInfo);
                }
                mCalendarRequest.inviteInfos = inviteInfos;
            }
            return mCalendarRequest;
        }
    }

    /**
     * Always returns a list and never null; a null input gives an empty list. Only calendars whose
     * labelId passes the filter below become VEvents, and each one is tagged with the given
     * userId.
     */
    public final static List<VEvent> converToEventList(List<CalendarVar> calendarVars, String userId) {
        List<VEvent> eventList = new ArrayList<VEvent>();
        if (calendarVars != null) {
            for (int i = 0; i < calendarVars.size(); i++) {
                CalendarVar var = calendarVars.get(i);
                // Keeps labelId 10 and any value of 1000 or more. For example, "1005" and "10" are
                // kept and "999" is skipped.
                if (StringUtil.toInt(var.labelId) >= 1000 || StringUtil.toInt(var.labelId) == 10) {
                    VEvent e = new VEvent();
                    e.setUser_id(userId); // user_id
                    e.setSeq_no(var.seqNo); // seq_no
                    e.setIsInvitedCalendar(var.isInvitedCalendar);
                    e.setIsSharedCalendar(var.isSharedCalendar);
                    e.setLabelId(var.labelId); // labelId
                    e.setLabelName(var.labelName); // labelName
                    e.setColor(var.color); // color
                    e.setTitle(var.title); // title
                    e.setContent(var.content); // content
                    e.setSite(var.site);
                    // Start and end each combine a separate date string and time string into one
                    // value through DateUtil.parseDateAndOffset.
                    e.setDtstart(DateUtil.parseDateAndOffset(var.startDate, var.startTime)); // dtstart
                    e.setDtend(DateUtil.parseDateAndOffset(var.endDate, var.endTime)); // dtend
                    e.setDateDescript(var.dateDescript);
                    e.setRecMySms(var.recMySms); // recMySms
                    e.setRecMyEmail(var.recMyEmail); // recMyEmail
                    e.setRecMobile(var.recMobile); // recMobile
                    e.setRecEmail(var.recEmail); // recEmail
                    e.setSendInterval(var.sendInterval); // sendInterval
                    e.setCalendarType(var.calendarType);
                    e.setDateFlag(var.dateFlag);
                    e.setBeforeType(var.beforeType);
                    e.setBeforeTime(var.beforeTime); // beforeTime
                    e.setEnable(var.enable);
                    e.setExpend(var.expend);
                    e.setComeFrom(var.comeFrom);
                    // Records built from server data start with the dirty and deleted flags
                    // cleared.
                    e.setDirty(0);
                    e.setDeleted(0);
                    // modifyTime must match "yyyy-MM-dd HH:mm:ss" to be parsed with this pattern.
                    e.setModifyTime(DateUtil.parseDate(var.modifyTime, DateUtil.newFormat("yyyy-MM-dd HH:mm:ss")));
                    e.setGid(var.gid); // gid
                    e.setIsSubCalendar(var.isSubCalendar);
                    e.setSpecialType(var.specialType);
                    eventList.add(e);
                }
            }
        }
        return eventList;
    }

    /**
     * Converts schedule details into VEvents with no label filter. Every element produces one
     * event, and a null input gives an empty list. Each element's valarm must be non-null, because
     * its fields are read without a check.
     */
    public static List<VEvent> converToEventListBatch(List<ScheduleDetailResponse> calendarVars, String userId) {
        List<VEvent> eventList = new ArrayList<VEvent>();
        if (calendarVars != null) {
            for (int i = 0; i < calendarVars.size(); i++) {
                ScheduleDetailResponse var = calendarVars.get(i);
                try {
                    if (StringUtil.toInt(var.labelSeqNo) < 1000) {
                        StringUtil.toInt(var.labelSeqNo);
                    }
                } catch (Exception e) {

                }

                // The try block above has no effect on the event, so every element reaches this
                // point.
                VEvent e = new VEvent();
                e.setUser_id(userId); // user_id
                e.setSeq_no(var.seqNo); // seq_no
                e.setIsInvitedCalendar(var.isInvitedCalendar);
                e.setIsSharedCalendar(var.isSharedCalendar);
                e.setLabelId(var.labelSeqNo); // labelId
                // The label name is filled from the schedule title, the same value that is used
                // for the title.
                e.setLabelName(var.title); // labelName
                e.setColor(var.color); // color
                e.setTitle(var.title); // title
                e.setContent(var.content); // content
                e.setSite(var.location);
                try {
                    String dtStart = var.dtStart;
                    String dtEnd = var.dtEnd;

                    // Input such as 8 date digits, 'T', then 6 time digits becomes 14 plain
                    // digits, which is what the shared "yyyyMMddHHmmss" formatter expects.
                    dtStart = dtStart.replace("T", "");
                    dtEnd = dtEnd.replace("T", "");

                    // input looks like yyyyMMdd'T'HHmmss
                    Date dateStart = dateFormat.parse(dtStart);
                    Date dateEnd = dateFormat.parse(dtEnd);

                    e.setDtstart(dateStart.getTime()); // dtstart
                    e.setDtend(dateEnd.getTime()); // dtend
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                e.setAllDay(var.allDay);
                e.setDateDescript(var.dateDescript);
                // One alarm action drives three fields. For example, action 2 gives recMySms 0,
                // recMyEmail 1 and enable 1, and action 0 gives 0 for all three.
                e.setRecMySms(var.valarm.action == 1 ? 1 : 0); // recMySms
                e.setRecMyEmail(var.valarm.action == 2 ? 1 : 0); // recMyEmail
                // Null or empty contact strings are stored as "".
                e.setRecMobile(StringUtil.isEmpty(var.recMobile) ? "" : var.recMobile); // recMobile
                e.setRecEmail(StringUtil.isEmpty(var.recEmail) ? "" : var.recEmail); // recEmail
                e.setRrule(var.rrule);
                // Maps the recurrence frequency to sendInterval values 3 to 6. Any other freq,
                // including null, leaves sendInterval unset.
                if ("DAILY".equals(var.freq)) {
                    e.setSendInterval(3);
                } else if ("WEEKLY".equals(var.freq)) {
                    e.setSendInterval(4);
                } else if ("MONTHLY".equals(var.freq)) {
                    e.setSendInterval(5);
                } else if ("YEARLY".equals(var.freq)) {
                    e.setSendInterval(6);
                }
                e.setDateFlag(var.dateFlag);
                // The numeric calendar type and beforeTime are stored as text, because the VEvent
                // setters take strings.
                e.setCalendarType(String.valueOf(var.calendarType));
                e.setBeforeType(var.valarm.beforeType); // beforeType
                e.setBeforeTime(String.valueOf(var.valarm.beforeTime)); // beforeTime
                e.setEnable(var.valarm.action > 0 ? 1 : 0);
                e.setDirty(0);
                e.setDeleted(0);
                e.setGid(var.gid); // gid
                e.setIsSubCalendar(var.isSubCalendar);
                eventList.add(e);
            }
        }
        return eventList;
    }

    /**
     * The labelVars list must be non-null, because it is iterated directly. Entries are filtered
     * by the same rule as in converToEventList, and the rest become Labels owned by userId.
     */
    public static List<Label> converToLabelCollection(List<LabelVar> labelVars, String userId) {
        List<Label> list = new ArrayList<Label>();

        for (LabelVar var : labelVars) {
            // Skips a seqNo below 1000 unless it is exactly 10; for example, "10" and "1200" pass,
            // while "7" is skipped.
            if (StringUtil.toInt(var.seqNo) < 1000 && StringUtil.toInt(var.seqNo) != 10) {
                continue;
            } else {
                Label t = new Label();
                t.setUser_id(userId); //user_id
                t.setSeq_no(var.seqNo); // seq_no
                t.setLabel_name(var.labelName); // label_name
                t.setDescription(var.description); // description
                t.setColor(var.color); // color
                // Each timestamp is parsed with DATE_FORMAT only when it is present; an empty or
                // null string leaves that field unset.
                if (!StringUtil.isEmpty(var.createTime)) {
                    t.setCreate_time(DateUtil.parseDate(var.createTime, DateUtil.DATE_FORMAT)); // create_time
                }
                if (!StringUtil.isEmpty(var.modifyTime)) {
                    t.setModify_time(DateUtil.parseDate(var.modifyTime, DateUtil.DATE_FORMAT)); // modify_time
                }
                t.setIs_share(var.isShare); // is_share
                t.setShare_type(var.shareType); // share_type
                t.setCal_type(var.calendarType); // cal_type
                t.setIs_public(var.isPublic); // is_public
                t.setCalendarCount(var.calendarCount); // calendarCount
                t.setAuthor(var.author); // author
                if (!StringUtil.isEmpty(var.subscribedTime)) {
                    t.setSubscribedTime(DateUtil.parseDate(var.subscribedTime, DateUtil.DATE_FORMAT)); // subscribed_Time
                }
                list.add(t);
            }
        }
        return list;

    }

    /**
     * The request keeps the values that the constructor copies from event.
     */
    public static ScheduleCreateOrUpdateRequest converToScheduleCreateOrUpdateRequest(VEvent event) {
        ScheduleCreateOrUpdateRequest request = new ScheduleCreateOrUpdateRequest(event);
        return request;
    }

    /**
     * Returns null for a null event. Otherwise it builds a reminder request from the event's
     * reminder fields, while seqNo and type come from the caller; the email parameter is not read.
     */
    public static SetRemindRequest converToSetRemindRequest(VEvent e,
                                                            String email, String seqNo, String type) {
        SetRemindRequest mSetRemindRequest = null;
        if (e == null) {
            return mSetRemindRequest;
        } else {
            mSetRemindRequest = new SetRemindRequest();
            mSetRemindRequest.seqNo = seqNo;
            mSetRemindRequest.recEmail = e.getRecEmail(); // recEmail
            mSetRemindRequest.recMobile = e.getRecMobile(); // recMobile
            mSetRemindRequest.beforeTime = e.getBeforeTime(); // beforeTime
            mSetRemindRequest.beforeType = e.getBeforeType(); // beforeType
            mSetRemindRequest.enable = e.getEnable();//提醒状态 1 or 0
            mSetRemindRequest.recMyEmail = e.getRecMyEmail(); // recMyEmail
            mSetRemindRequest.recMySms = e.getRecMySms(); // recMySms
            mSetRemindRequest.type = type;
            return mSetRemindRequest;
        }
    }

    /**
     * Mirrors converToAddCalendarRequest but targets an existing server calendar by seqNo. It also
     * sends lastModifyTime and isCover, replaces null contact strings with "", and does not copy
     * gid.
     */
    public static UpdateCalendarRequest converToUpdateCalendarRequest(VEvent e, String userId, String seqNo) {
        UpdateCalendarRequest mCalendarRequest = null;
        if (e == null) {
            return mCalendarRequest;
        } else {
            mCalendarRequest = new UpdateCalendarRequest();
            mCalendarRequest.seqNo = seqNo;
            mCalendarRequest.beforeTime = e.getBeforeTime(); // beforeTime
            mCalendarRequest.beforeType = e.getBeforeType(); // beforeType
            mCalendarRequest.content = e.getContent(); // content
            String endTimeStr = DateUtil.formatDate(e.getDtend(), DateUtil.newFormat("HHmm"));
            mCalendarRequest.endTime = endTimeStr; // endTime
            mCalendarRequest.labelId = e.getLabelId(); // labelId
            // A null email or mobile is sent as "" rather than null.
            mCalendarRequest.recEmail = e.getRecEmail() == null ? "" : e.getRecEmail(); // recEmail
            mCalendarRequest.recMobile = e.getRecMobile() == null ? "" : e.getRecMobile(); // recMobile
            mCalendarRequest.recMyEmail = e.getRecMyEmail(); // recMyEmail
            mCalendarRequest.recMySms = e.getRecMySms(); // recMySms
            mCalendarRequest.sendInterval = e.getSendInterval(); // sendInterval
            mCalendarRequest.site = e.getSite(); // site
            String startTimeStr = DateUtil.formatDate(e.getDtstart(), DateUtil.newFormat("HHmm"));
            mCalendarRequest.startTime = startTimeStr; // startTime
            mCalendarRequest.title = e.getTitle(); // title
            // The modify time is sent with second precision in "yyyy-MM-dd HH:mm:ss".
            mCalendarRequest.lastModifyTime = DateUtil.formatDate(e.getModifyTime(), DateUtil.newFormat("yyyy-MM-dd HH:mm:ss")); // lastModifyTime
            mCalendarRequest.isCover = e.getIsCover(); // isCover
            mCalendarRequest.enable = e.getEnable();
            mCalendarRequest.calendarType = e.getCalendarType();
            mCalendarRequest.specialType = e.getSpecialType();
            // The date flags follow the same interval rules as in converToAddCalendarRequest, so a
            // change to one method's branches needs the same change in the other.
            if (e.getSendInterval() == CalendarConstants.statusFour) {
                // 每年
                mCalendarRequest.week = "";
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), false, true, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), false, true, true, mCalendarRequest.calendarType); // endDateFlag
            } else if (e.getSendInterval() == CalendarConstants.statusThree) {
                // 每月
                mCalendarRequest.week = "";
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), false, false, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), false, false, true, mCalendarRequest.calendarType); // endDateFlag
            } else if (e.getSendInterval() == CalendarConstants.statusTwo) {
                // 每周
                mCalendarRequest.week = e.getDateFlag();
                mCalendarRequest.dateFlag = e.getDateFlag(); // dateFlag
                mCalendarRequest.endDateFlag = e.getDateFlag(); // endDateFlag
            } else {
                mCalendarRequest.dateFlag = DateUtil.formatDayLabel(e.getDtstart(), true, true, true, mCalendarRequest.calendarType); // dateFlag
                mCalendarRequest.endDateFlag = DateUtil.formatDayLabel(e.getDtend(), true, true, true, mCalendarRequest.calendarType); // endDateFlag
            }
            // The invite list is rebuilt from the attendee rows stored for this user and event id,
            // and a null query result leaves inviteInfos unset.
            AttendeesDao dao = DaoManagerFactory.getDaoManager().getDataHelper(AttendeesDao.class, Attendees.class);
            List<Attendees> attendeesList = dao.queryAttendeesList(userId, e.getId());
            if (attendeesList != null) {
                List<InviteInfo> inviteInfos = new ArrayList<InviteInfo>();
                for (Attendees attendee : attendeesList) {
                    InviteInfo inviteInfo = new InviteInfo();
                    inviteInfo.actionType = attendee.getActionType(); // actionType
                    inviteInfo.inviteAuth = attendee.getInviteAuth(); // inviteAuth
                    inviteInfo.inviterUin = attendee.getInviterUin(); // inviterUin
                    inviteInfo.recEmail = attendee.getRecEmail(); // recEmail
                    inviteInfo.recMobile = attendee.getRecMobile(); // recMobile
                    inviteInfo.recMyEmail = attendee.getRecMyEmail(); // recMyEmail
                    inviteInfo.recMySms = attendee.getRecMySms(); // recMySms
                    inviteInfos.add(inviteInfo);
                }
                mCalendarRequest.inviteInfos = inviteInfos;
            }
            return mCalendarRequest;
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input, so callers must check for null.
     * Each square is tagged with position as its category id.
     */
    public static List<LabelSquare> convertCalendarSquareToLabelSquare(List<CalendarSquare> list, int position) {
        List<LabelSquare> squares = null;
        if (list == null || list.size() == 0) {
            return squares;
        } else {
            squares = new ArrayList<LabelSquare>();
            for (CalendarSquare c : list) {
                LabelSquare labelSquare = new LabelSquare();
                labelSquare.calendarCID = position;
                // Concatenating with "" turns seqNo into its text form for the String field.
                labelSquare.seqNo = c.seqNo + "";
                labelSquare.labelName = c.labelName;
                labelSquare.author = c.author;
                labelSquare.description = c.description;
                labelSquare.color = c.color;
                labelSquare.calendarCount = c.calendarCount;
                labelSquare.publishDate = c.publishDate;
                labelSquare.path = c.path;
                labelSquare.isSubscripted = c.isSubscribed;
                squares.add(labelSquare);
            }
        }
        return squares;
    }

    /**
     * Builds a local Label for a square owned by the account stored under "account" in
     * preferences; a missing account gives "". Returns null for a null square.
     */
    public static Label convertToLabel(LabelSquare labelSquare) {
        if (labelSquare == null) {
            return null;
        } else {
            String userId = PreferenceHelper.getInstance(ContextHolder.context).getString("account", "");
            Label t = new Label();
            t.setAuthor(labelSquare.author);
            t.setUser_id(userId); //user_id
            t.setSeq_no(labelSquare.seqNo); // seq_no
            t.setLabel_name(labelSquare.labelName); // label_name
            t.setDescription(labelSquare.description); // description
            t.setColor(labelSquare.color); // color
            t.setCal_type(4);
            t.setCalendarCount(labelSquare.calendarCount);
            t.setAuthor(labelSquare.author);
            Calendar calendar = Calendar.getInstance();
            long nowTimeAmlli = System.currentTimeMillis();
            calendar.setTimeInMillis(nowTimeAmlli);
            Date now = calendar.getTime();
            // Formatting the current time with DATE_FORMAT and parsing it back drops any precision
            // the pattern does not keep before it is stored as modify_time.
            t.setModify_time(DateUtil.parseDate(DateUtil.formatDate(nowTimeAmlli, DateUtil.DATE_FORMAT), DateUtil.DATE_FORMAT)); // modify_time
            return t;
        }
    }

    /**
     * Same as convertToLabel but reads a search result, and it also stamps subscribedTime with the
     * current time.
     */
    public static Label convertToLabelBySquareVar(LabelSearchVar labelVar) {
        if (labelVar == null) {
            return null;
        } else {
            String userId = PreferenceHelper.getInstance(ContextHolder.context).getString("account", "");
            Label t = new Label();
            t.setAuthor(labelVar.author);
            t.setUser_id(userId); //user_id
            t.setSeq_no(labelVar.seqNo); // seq_no
            t.setLabel_name(labelVar.labelName); // label_name
            t.setDescription(labelVar.description); // description
            t.setColor(labelVar.color); // color
            t.setCal_type(4);
            t.setCalendarCount(labelVar.calendarCount);
            t.setAuthor(labelVar.author);
            Calendar calendar = Calendar.getInstance();
            long nowTimeAmlli = System.currentTimeMillis();
            calendar.setTimeInMillis(nowTimeAmlli);
            Date now = calendar.getTime();
            // subscribedTime keeps full millisecond precision, while modify_time below is cut to
            // DATE_FORMAT precision, so the two values can differ slightly.
            t.setSubscribedTime(System.currentTimeMillis());
            t.setModify_time(DateUtil.parseDate(DateUtil.formatDate(nowTimeAmlli, DateUtil.DATE_FORMAT), DateUtil.DATE_FORMAT)); // modify_time
            return t;
        }
    }

    /**
     * Copies categories one to one into CLabels; a null input gives an empty list.
     */
    public static List<CLabel> convertToLabelCategory(List<CalendarCategory> list) {
        List<CLabel> result = new ArrayList<CLabel>();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CalendarCategory category = list.get(i);
                CLabel label = new CLabel();
                label.setSeq_no(category.seqNo);
                label.setType_name(category.typeName);
                label.setDescription(category.description);
                label.setOrder(category.order);
                label.setPath(category.path);
                result.add(label);
            }
        }
        return result;
    }

    /**
     * Returns null for a null or empty list, like convertCalendarSquareToLabelSquare. Unlike that
     * method, it copies isOwner but not path, and it takes seqNo as given.
     */
    public static List<LabelSquare> convertToLabelSquare(List<LabelSearchVar> list, int position) {
        List<LabelSquare> squares = null;
        if (list == null || list.size() == 0) {
            return squares;
        } else {
            squares = new ArrayList<LabelSquare>();
            for (LabelSearchVar c : list) {
                LabelSquare labelSquare = new LabelSquare();
                labelSquare.calendarCID = position;
                labelSquare.seqNo = c.seqNo;
                labelSquare.labelName = c.labelName;
                labelSquare.author = c.author;
                labelSquare.description = c.description;
                labelSquare.color = c.color;
                labelSquare.calendarCount = c.calendarCount;
                labelSquare.publishDate = c.publishDate;
                labelSquare.isSubscripted = c.isSubscripted;
                labelSquare.isOwner = c.isOwner;
                squares.add(labelSquare);
            }
        }
        return squares;
    }
}
