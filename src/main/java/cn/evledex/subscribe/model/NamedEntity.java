/*
 * Entity with a title, description and link. getName returns title and getPassword returns
 * description, so the same two fields serve both readings.
 */
package cn.evledex.subscribe.model;

public class NamedEntity extends BaseEntity2 {

    public String title;

    public String description;

    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The account name, set by AccountDao.
     */
    public String userNumber;
    public String userName;

    /**
     * Reads title, so calling setTitle also changes the name.
     */
    public String getName() {
        return title;
    }

    public String getPassword() {
        return description;
    }
}
