/*
 * Links one periodical to a column, with the periodical's title, icon and time, plus subscribe and
 * read flags.
 */
package cn.evledex.subscribe.model;

public class ColumnPeriodicalInfo extends BaseEntity2 {

    public int periodicalId;

    public String periodicalTitle;

    public String periodicalIcon;

    public String periodicalTime;

    public int columnId;

    public int subscribeFlag;

    public int readFlag;

    /**
     * Prints the ids and periodical fields only; subscribeFlag and readFlag are not included.
     */
    @Override
    public String toString() {
        return "ColumnPeriodicalInfoR [periodicalId=" + periodicalId
                + ", periodicalTitle=" + periodicalTitle + ", periodicalIcon="
                + periodicalIcon + ", periodicalTime=" + periodicalTime
                + ", columnId=" + columnId + "]";
    }

}
