/*
 * Turns a JSON document into a list of string maps, taking image URLs from object items and titles
 * from a nested array item.
 */
package appliaction.yll.com.myapplication.bean;

import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pathjson {

//将json中内容取出list返回
    public static List<Map<String, String>> jsonNewsToList(String jsonString){

        List<Map<String,String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject= JSONObjectInstrumentation.init(jsonString);
            String data=jsonObject.getString("data");
            JSONArray jsonArray= JSONArrayInstrumentation.init(data);

            for (int i = 0; i <jsonArray.length(); i++) {
                // One map per data element, shared by all of its items.
                Map<String,String> map=new HashMap<String, String>();
                JSONObject object=jsonArray.getJSONObject(i);

                String items=object.getString("items");
                JSONArray j_array= JSONArrayInstrumentation.init(items);
                for(int j=0;j<j_array.length();j++){

                    Object s =j_array.get(j);
                    // ob is s when the item is an object; ob1 is item 3 if that item is an array.
                    JSONObject ob=j_array.optJSONObject(j);
                    JSONArray ob1=j_array.optJSONArray(3);
                    Log.i("tag", "==object11111111111111111111");
                   // Reference equality holds only at index 3 when that item is an array; each
                   // inner object's title overwrites name, so the last title wins.
                   if (ob1==s){
                       Log.i("tag", "=========object============22222222222222222222222222");
                       for (int i1 = 0; i1 < ob1.length(); i1++) {

                           JSONObject old=ob1.getJSONObject(i1);
                           map.put("name",old.getString("title"));
                           Log.i("tag", "=========object============"+old.getString("title"));

                       }
                   }else if (s==ob){
                       map.put("img",ob.getString("img"));
                       Log.i("tag", "=========object============"+ob.getString("img"));
                   }
                    Log.i("tag", "==object2222222222222222222222");


                    // The same map is added once per item, so an element with three items adds
                    // three references to one map.
                    list.add(map);
                }




            }
        }catch (Exception e){
            // A parse error ends both loops and returns the maps gathered so far.
            e.printStackTrace();
        }
        return list;
    }
}
