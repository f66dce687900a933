/*
 * Stores the given context as a BaseActivity, so any other context type makes the constructor
 * throw ClassCastException.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.content.Context;

import appliaction.yll.com.myapplication.ui.base.BaseActivity;

public class Rreturn_Pass {
    private BaseActivity context;
    public Rreturn_Pass(Context context){
        this.context = (BaseActivity) context;
        next();
    }

    private void next() {
    }
}
