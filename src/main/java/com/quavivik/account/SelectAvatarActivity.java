/*
 * A dialog-style activity that gets an avatar image from the gallery or the camera and hands its
 * file path, with an optional user id, to CropImageActivity, then finishes. start shows the
 * two-button chooser, while startTo's TO_KEY extra jumps straight to one source on first creation.
 * The camera path first checks storage and camera permissions and creates a temporary image URI.
 * That URI is saved across recreation so the camera result can still find the file. A cancelled
 * pick logs a BI event naming the source before the activity closes.
 */
package com.quavivik.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.app.CropImageActivity;
import com.quavivik.account.utils.CropImageUtil;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.util.HashMap;

public class SelectAvatarActivity extends Activity {

    public static final String TO_KEY = "to_where";
    public static final String USER_ID_KEY = "user_id_key";

    /**
     * GALLERY and TAKE_PHOTO are the values accepted for the TO_KEY extra. The two request codes
     * tell the results apart in onActivityResult.
     */
    public static final int GALLERY = 101;
    public static final int TAKE_PHOTO = 102;
    public static final int REQUEST_CODE_TAKE_PHOTO = 1101;
    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1102;

	private static final String TEMP_AVATAR_URI_KEY = "temp_avatar_uri";
	/**
	 * Set just before the camera starts and saved in onSaveInstanceState, since the activity may
	 * be recreated while the camera app is in front.
	 */
	private Uri mTempAvatarUri;
    private String uid = null;//裁剪图片对应的userid

    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.choose_from_gallery) {
                // If the gallery intent cannot be started, the user sees a toast and the activity
                // closes instead of crashing.
                try {
                    startActivityForResult(CropImageUtil.getChooseFromGalleryIntent(), REQUEST_CODE_PHOTO_PICKED_WITH_DATA);
                } catch (Exception e) {
                    ToastUtils.show(SelectAvatarActivity.this, getString(R.string.pic_no_gallery_app));
                    finish();
                }
            } else if (viewId == R.id.take_photo) {
                takePhoto();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.hj_account_widget_dialog_choose_photo);

        TextView takePhotoTextView = (TextView) findViewById(R.id.take_photo);
        TextView chooseFromGalleryTextView = (TextView) findViewById(R.id.choose_from_gallery);

		chooseFromGalleryTextView.setOnClickListener(myOnClickListener);
		takePhotoTextView.setOnClickListener(myOnClickListener);

        Intent intent = getIntent();
        uid = intent.getStringExtra(USER_ID_KEY);
        if (savedInstanceState != null) {
            mTempAvatarUri = savedInstanceState.getParcelable(TEMP_AVATAR_URI_KEY);
        }
        // Auto-launch happens only on first creation; on recreation `to` is -1, so the picker
        // whose result is still pending is not opened again. A missing or unknown TO_KEY value
        // matches no case and just leaves the chooser showing.
        int to = savedInstanceState == null ? intent.getIntExtra(TO_KEY, -1) : -1;
        switch (to) {
            case GALLERY:
                try {
                    startActivityForResult(CropImageUtil.getChooseFromGalleryIntent(), REQUEST_CODE_PHOTO_PICKED_WITH_DATA);
                } catch (Exception e) {
                    ToastUtils.show(SelectAvatarActivity.this, getString(R.string.pic_no_gallery_app));
                    finish();
                }
                break;

            case TAKE_PHOTO:
                takePhoto();
                break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TEMP_AVATAR_URI_KEY, mTempAvatarUri);
    }

    // 开启相片选择界面
    public static void start(Context context) {
        // No TO_KEY extra is sent, so onCreate reads -1 and only the chooser is shown, with a null
        // user id.
        context.startActivity(new Intent(context, SelectAvatarActivity.class));
    }

    /**
     * 启动相片选择界面，可选择直接去相册或者直接去拍照
     */
    public static void startTo(Context context, int to, String uid) {
        Intent intent = new Intent(context, SelectAvatarActivity.class);
        intent.putExtra(TO_KEY, to);
        intent.putExtra(USER_ID_KEY, uid);
        context.startActivity(intent);
    }

    private void takePhoto() {
        // The camera opens only after both permissions are granted. On denial a toast is shown and
        // the chooser stays open.
        CheckPermission.instance(this)
            .check(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    takePhotoAfterPermission();
                }

                @Override
                public void permissionDenied() {
                    ToastUtils.show(SelectAvatarActivity.this, R.string.no_permission);
                }
            });
    }

    private void takePhotoAfterPermission() {
        // If no image file could be created, nothing is launched and the activity stays open.
        mTempAvatarUri = CropImageUtil.createImageFile();
        if (mTempAvatarUri != null) {
            Intent takePictureIntent = CropImageUtil.getTakePhotoIntent(mTempAvatarUri);

            // Checking for a camera handler first avoids an exception from startActivityForResult.
            // Without one, the user sees a toast and the activity closes.
            if(takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
            } else {
                ToastUtils.show(this, getString(R.string.pic_no_camera));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result closes the activity. A BI event with channel "camera" or "album" is
        // logged only for the two known request codes.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                biUpload("signup_upload_avatar_cancel", "camera");
            } else if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
                biUpload("signup_upload_avatar_cancel", "album");
            }

            finish();
        } else {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // finish only marks the activity to close, so it can still start the crop screen
                // afterwards.
                finish();
    			if (mTempAvatarUri != null) {
    				// Passes the path part of the temporary URI that was handed to the camera.
    				CropImageActivity.start(this, mTempAvatarUri.getPath(), uid);
    			} else {
    				ToastUtils.show(this, getResources().getString(R.string.can_not_find_crop_image_app));
    			}
            }

            if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
                finish();
            	if (data != null && data.getData() != null) {
    				// A content URI may yield null from getRealFilePath, and that null is passed
    				// on to the crop screen.
    				CropImageActivity.start(this, getRealFilePath(this, data.getData()), uid);
            	} else {
    				ToastUtils.show(this, getResources().getString(R.string.can_not_find_crop_image_app));
    			}
            }
        }
    }

	/**
	 * 通过URI获取文件路径
	 * 
	 * @param context
	 *            应用上下文
	 * @param uri
	 *            URI
	 * @return 文件路径
	 */
	public String getRealFilePath(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver()
					.query(uri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
			// query may return null, and the DATA column may be absent (index -1); both leave the
			// result null. The cursor is closed once it has been read.
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

    public void biUpload(String biEvent, String mChannel) {

		// The event carries only the channel, and it is tagged with this class's name.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", mChannel);

		BIIntruder.instance().onEvent(
				getClass().getName(), biEvent, params);
	}
}
