package com.calvivio.dangzheng;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.dangzheng.view.HeadView;
import com.calvivio.dz.R;

/**
 * Adds a shared header to the base activity: each initHead variant finds the HeadView by id and
 * sets the back icon, colours and title, and getHeadView finds it lazily if no init ran. All of
 * them need a content view containing R.id.hv_head, or findViewById yields null.
 */
public class UIBaseActivity00001 extends UIBaseActivity {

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

    protected HeadView headView;

    public void initHead(String title,int bgid,int titlebg){
        headView = (HeadView)findViewById(R.id.hv_head);
        // bgid and titlebg are colour resource ids resolved through getResources; a raw colour int
        // would throw Resources.NotFoundException.
        headView.setBackgroundColor(getResources().getColor(bgid));
        headView.setLefImageResource(R.drawable.return_btn);
        headView.setMiddleTextColor(getResources().getColor(titlebg));
        // An empty title leaves the header's current text.
        if(!StringUtils.isEmpty(title))
            headView.setMiddleText(title);
    }


    public void initHeadWithBack(String title,int bgid){
        headView = (HeadView)findViewById(R.id.hv_head);
        headView.setLefImageResource(R.drawable.return_btn);
        headView.setBackgroundColor(getResources().getColor(bgid));
        if(!StringUtils.isEmpty(title))
            headView.setMiddleText(title);
    }

    public void initHead(int id){
        headView = (HeadView)findViewById(R.id.hv_head);
        headView.setLefImageResource(R.drawable.return_btn);
        headView.setMiddleTextColor(getResources().getColor(R.color.white));
        headView.setBackgroundColor(getResources().getColor(R.color.head_bg));
        headView.setRightVisibility(View.VISIBLE);
        // Caches the header's title and back views into this class's fields for subclasses.
        mTop_main_text = headView.getMidTextView();
        mImageBack = headView.getLeftImg();
        switch (id){
            default:
                break;
        }
    }

    public HeadView getHeadView(){
        if(headView==null)
            headView = (HeadView)findViewById(R.id.hv_head);
        return headView;
    }

}
