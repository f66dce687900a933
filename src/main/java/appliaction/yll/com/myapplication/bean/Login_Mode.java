package appliaction.yll.com.myapplication.bean;

import com.google.gson.JsonElement;

public class Login_Mode {
    private int status;
    private String msg;
    private JsonElement data;
    private String username;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    /** The string value of "data", or its JSON text when it is an object or array. */
    public String getData() {
        if (data == null || data.isJsonNull()) return null;
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
    public String getUsername() { return username; }
}
