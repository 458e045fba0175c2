/*
 * Lets the user send a message with a contact, optional photo attachments and tappable phone
 * numbers. Setup wires one click listener for every control and builds the attachment strip over
 * list_file. Picking or taking a photo returns through onActivityResult, which appends a map
 * holding the file path under "logo". submit checks the two text fields, shows a progress dialog
 * and hands the text and files to PoliticsRunnable on a new thread. handler then dismisses the
 * dialog, and on success clears the fields and attachments.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.ui.HorizontalListView;
import com.calvivio.lndangzheng.utils.FileUtils;
import com.calvivio.lndangzheng.xianyou.adapter.FileAddAdapter;
import com.calvivio.lndangzheng.xianyou.app.PreviewImageActivity;
import com.calvivio.lndangzheng.xianyou.thread.PoliticsRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliticsFragment0124 extends BaseFragment implements View.OnClickListener,OnItemClickListener{

	/**
	 * Path the camera is told to write to; takePhoto sets it and the take-photo result reads it
	 * back, so only the latest capture request is remembered.
	 */
	public String imagePath;
	/**
	 * Picture directory ending in "/"; initPath must run before takePhoto because the file name is
	 * appended to it directly.
	 */
	public String OwnPicPath;
	private PoliticsRunnable runnable;
	
	/**
	 * Attachment panel: the add-file button makes it visible and a tap on the background hides it.
	 */
	public View fileView;
	public ImageView iv_pick_photo, iv_take_photo;
	public HorizontalListView listView;
	private FileAddAdapter adapter;
	
	Button btn_add_file;
	TextView tv_phone1,tv_phone2,tv_phone3;
	Button btn_send;
	EditText et_contact,et_content;
	
	/**
	 * A new dialog is created on each submit and dismissed by handler when the runnable reports
	 * back.
	 */
	public ProgressDialog progressDialog;
	public View view_bg;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	View myView;
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is also kept in myView because initAttachControl looks up the
		// attachment controls through it, not through the view passed to initCtrolAndSkin.
		myView = inflater.inflate(R.layout.politics_fragment, container, false);
		if (myView != null) {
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
		tv_phone1 = (TextView)v.findViewById(R.id.politics_tv_phone1);
		tv_phone2 = (TextView)v.findViewById(R.id.politics_tv_phone2);
		tv_phone3 = (TextView)v.findViewById(R.id.politics_tv_phone3);	
		et_contact = (EditText)v.findViewById(R.id.politics_edit_contact);
		et_content = (EditText)v.findViewById(R.id.politics_edit_content);
		
		btn_add_file = (Button)v.findViewById(R.id.btn_add_file);
		btn_add_file.setOnClickListener(this);
		
		btn_send = (Button)v.findViewById(R.id.politics_btn_send);
		btn_send.setOnClickListener(this);
		
		view_bg = v.findViewById(R.id.ll_background);
		fileView = v.findViewById(R.id.rl_file);
		fileView.setOnClickListener(this);
		view_bg.setOnClickListener(this);
		
		// Tapping a phone label dials the text it shows.
		setOnClicks(tv_phone1,tv_phone2,tv_phone3);
		
		initAttachControl();
	}
	
	private void setOnClicks(View... views){
		for (View mview : views) {
			mview.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves all controls, so the action is chosen by view id.
		switch (v.getId()){
		case R.id.iv_pick_photo:
			// The chosen image comes back in onActivityResult under RequestCode_Pick_Photo.
			Intent intent = FileUtils.getPickPhotoIntent();
			startActivityForResult(intent, Contant.RequestCode_Pick_Photo);
			break;
		case R.id.iv_take_photo:
			takePhoto();
			break;
			
		case R.id.politics_tv_phone1:
			String phone1 = tv_phone1.getText().toString().trim();
			callUP(phone1);
			break;
		case R.id.politics_tv_phone2:
			String phone2 = tv_phone2.getText().toString().trim();
			callUP(phone2);
			break;
		case R.id.politics_tv_phone3:
			String phone3 = tv_phone3.getText().toString().trim();
			callUP(phone3);
			break;
		case R.id.btn_add_file:
			fileView.setVisibility(View.VISIBLE);
			break;
		case R.id.politics_btn_send:
			submit();
			break;
		// INVISIBLE hides the panel but keeps its layout space.
		case R.id.ll_background:
			fileView.setVisibility(View.INVISIBLE);
			break;
		}
		
	}
	
	public void takePhoto(){
		imagePath = OwnPicPath + System.currentTimeMillis() + ".jpg";
		// The file name is a millisecond timestamp, e.g. OwnPicPath ".../pic/" plus "1234" gives
		// ".../pic/1234.jpg". EXTRA_OUTPUT makes the camera write the full image to that file,
		// which is why the result handler uses imagePath and not the returned intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imagePath)));
		startActivityForResult(intent, Contant.RequestCode_Take_Photo);
	}
	
	/**
	 * Each check shows a toast and returns before anything is sent. The checks use the untrimmed
	 * text, so text of only spaces passes them and is sent trimmed to an empty string.
	 */
	public void submit(){
		final String contact = et_contact.getText().toString();
		if(TextUtils.isEmpty(contact)){
			showToast("请输入联系方式");
			return;
		}
		
		final String content = et_content.getText().toString();
		if(TextUtils.isEmpty(content)){
			showToast("请输入内容");
			return;
		}
		
		Map<String, String> postdata = new HashMap<String, String>();
		
		// The dialog is shown before setContentView swaps in the loading layout. It is cancelable,
		// so the user can close it while the thread keeps running.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
		postdata.put("Contents", content.trim());
		postdata.put("Phone", contact.trim());
		postdata.put("Imei", CommonHelper.getMidNotSecret(getActivity()));
		postdata.put("AreaID", Settings.getInstance().AREA_CODE);
		// Attachments are keyed by their index as a string; two entries give keys "0" and "1",
		// each mapped to its "logo" path.
		Map<String, File> files = new HashMap<String, File>();
		for (int i = 0; i < getList_file().size(); i++) {
			String logo = getList_file().get(i).get("logo");
			files.put(i+"", new File(logo ));
		}

		// The runnable gets handler so its result is handled back on the thread that created
		// handler. The work runs on its own thread so the UI is not blocked.
		runnable = new PoliticsRunnable(handler,postdata, files);
		new Thread(runnable).start();
		
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. An empty
	 * number does nothing.
	 */
	public void callUP(String number){
		if(!TextUtils.isEmpty(number)){
			Uri uri = Uri.parse("tel:"+number);  
            Intent it = new Intent(Intent.ACTION_DIAL, uri);  
            startActivity(it);  
		}
	}
	
	/**
     * 初始化文件路径
     */
    public void initPath() {
        // The picture directory sits under the app cache directory; mkdirs also creates any
        // missing parents.
        OwnPicPath = StorageUtils.getCacheDirectory(getActivity()).getAbsolutePath()+ "/pic/";
        File file = new File(OwnPicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// For a picked image, the DATA column of the returned uri is queried to get a file path,
    	// and the first row is used.
    	if (requestCode == Contant.RequestCode_Pick_Photo && resultCode == Activity.RESULT_OK) {
            // 从相册返回的数据
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            String logo = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            Map<String, String>map = new HashMap<String, String>();
            map.put("logo", logo);
            getList_file().add(map );
            adapter.notifyDataSetChanged();
        }
		
		// The camera result's intent is not read; the file written is the one named in imagePath.
		if( requestCode == Contant.RequestCode_Take_Photo && resultCode == Activity.RESULT_OK){
			Map<String, String>map = new HashMap<String, String>();
    		map.put("logo", imagePath);
    		getList_file().add(map );
    		adapter.notifyDataSetChanged();
		}
    }
    
    /**
     * 初始化附件控件
     */
    private void initAttachControl(){
        // initPath runs first so OwnPicPath is set before the take-photo button can be tapped.
        initPath();
        iv_pick_photo = (ImageView) myView.findViewById(R.id.iv_pick_photo);
        iv_take_photo = (ImageView) myView.findViewById(R.id.iv_take_photo);
        listView = (HorizontalListView) myView.findViewById( R.id.lv_file);
        
        iv_pick_photo.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        
        // The adapter and submit both read the list returned by getList_file, so adding, removing
        // or clearing it needs a notifyDataSetChanged to refresh the strip.
        adapter = new FileAddAdapter(getActivity(),getList_file());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public List<Map<String, String>> getList_file() {
		return list_file;
	}

	public void setList_file(List<Map<String, String>>list_file) {
		this.list_file =list_file;
	}

	private List<Map<String, String>>list_file = new ArrayList<Map<String, String>>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The item index becomes which in the callback: 0 previews and 1 deletes.
		final CharSequence[] items = { "预览", "删除" };

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				switch (which) {
				case 0:
					// position is final so the dialog callback still refers to the tapped entry;
					// the preview screen gets its path with OnlyPreview set.
					String logo = list_file.get(position).get("logo");
					Intent intent = new Intent();
					intent.putExtra("OnlyPreview", true);
					intent.putExtra("logo", logo);
					intent.setClass(getActivity(), PreviewImageActivity.class);
					startActivity(intent);
					break;
				case 1:
					// 删除
					removeItem(position);
					break;
				}
			}

		});
		dialog.show();
	}
	
	/**
	 * Removes the entry at position and refreshes the strip; the delete choice in onItemClick
	 * calls it.
	 */
	public void removeItem(int position) {
		if (list_file != null && list_file.size() >= position) {
			list_file.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the attachments after a successful send.
	 */
	public void clearListView(){
		if (list_file != null) {
			list_file.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Every message first dismisses the progress dialog if it is showing; then MSG_ERROR shows a
	 * failure toast, MSG_OK shows success and resets the form, and other codes do nothing more.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null&&progressDialog.isShowing()){
		         progressDialog.dismiss();
		     }
			switch (msg.what) {
			case Contant.MSG_ERROR:
				showToast("发送失败");
				break;
			case Contant.MSG_OK:
				showToast("发送成功");
				et_contact.setText("");
				et_content.setText("");
				clearListView();
				break;
			}
		}
	};
}
