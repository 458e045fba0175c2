/*
 * Collects local image paths picked from the gallery or taken with the camera, and shows them in a
 * horizontal list. initCtrolAndSkin prepares the cache photo directory and wires the two buttons
 * and the list. The buttons start the pick or camera activity, and onActivityResult appends the
 * resulting path as a "logo" entry to list_file, the list FileAddAdapter was built with. Tapping
 * an entry offers a preview in PreviewImageActivity or removal. takePhoto stores the target path
 * in imagePath, which the camera result then reads.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.ui.HorizontalListView;
import com.calvivio.lndangzheng.utils.FileUtils;
import com.calvivio.lndangzheng.xianyou.adapter.FileAddAdapter;
import com.calvivio.lndangzheng.xianyou.app.PreviewImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加本地文件Fragment
 */
public class FileAddFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public HorizontalListView listView;
    public View myView;
    public ImageView iv_pick_photo;
    public ImageView iv_take_photo;
    private FileAddAdapter adapter;
    /**
     * Each entry is a map with one "logo" key holding an image file path; the adapter and the add
     * and remove code share this list.
     */
    private List<Map<String, String>> list_file = new ArrayList<Map<String, String>>();
    /**
     * Target file of the latest camera request; takePhoto sets it and the camera result reads it.
     */
    public String imagePath;
    /**
     * Cache directory for camera photos, ending in /pic/; initPath sets it.
     */
    public String OwnPicPath;

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_add_file, null);
        if (myView != null) {
            // If the inflated view has a parent, all of that parent's children are removed, not
            // only this view.
            ViewGroup parent = (ViewGroup) myView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        return myView;
    }


    @Override
    protected void initCtrolAndSkin(View v) {
        super.initCtrolAndSkin(v);
        // Runs first, so OwnPicPath exists before takePhoto builds a photo path from it.
        initPath();
        iv_pick_photo = (ImageView) v.findViewById(R.id.iv_pick_photo);
        iv_take_photo = (ImageView) v.findViewById(R.id.iv_take_photo);
        listView = (HorizontalListView) v.findViewById(R.id.lv_file);
        iv_pick_photo.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        // The adapter receives list_file; later adds and removals change that list and then call
        // notifyDataSetChanged.
        adapter = new FileAddAdapter(getActivity(), getList_file());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery pick: the path is read from the DATA column of the returned content
        // row.
        if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData(); // 得到图片的uri （这里是content类型的url）
            Cursor cursor = this.getActivity().getContentResolver()
                    .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // The path is taken from the first row of the query result.
            cursor.moveToFirst();
            String logo = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); // 图片文件路径
            cursor.close();
            Map<String, String> map = new HashMap<String, String>();
            map.put("logo", logo);
            getList_file().add(map);
            adapter.notifyDataSetChanged();
        }
        // The camera: the photo is written to imagePath, which takePhoto set before
        // starting it.
        if (requestCode == Contant.RequestCode_Take_Photo && resultCode == Activity.RESULT_OK) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("logo", imagePath);
            getList_file().add(map);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pick_photo:
                // The intent comes from FileUtils, and its result returns under
                // RequestCode_Pick_Photo.
                Intent intent_pick_photo = FileUtils.getPickPhotoIntent();
                this.startActivityForResult(intent_pick_photo, Contant.RequestCode_Pick_Photo);
                break;

            case R.id.iv_take_photo:
                takePhoto();
                break;
        }
    }

    public List<Map<String, String>> getList_file() {
        return list_file;
    }

    public void setList_file(List<Map<String, String>> list_file) {
        this.list_file = list_file;
    }

    /**
     * Resolves the app cache directory plus /pic/ and creates it, along with any missing parent
     * directories, when absent.
     */
    public void initPath() {
        OwnPicPath =
                StorageUtils.getCacheDirectory(getActivity()).getAbsolutePath() + "/pic/";
        File file = new File(OwnPicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void takePhoto() {
        // Each photo is named by the current time in milliseconds, as OwnPicPath + "<millis>.jpg",
        // so two photos get separate files unless they fall in the same millisecond.
        imagePath = OwnPicPath + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(imagePath)));
        this.startActivityForResult(intent, Contant.RequestCode_Take_Photo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Choice 0 previews and choice 1 removes; position is final, so the dialog listener acts
        // on the tapped entry.
        final CharSequence[] items = {"预览", "删除"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        String logo = list_file.get(position).get("logo");
                        Intent intent = new Intent();
                        // PreviewImageActivity receives OnlyPreview true and the file path.
                        intent.putExtra("OnlyPreview", true);
                        intent.putExtra("logo", logo);
                        intent.setClass(getActivity(), PreviewImageActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        removeItem(position);
                        break;
                }
            }
        });
        dialog.show();
    }

    //清除文件
    public void clearListView() {
        if (list_file != null) {
            list_file.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored: with 3 entries, position 3 does nothing.
        if (list_file != null && list_file.size() > position) {
            list_file.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
