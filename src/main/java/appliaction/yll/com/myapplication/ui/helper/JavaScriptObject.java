/*
 * Exposes two methods to JavaScript in a WebView once this object is registered there: putData
 * makes the held WebView load a fixed page, and HtmlcallJava logs the string it receives and
 * returns it unchanged.
 */
package appliaction.yll.com.myapplication.ui.helper;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

//定义JavaScript的监听类
public class JavaScriptObject {
    Context mContxt;
    WebView webView;
    public JavaScriptObject(Context mContxt,WebView webView) {
        this.mContxt = mContxt;
        this.webView=webView;
    }
    //定义JavaScript可调用的方法，必须有@JavascriptInterface注释
    @JavascriptInterface
    public void putData(){
        Log.d("111 ","===========putData: " );
        //利用webview去加载网页，这里演示加载固定的网页
        webView.loadUrl("http://172.16.2.209/android.html");
    }

    @JavascriptInterface
    public String  HtmlcallJava(String object) {
        // A null argument makes toString() throw here; any other string goes back to the script as
        // is.
        Log.d("tag", "====HtmlcallJava: "+object.toString());
        return object;
        }
}
