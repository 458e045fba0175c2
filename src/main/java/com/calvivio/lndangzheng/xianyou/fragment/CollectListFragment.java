/*
 * Shows the saved (collected) items as a list with an edit mode for deleting them. initListLoader
 * starts a CursorLoader on the collection provider URI, sorted by _id descending. bindDate copies
 * each delivered cursor into the map list that the SimpleAdapter reads, and the adapter is then
 * told to redraw. The title bar's right button toggles the showDelete flag, which CollectBinder
 * reads when binding each row's delete icon. Tapping an icon asks the provider to delete that
 * row's resId, and tapping a row opens NewsRedActivity with the row position and a video flag.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;
import com.calvivio.lndangzheng.xianyou.app.XianYouMainActivity;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 收藏内容列表界面fragment
 */
public class CollectListFragment extends BaseFragment {

    /**
     * List view filled from the collected rows.
     */
    protected ListView listView;
    /**
     * SimpleAdapter built over list; it is created in onCreateViewSafe before the loader starts,
     * so onLoadFinished always has an adapter to notify.
     */
    protected SimpleAdapter collectAdapter;
    protected String classid;
    protected String classname;
    /**
     * Backing data for collectAdapter, which holds a reference to this exact list; bindDate
     * therefore clears and refills it in place, because replacing it would leave the adapter
     * showing the old rows.
     */
    protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * Edit-mode flag, false until the title button is pressed; CollectBinder reads it on every
     * bind to show or hide the delete icons.
     */
    private boolean showDelete = false;
    protected HandyView handyView;     //自定义标题栏
    /**
     * Id of the loader started by initListLoader, kept so onDestroyView can destroy the same
     * loader.
     */
    private int loaderId;

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        // 获取栏目Id
        classid = this.getArguments().getString("menuId");
        classname = this.getArguments().getString("columnname");
        listView = (ListView) view.findViewById(R.id.lv_listview);
        // 设置自定义标题栏
        handyView = (HandyView) ((XianYouMainActivity) getActivity()).findViewById(R.id.hv_handyview);
        handyView.setRightViewText("编辑");
        handyView.setRightViewTextColor(getResources().getColor(R.color.white));
        handyView.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press flips between edit mode (text 取消) and normal mode (text 编辑).
                if (showDelete) {
                    showDelete = false;
                    handyView.setRightViewText("编辑");
                } else {
                    showDelete = true;
                    handyView.setRightViewText("取消");
                }
                // The flag is copied into every row map, then notifyDataSetChanged rebinds the
                // visible rows so CollectBinder shows or hides the icons.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).put("showDelete", showDelete);
                }
                collectAdapter.notifyDataSetChanged();
            }
        });
        // 初始化Listview的Adapter
        collectAdapter = initSimpleAdapter();

        // 设置adapter
        listView.setAdapter(collectAdapter);
        // 开始加载数据
        initListLoader();

        // 绑定Item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = list.get(position).get("types").toString();
                // bindDate stored ZType as an int, so toString and valueOf turn it back into an
                // int here.
                int ZType = Integer.valueOf(list.get(position).get("ZType").toString());

                Intent intent = new Intent(getActivity(), NewsRedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("columnname", classname);
                bundle.putString("columnid", "-1");
                bundle.putString("typeid", "9901");     //默认为收藏
                bundle.putString("types", "1");
                // index is the row's position in list, which follows the loader's _id descending
                // order.
                bundle.putInt("index", position);
                // ZType 0 or 4 marks a video: ZType 4 sends isVideo true, while ZType 2 sends
                // false.
                if (ZType == 0 || ZType == 4) {
                    bundle.putBoolean("isVideo", true);
                } else {
                    bundle.putBoolean("isVideo", false);
                }
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 初始化Adapter
     *
     * @return
     */
    protected ECFSimpleCursorAdapter initListAdapter() {
        // Image size comes from dimension resources; the cast to int drops any fraction of a
        // pixel.
        int imgHeight = (int) getActivity().getResources().getDimension(R.dimen.img_height);
        int imgWidth = (int) getActivity().getResources().getDimension(R.dimen.img_width);
        System.out.println("imgHeight>>" + imgHeight);
        System.out.println("imgWidth>>" + imgWidth);
        return new ECFSimpleCursorAdapter(getActivity(),
                R.layout.item0125, null,
                new String[]{"resName", "Source", "publishDate", "type"},
                new int[]{com.calvivio.dz.R.id.item0225_tv_title,
                        com.calvivio.dz.R.id.item0225_tv_source,
                        com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
                StorageUtils.getCacheDirectory(getActivity()).toString(), true, imgWidth, imgHeight);
    }

    /**
     * 初始化列表的数据加载器
     */
    protected void initListLoader() {
        // A random loader id means each call starts a fresh loader instead of reusing an earlier
        // one; two calls could in rare cases pick the same id. The id is kept so onDestroyView can
        // destroy the loader of the view it started for.
        loaderId = new Random().nextInt();
        getActivity().getSupportLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // All collected rows with no projection or filter, newest _id first.
                Uri muri = DZXianYouContentProvider.RES_Collect_URI;
                return new CursorLoader(getActivity(), muri, null, null,
                        null, "_id desc");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // bindDate rebuilds list from the new cursor, and the notify makes the
                // SimpleAdapter redraw from it.
                bindDate(cursor);
                collectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Maps resName, Source and publishDate to the three text views, keys to the video badge image
     * and resId to the delete icon; CollectBinder handles the last two.
     */
    protected SimpleAdapter initSimpleAdapter() {
        collectAdapter = new SimpleAdapter(getActivity(),
                list,
                R.layout.adapter_collect_with_delete,
                new String[]{"resName", "Source", "publishDate", "keys", "resId"},
                new int[]{com.calvivio.dz.R.id.item0225_tv_title,
                        com.calvivio.dz.R.id.item0225_tv_source,
                        com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img, R.id.iv_delete});

        collectAdapter.setViewBinder(new CollectBinder());


        return collectAdapter;

    }

    /**
     * Custom binding for the two non-text views; returning true stops SimpleAdapter from binding
     * the view itself, while false lets it set the text as usual.
     */
    class CollectBinder implements SimpleAdapter.ViewBinder {
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            // For the delete icon, textRepresentation is the row's resId, because resId is the key
            // mapped to iv_delete.
            if (view.getId() == R.id.iv_delete) {
                if (showDelete) {
                    view.setVisibility(View.VISIBLE);
                    // The entrance animation plays on every bind while edit mode is on, including
                    // each rebind caused by notifyDataSetChanged.
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_delete_icon_in));
                } else {
                    view.setVisibility(View.GONE);

                }
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks the provider to delete rows whose resId matches; list is not
                        // changed here, so the screen changes only when the loader delivers new
                        // data to bindDate.
                        getActivity().getContentResolver().delete(DZXianYouContentProvider.RES_Collect_URI, "resId = ?", new String[]{textRepresentation});
                    }
                });
                return true;
            } else if (view.getId() == com.calvivio.dz.R.id.item0225_img) {
                // Here textRepresentation is the row's keys value; only "V" shows the badge, and
                // null or any other value hides it.
                String keys = textRepresentation;
                if (!"V".equals(keys)) {
                    view.setVisibility(View.GONE);      //不显示视频标志
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                return false;
            }
            return true;


        }


    }

    /**
     * Walks the cursor with moveToNext from its current position, building a fresh map per row and
     * copying the current showDelete so new rows match the edit mode.
     */
    public void bindDate(Cursor cursor) {
        list.clear();
        while (cursor.moveToNext()) {
            String publishDate = cursor.getString(cursor.getColumnIndex("publishDate"));
            String resId = cursor.getString(cursor.getColumnIndex("resId"));
            String resName = cursor.getString(cursor.getColumnIndex("resName"));
            String Source = cursor.getString(cursor.getColumnIndex("Source"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String types = cursor.getString(cursor.getColumnIndex("types"));
            // ZType is kept as an int; every other column is read as a string.
            int ZType = cursor.getInt(cursor.getColumnIndex("ZType"));
            String keys = cursor.getString(cursor.getColumnIndex("keys"));

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("publishDate", publishDate);
            item.put("showDelete", showDelete);
            item.put("resId", resId);
            item.put("resName", resName);
            item.put("Source", Source);
            item.put("type", type);
            item.put("types", types);
            item.put("ZType", ZType);
            item.put("keys", keys);
            list.add(item);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the loader this view started, so its callbacks no longer run for a view that is
        // gone.
        getActivity().getSupportLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the edit text from the activity's shared title bar once the fragment leaves the
        // activity.
        handyView.setRightViewText("");
    }


}
