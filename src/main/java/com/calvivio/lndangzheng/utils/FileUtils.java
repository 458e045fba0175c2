package com.calvivio.lndangzheng.utils;

import android.content.Intent;
import android.provider.MediaStore;

public class FileUtils {

	/**
	 * 从相册选取图片，返回的Uri为MediaStore图片表的一行
	 */
	public static Intent getPickPhotoIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Only pickers that accept this content Uri and image type are offered.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}
}
