/*
 * Enumerates calendar categories, each carrying a fixed integer code from 0 to 4; getCodeText
 * renders that code as decimal text, for example TYPE_SHARE gives "3".
 */
package cn.evledex.calendar.protogenic;

public enum CalendarType {
    /**
     * 全部日历
     */
    TYPE_ALL(0),

    /**
     * 系统日历
     */
    TYPE_SYSTEM(1),

    /**
     * 用户自定义日历
     */
    TYPE_CUSTOMER(2),

    /**
     * 他人共享的日历
     */
    TYPE_SHARE(3),

    /**
     * 订阅的日历
     */
    TYPE_SUBSCRIBE(4);

    int code;

    private CalendarType(int code) {
        this.code = code;
    }

    public String getCodeText() {
        return String.valueOf(code);
    }
}
