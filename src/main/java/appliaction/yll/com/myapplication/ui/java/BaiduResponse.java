package appliaction.yll.com.myapplication.ui.java;

import org.xutils.http.annotation.HttpResponse;

/**
 * A response that xUtils hands to ResponseHeader, which keeps the raw text in test.
 */
@HttpResponse(parser = ResponseHeader.class)
public class BaiduResponse {
    private String test;

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
