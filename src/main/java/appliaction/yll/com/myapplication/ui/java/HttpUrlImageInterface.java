/*
 * Accessors a banner item supplies: image path, id, action key and type.
 */
package appliaction.yll.com.myapplication.ui.java;

public interface HttpUrlImageInterface {
    String getImgUrl();
    String getID();

    String getActionkeys();

    String getTypes();
}
