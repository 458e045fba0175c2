/*
 * Gives the base activity a HandyView header found by R.id.hv_handyview; the initHead variants
 * bind it, one also setting the title, and getHandyView binds it on first use.
 */
package com.calvivio.dangzheng;

import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.dz.R;

public class UIBaseActivity00002 extends UIBaseActivity {

    /**
     * TextView of title
     */
    protected TextView mTop_main_text;

    /**
     * Return Button
     */
    protected ImageView mImageBack = null;

    /**
     * Home button
     */
    protected ImageView mImageHome = null;

    protected HandyView handyView;


    public void initHead(int id){
        handyView = (HandyView)findViewById(R.id.hv_handyview);
    }

    public void initHead(String title){
        handyView = (HandyView)findViewById(R.id.hv_handyview);
        // Needs setContentView first, or the lookup is null and this call throws.
        handyView.setMiddleViewText(title);
    }


    public HandyView getHandyView(){
        if(handyView==null)
            handyView = (HandyView)findViewById(R.id.hv_handyview);
        return handyView;
    }

}
