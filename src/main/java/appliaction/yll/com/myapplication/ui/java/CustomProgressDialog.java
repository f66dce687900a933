/*
 * Centered progress dialog whose image animates only while the dialog window has focus.
 * createDialog builds it with the CustomProgressDialog style and layout and centers the window.
 * onWindowFocusChanged finds the image on first focus, loads the tip animation with a linear
 * interpolator, starts it on focus and clears it on losing focus. setTipsMessage sets the message
 * text and returns the dialog for chaining.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

/**
 * Show Custom ProgressDialog
 */
public class CustomProgressDialog extends Dialog {
	private ImageView infoOperatingIV;
	private Animation operatingAnim;
	private LinearInterpolator lin = new LinearInterpolator();

	public CustomProgressDialog(Context context){
		super(context);
	}
	
	public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Only this themed constructor blocks cancelling by an outside touch; the one-argument
        // constructor keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }
	
    public static CustomProgressDialog createDialog(Context context){
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.custom_progressdialog);
        WindowManager.LayoutParams p = customProgressDialog.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        customProgressDialog.getWindow().setAttributes(p);
        return customProgressDialog;
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	
        if (!hasFocus){
        	if(infoOperatingIV !=null){
       infoOperatingIV.clearAnimation(); //结束动画
        	}
        } else {
        	// First focus comes after setContentView in createDialog, so the image view can be
        	// found at that point.
        	if(infoOperatingIV ==null){
        		infoOperatingIV =(ImageView)findViewById(R.id.loadingImageView);
        	}
			if (operatingAnim == null) {
				operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
			}
			// The linear interpolator keeps the speed constant, with no ease-in or ease-out at
			// each cycle.
			operatingAnim.setInterpolator(lin);
			if (operatingAnim != null){
				infoOperatingIV.startAnimation(operatingAnim);
			}
        }
    }
    
    public CustomProgressDialog setTipsMessage(String tipsMessage)
    {
    		// The view is looked up on each call. If the content has no such view, the text is
    		// skipped and the dialog is still returned.
    		TextView tvMsg = (TextView)this.findViewById(R.id.id_tv_loadingmsg);
    		if ( (tvMsg != null)){
    			tvMsg.setText(tipsMessage);
    		}
    		
    		return this;
    }
}
