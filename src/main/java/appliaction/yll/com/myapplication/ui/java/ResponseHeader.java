/*
 * xUtils response parser that logs each request's URI with its body parameters and the response
 * headers. It then wraps the raw response text in a BaiduResponse, whatever type was requested.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class ResponseHeader implements ResponseParser{
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        Log.d("=============","checkRespon11111111111111111111se: ");
        RequestParams params = request.getParams();
        String uri = request.getRequestUri();

        List<KeyValue> key = params.getBodyParams();
        // Body params are appended after the URI as &key=value pairs. For example, "/s" with a=1
        // logs "/s&a=1", and no "?" is inserted.
        StringBuilder builder = new StringBuilder(uri);
        if(key!=null && key.size()>0){
            for(KeyValue keyValue:key){
                builder.append("&");
                builder.append(keyValue.key);
                builder.append("=");
                builder.append(keyValue.getValueStr());
            }
        }
        LogUtil.i("===uri:"+builder);
        LogUtil.i("===响应头"+request.getResponseHeaders());
        Log.d("=============","checkRespon11111111111111111111se: "+request.getResponseHeaders());
        Log.d("=============","checkRespon11111111111111111111se22: "+request.getResponseHeader("Content-Type"));
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // resultType and resultClass are ignored, so callers always receive a BaiduResponse
        // holding the text.
        BaiduResponse ba = new BaiduResponse();
        ba.setTest(result);
        return ba;
    }
}
