/*
 * Modal dialog with a title, a message and two buttons, built from my_dialog_layout. onCreate
 * inflates the views and stores them in fields. setText and setTitleText check for null, so they
 * do nothing before creation and their text is not kept. setBtnOnClick and setBtnText use the
 * buttons directly, so they need onCreate to have run, for example after show().
 */
package com.calvivio.lndangzheng.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjxianyou.R;

public class MyDialog extends Dialog {
	private Context context;
	private TextView contentView;
	private TextView titleTextView;
	private Button submitBtn;
	private Button cancleBtn;
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context =context;
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.my_dialog_layout, null);
		titleTextView = (TextView)v.findViewById(R.id.titleTextView);
		contentView = (TextView)v.findViewById(R.id.contentTextView);
		submitBtn = (Button)v.findViewById(R.id.submitBtn);
		cancleBtn = (Button)v.findViewById(R.id.cancleBtn);
		
		// Title and message both get 80% of the screen width: on a 1080-pixel-wide screen that is
		// (int)(1080*0.8) = 864 pixels.
		int width = CommonHelper.getScreenSize(context).width();
		titleTextView.setWidth((int)(width*0.8));
		contentView.setWidth((int)(width*0.8));
    	setContentView(v);
    	// Not cancelable, so the back key and outside touches do not close it; only a button
    	// listener or dismiss() can.
    	setCancelable(false);
    }
    
    public void setText(String msg){
    	if(contentView != null)
    		contentView.setText(msg);
    }
    
    public void setTitleText(String title){
    	if(titleTextView != null)
    		titleTextView.setText(title);
    }
    
    public void setBtnOnClick(View.OnClickListener listenerLeft,View.OnClickListener listenerRight){
    	submitBtn.setOnClickListener(listenerLeft);
    	// With no right listener, the cancel button gets a default listener that only dismisses
    	// the dialog.
    	if(listenerRight == null){
    		cancleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MyDialog.this.dismiss();
				}
			});
    	}else{
    		cancleBtn.setOnClickListener(listenerRight);
    	}
    	
    }
   public void setBtnText(String textLeft,String textRight){
	   // A null or empty label hides that button with GONE, so passing "" for one side gives a
	   // one-button dialog; nothing here makes a hidden button visible again.
	   if(textLeft !=null && !textLeft.equals("")){
		   submitBtn.setText(textLeft);
	   }else{
		   submitBtn.setVisibility(View.GONE);
	   }  
	   if(textRight !=null && !textRight.equals("")){
		   cancleBtn.setText(textRight);
	   }else{
		   cancleBtn.setVisibility(View.GONE);
	   }   
   }
}
