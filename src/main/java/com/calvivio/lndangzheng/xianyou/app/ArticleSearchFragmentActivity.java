/*
 * Runs an article keyword search. Each tap on the search button first clears the stored earlier
 * results and drops loader 1128, then hides the soft keyboard if the input method is active. A
 * non-empty keyword is logged as analytics event "017" and passed, with fixed menu, column and
 * type values, to a fragment the factory builds for type "0125". That fragment replaces the
 * results container. An empty box shows a toast instead.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

/**
 * 文章搜索
 */
public class ArticleSearchFragmentActivity extends BaseActivity{
/**
 * Set in onCreate before the click listener is attached, so replaceFragment always has it by the
 * first tap.
 */
private FragmentManager fragmentManager;
    private EditText edit_SearchKey;
    private  Button btn_Search;
private String KeyWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_search);
        handyView = getHandyView();
        handyView.setDownVisibility(View.GONE);
        btn_Search=(Button)findViewById(R.id.xianyou_search_btn);

        edit_SearchKey=(EditText)findViewById(R.id.xianyou_search_edit);
        fragmentManager = getSupportFragmentManager();
        btn_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除数据库以前的搜索记录
                mContext.getContentResolver().delete(DZXianYouContentProvider.RES_Search_URI, null, null);
                // Any loader under id 1128 on this activity is discarded, so a later initLoader
                // with that id builds a new one rather than reusing the old cursor.
                getSupportLoaderManager().destroyLoader(1128);
                 //点击搜索时切换软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // isActive() with no view only reports whether the input method is active at all,
                // and toggleSoftInput flips the keyboard state with the hide-not-always flag.
                boolean isOpen=imm.isActive();
                if(isOpen)
                {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // KeyWord is reset on every tap, so an empty box never reuses the previous term.
                // The check uses the raw text, so a box of spaces still counts as a keyword.
                KeyWord="";  if (!TextUtils.isEmpty(edit_SearchKey.getText().toString())){
                    KeyWord=edit_SearchKey.getText().toString();
                    AnalyticsUtils.setEvent(ArticleSearchFragmentActivity.this,"017","",KeyWord);
                    Bundle bundle = new Bundle();
                    bundle.putString("menuId", "0");
                    bundle.putString("columnname", "搜索");
                    bundle.putString("KeyWord",KeyWord);
                    bundle.putInt("isLun",0);
                    bundle.putString("typeid","0228");
                    replaceFragment(
                            FragmentFactory.getInstance().createFragment(ArticleSearchFragmentActivity.this, "0125", bundle));
                 }else {
                    showToastShort("请输入关键字查询");
                }

            }
        });





        }

    /**
     * Replacing rather than adding means each search leaves only its own list fragment in the
     * results container.
     */
    public void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.framenlayout_searchlist, fragment).commit();
    }




}
