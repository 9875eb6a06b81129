/*
 * Shows the signed-in user's nickname, masked user name and avatar, and lets the user change the
 * nickname and the avatar. Tapping the nickname row opens NicknameActivity under request 3, and
 * its result updates the label and the application's nickname. Tapping the avatar or its label
 * opens a chooser dialog: a gallery pick (request 0) or a camera shot saved to head.jpg on
 * external storage (request 1) both go to startPhotoZoom, and the crop result (request 2) is saved
 * per user and shown. initData reads that same per-user file on later starts, so the save path and
 * the load path must stay identical.
 */
package com.fenvozo.touyinghang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvozo.touyinghang.util.AppManager;
import com.fenvozo.touyinghang.util.ChTools;
import com.fenvozo.touyinghang.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置页面
 */
@SuppressLint("SdCardPath")
public class AccountInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Replaced when the nickname screen is opened; onOptionsItemSelected reuses whatever instance
	 * is current to return the nickname.
	 */
	private Intent mIntent = new Intent();
	private TextView mNickname;
	private ImageView faceImage;
	private LinearLayout mLayoutInfoNickname;
	private TextView mUserName;
	private String nickName;
	private String userName;
	private Dialog mDialog = null;
	private String[] items = new String[] { "选择本地图片", "拍照" };
	private TextView mModifyHeadImage;
	
	/**
	 * These codes route onActivityResult; the nickname screen uses the literal 3, which must not
	 * collide with them.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
	
    /**
     * The avatar file is path + userId + IMAGE_FILE_NAME, so userId "42" gives
     * /sdcard/myHead/42head.jpg, one file per user.
     */
    private static String path = "/sdcard/myHead/";
    
    private String userId;
    private TyhApplication tyhApplication;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_account_info);
		// Registered with AppManager here and removed again in onDestroy.
		AppManager.getAppManager().addActivity(this);
		//当前昵称
		nickName = this.getIntent().getStringExtra("nick_name");
		tyhApplication = (TyhApplication)this.getApplication();
		// Expects the application to already hold user info; the file paths below read the id from
		// the application again rather than from this field.
		userId = tyhApplication.getUserInfo().getUserId(); 
		userName = this.getIntent().getStringExtra("user_name");
		
		// initComponent must run first, because initData writes into the views it looks up.
		initComponent();
		initData();
		mLayoutInfoNickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mIntent = new Intent(getApplicationContext(),
						NicknameActivity.class);
				mIntent.putExtra("nick_name", nickName);
				// The nickname screen answers with result code 4 (saved, with a "nickname" extra)
				// or 5 (failed), handled under case 3 below.
				startActivityForResult(mIntent, 3);
			}
		});

	}
	
	private OnClickListener listener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			showDialog();
		}
		
	};
	
    /**
     * The dialog is built only on the first call and then reused; its three entries are handled by
     * this activity's onClick.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.MyDialog);
            mDialog.setContentView(R.layout.head_set_choice);
            mDialog.setCanceledOnTouchOutside(true);
            TextView takePic = (TextView) mDialog.findViewById(R.id.take_pictures);
            Button cancelTxt = (Button) mDialog.findViewById(R.id.select_cancel);
            TextView selectAlbum = (TextView) mDialog.findViewById(R.id.select_photo);
            takePic.setOnClickListener(this);
            selectAlbum.setOnClickListener(this);
            cancelTxt.setOnClickListener(this);
        }
        mDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, so the nickname screen's custom codes
        // 4 and 5 also get through this check.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                if (Tools.hasSdcard()) {
                    // This is the same file the camera was told to write to in onClick, so the
                    // crop starts from the full-size photo.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(AccountInfoActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            case RESULT_REQUEST_CODE:
                if (data != null)
                    getImageToView(data);
                break;
            case 3:
				if (resultCode == 4) {
					Toast.makeText(AccountInfoActivity.this, "保存成功",
							Toast.LENGTH_SHORT).show();
					nickName = data.getExtras().getString("nickname");
					mNickname.setText(nickName);

					// Also stored on the application so that screens reading it from there see the
					// new nickname.
					TyhApplication application = (TyhApplication) getApplication();
					application.setNickName(nickName);
				} else if (resultCode == 5) {
					Toast.makeText(AccountInfoActivity.this, "保存失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
            }
        }
        // The superclass is called for every request code, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for a 1:1 crop scaled to 320x320. With return-data set, the bitmap comes back in the
     * "data" extra, which getImageToView reads under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }
    
    /**
     * The photo is written to the card first and then shown. mDialog is null here when the screen
     * was recreated while the camera or crop screen was open.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            setPicToView(photo);
            if (mDialog != null) mDialog.dismiss();
            faceImage.setImageBitmap(photo);
        }
    }
    
    /**
     * If external storage is not mounted, it only shows a toast and returns; the caller still
     * shows the bitmap, so the avatar changes on screen but is not kept for the next start.
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(AccountInfoActivity.this, "没有sd卡", Toast.LENGTH_SHORT).show();
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        // Creates the avatar directory on first use; an existing directory is left as it is.
        file.mkdirs();
        String fileName = path + tyhApplication.getUserInfo().getUserId() +IMAGE_FILE_NAME;
        try {
            b = new FileOutputStream(fileName);
            // Writes a full-quality JPEG and replaces any earlier avatar for the same user.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    private static final String IMAGE_FILE_NAME = "head.jpg";
    
	@Override
	public void initComponent() {
		setTopBar(R.string.account_info, R.drawable.ic_arrow_back);
		mLayoutInfoNickname = (LinearLayout) findViewById(R.id.fragment_account_info_linear);
		mNickname = (TextView) findViewById(R.id.fragment_account_info_nickname);
		mModifyHeadImage = (TextView) findViewById(R.id.modify_head_image);
		faceImage = (ImageView) findViewById(R.id.fragment_account_info_img);

		mUserName = (TextView) findViewById(R.id.fragment_account_info_name);

	}
	@Override
	public void initData() {
		mNickname.setText(nickName);
		// The user name is passed through ChTools.hintNameInfo before display rather than shown as
		// received.
		mUserName.setText(ChTools.hintNameInfo(userName));
		// decodeFile yields null when no avatar has been saved yet, and the layout's default image
		// then stays in place.
		Bitmap bt = BitmapFactory.decodeFile(path + tyhApplication.getUserInfo().getUserId() +IMAGE_FILE_NAME);// 从Sd中找头像，转换成Bitmap
        if (bt != null) {
            @SuppressWarnings("deprecation")
            Drawable drawable = new BitmapDrawable(bt);// 转换成drawable
            faceImage.setImageDrawable(drawable);
        }
		
		// The label and the image open the same chooser dialog.
		mModifyHeadImage.setOnClickListener(listener);
		faceImage.setOnClickListener(listener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button.
			mIntent.putExtra("nickname", nickName);
			setResult(1, mIntent);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void quit(View v) {
		finish();
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.take_pictures:
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
            if (Tools.hasSdcard()) {
                // Without a card the camera gets no output file, and the later result under
                // request 1 then only shows the no-card toast.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
            }
            startActivityForResult(intent2, CAMERA_REQUEST_CODE);
            break;
        case R.id.select_photo:
            // The picked image's URI arrives under IMAGE_REQUEST_CODE and goes straight to cropping.
            Intent intent1 = new Intent(Intent.ACTION_PICK,null);
            // The picked image's URI comes back in the result intent's data.
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(intent1, IMAGE_REQUEST_CODE);
            break;
        case R.id.select_cancel:
            // Only hides the dialog; the instance is kept for the next showDialog.
            mDialog.dismiss();
            break;
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
