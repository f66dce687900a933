/*
 * Observable whose static setMessage notifies the observers of the stored instance with a message.
 */
package appliaction.yll.com.myapplication.utils;

import java.util.Observable;

/**
 * Observable  可观察的
 * ClassEvent
 */

public class ClassEvent extends Observable {
   private static ClassEvent classEvent;
   public static ClassEvent getClassEvent() {
       // The field is cleared first, so each call returns a fresh instance and replaces the one
       // setMessage notifies.
       classEvent = null;
       if (classEvent == null) {
           classEvent = new ClassEvent();
       }
       return classEvent;

   }


    /**
     * 回调方法
     * @param msg
     */
    public static void setMessage(Object msg) {
        classEvent.setChanged();
        classEvent.notifyObservers(msg);
    }
}
