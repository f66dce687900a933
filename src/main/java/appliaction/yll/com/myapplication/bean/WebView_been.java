/*
 * Holds a flat set of string fields describing an action requested from a web page: action and
 * type, ids and search terms, a picture with its size, and a region given by width, height and
 * start coordinates. All fields are read-only and null when absent.
 */
package appliaction.yll.com.myapplication.bean;

public class WebView_been {
    private String action;
    private String type;
    private String id;
    private String keyword;
    private String searcharea;
    private String cartoon;
    private String goodid;
    private String pic;
    private String size;
    /**
     * Width, height and start coordinates are strings too, so callers must parse them before using
     * them as numbers.
     */
    private String powerwidth;
    private String powerheight;
    private String startx;
    private String starty;

    public String getAction() { return action; }
    public String getType() { return type; }
    public String getId() { return id; }
    public String getKeyword() { return keyword; }
    public String getSearcharea() { return searcharea; }
    public String getCartoon() { return cartoon; }
    public String getGoodid() { return goodid; }
    public String getPic() { return pic; }
    public String getSize() { return size; }
    public String getPowerwidth() { return powerwidth; }
    public String getPowerheight() { return powerheight; }
    public String getStartx() { return startx; }
    public String getStarty() { return starty; }
}
