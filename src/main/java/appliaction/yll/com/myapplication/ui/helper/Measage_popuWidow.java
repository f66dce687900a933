/*
 * Popup menu with three entries, each opening another activity and then closing the popup. The
 * constructor inflates the layout, wraps it in a focusable PopupWindow sized to its content and
 * registers this object as the click listener of all three entries. showAsDropDown anchors the
 * popup below a given view, and onClick routes by the clicked view's id.
 */
package appliaction.yll.com.myapplication.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;

public class Measage_popuWidow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    public Measage_popuWidow(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popuwidow_message,null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // A non-null transparent background lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.popu_head).setOnClickListener(this);
        view.findViewById(R.id.popu_mess).setOnClickListener(this);
        view.findViewById(R.id.popu_search).setOnClickListener(this);
    }

    public void showAsDropDown(View parent){

        popupWindow.showAsDropDown(parent);
        // These flags are set after the popup is shown, so update() is needed to apply them to the
        // visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dissmiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three registered ones fall through, and the popup stays open.
        switch (view.getId()){
            case R.id.popu_head:
                // Intents are built with the application context but started from the context
                // given to the constructor. Extra id 10 targets the home page.
                Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
                intent.putExtra("id",10);// 跳转到首页
                context.startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.popu_search:
                context.startActivity(new Intent(MyApplicaton.context, SearchActivity.class));
                popupWindow.dismiss();
                break;
            case R.id.popu_mess:
                context.startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                popupWindow.dismiss();
                break;
        }
    }
}
