/*
 * Carries a value and an action key read from a JSON string with Gson, plus getters and setters
 * for both.
 */
package appliaction.yll.com.myapplication.bean;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

public class JPushBean {
    private String value;
    private String actionkey;

    /**
     * Gson fills the fields by name from the JSON keys value and actionkey; a key absent from the
     * input leaves its field null.
     */
    public static JPushBean objectFromData(String str) {
        Gson gson = new Gson();
        if (gson instanceof Gson) {
            return (JPushBean) GsonInstrumentation.fromJson((Gson) gson, str, JPushBean.class);
        } else {
            return (JPushBean) gson.fromJson(str, JPushBean.class);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getActionkey() {
        return actionkey;
    }

    public void setActionkey(String actionkey) {
        this.actionkey = actionkey;
    }
}
