/*
 * Launches the system camera or gallery picker from a cached Activity and starts a square crop,
 * writing images into a folder on external storage. getInstance must run first: it stores the
 * Activity in a static field and creates the folder that createImageFile and the crop methods
 * write into. takePhoto records the temp file it creates, and beginCropLocal crops that file, so a
 * photo must be taken before a local crop. Results come back to the Activity under request code 1
 * for the camera and 2 for the album. handleCrop passes a successful crop on to the registered
 * listener.
 */
package com.qualatec.ellearn.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.qualatec.ellearn.ui.me.crop.Crop;

import java.io.File;
import java.io.IOException;

/**
 * <br> ClassName:拍照和开启相册
 */
public class TakePhotoUtil {
    /**
     * Created once with double-checked locking; volatile lets other threads see the fully built
     * instance.
     */
    private static volatile TakePhotoUtil mTakePhotoUtil;
    private File mCurrentPhotoPathFile;
    /**
     * Replaced on every getInstance call, so launches go through the most recent Activity.
     */
    public static Activity mContext;
    private static File mFileDir;

    /**
     * 缓存FragmentActivity或者Activity（不会持有对象Fragment）
     * @param context
     * @return
     */
    public static TakePhotoUtil getInstance(Activity context){
        // The activity is stored before the singleton check, so an existing instance also uses the
        // new one.
        mContext=context;
        if (mTakePhotoUtil == null){
            synchronized (TakePhotoUtil.class){
                if (mTakePhotoUtil == null){
                    mTakePhotoUtil = new TakePhotoUtil();
                }
            }
        }
        // Runs on every call; the folder is created only when it is missing.
        initFile();
        return mTakePhotoUtil;
    }
   
    private static void initFile() {
        mFileDir = new File(Environment.getExternalStorageDirectory(), "ellern_image");
        if (!mFileDir.exists()){
            mFileDir.mkdirs();
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {

        //设置系统相机拍照后的输出路径
        //创建临时文件
        File photoFile = createImageFile();
        // createImageFile returns null when the temp file can't be made, and then no camera is
        // launched.
        if (photoFile != null) {
            // The camera app gets a content URI from the app's FileProvider, with read permission
            // granted, rather than a raw file path.
            Uri imageUri =
                    FileProvider.getUriForFile(mContext,
                            "com.qualatec.ellearn.fileprovider", photoFile);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            mContext.startActivityForResult(intent, 1);
        }
    }

    /**
     * 手机查询图片
     */
    public void selectImageFromAlbum() {
        Intent i =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(i, 2);
    }

    /**
     * 创建用于保存拍照后照片的文件
     */
    private File createImageFile() {
        File image = null;
        try {
            // createTempFile adds a unique part to the timestamped prefix, so two calls in the
            // same millisecond still get separate files.
            image = File.createTempFile(generateFileName(), ".png", mFileDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stored even when null, replacing any earlier photo file.
        mCurrentPhotoPathFile=image;
        return image;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    public static String generateFileName() {

        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "photo_" + timeStamp + "_";
        return imageFileName;
    }
    
    /*
            * 开始裁剪
            * */
    public void beginCrop(Uri source) {
        // The output name is timestamped, and the 1:1 aspect makes the crop square.
        String fileName = "Crop_" + String.valueOf(System.currentTimeMillis()) + ".png";
        File cropFile = new File(mFileDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        new Crop(source).
                withAspect(1, 1).
                output(outputUri).
                setCropType(false).
                start(mContext);
    }
    
    /**
     * Crops the file recorded by the last createImageFile, so takePhoto must have run first.
     */
    public void beginCropLocal() {
        String fileName = "Crop_" + String.valueOf(System.currentTimeMillis()) + ".png";
        File cropFile = new File(mFileDir, fileName);
        Uri outputUri = Uri.fromFile(cropFile);
        new Crop(Uri.fromFile(mCurrentPhotoPathFile)).
                withAspect(1, 1).
                output(outputUri).
                setCropType(false).
                start(mContext);
    }

    /*
        * 处理裁剪结果
        * */
    public void handleCrop( int resultCode, Intent result) {
        // Other result codes, such as a cancel, are ignored; the listener must be set before a
        // successful result arrives.
        if (resultCode == Activity.RESULT_OK) {
            mOnCropSucessListener.onCropSucess( result);

        } 
    }

    /***
     * 裁剪成功
     */
    public OnCropSucessListener mOnCropSucessListener;

    public void setOnCropSuceeListener(OnCropSucessListener onCropSuceeListener) {
        this.mOnCropSucessListener = onCropSuceeListener;
    }

    /***
     * 裁剪成功回调
     */
    public interface OnCropSucessListener {

        void onCropSucess(Intent data);
    }
}
