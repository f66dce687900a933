/*
 * Mutable holder for one chat line, with sender name, date text, content and the isForm flag, each
 * set and read through its own setter and getter.
 */
package appliaction.yll.com.myapplication.bean;

public class ChatPerson {
    private String name;
    private String date;
    /**
     * Typed as CharSequence rather than String, so styled text such as a Spannable can be stored.
     */
    private CharSequence content;
    private boolean isForm;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public CharSequence getContent() { return content; }
    public void setContent(CharSequence content) { this.content = content; }
    public boolean getIsForm() { return isForm; }
    public void setIsForm(boolean isForm) { this.isForm = isForm; }
}
