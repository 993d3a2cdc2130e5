/*
 * Shows one saved postcard image and lets the user view it full screen, delete it through a
 * confirm dialog, or share it. initView reads the image path from the launching Intent, binds the
 * views, and decodes the file into the preview. The "view" action decodes the same file again into
 * a full-screen layer, and the back key closes that layer first. buildShareInfo goes through
 * buildPostcardInfo to find a readable local copy of the image and turns it into a ShareInfo2
 * message. copyImage copies a file into a directory and registers the copy with the media store.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.entity.SelectedImage;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 个人制作明信片
 */
@SuppressLint("SdCardPath")
public class ModifyPostcardActivity extends BaseActivity {
    /** 文件路径 */
    String filePath = "";
    /** 全屏容器 */
    LinearLayout fullLayout;
    /** 删除按钮 */
    private TextView deleteText;
    /** 查看按钮 */
    private TextView viewText;
    /** 底部容器 */
    View toolbarView;
    /** 图片 */
    private ImageView postcardImage;
    /**
     * 全屏显示图片
     */
    ImageView fullImage;
    /** 标题 */
    private TopBar topBar;
    /** 弹出框 */
    PopupWindow popupWindow;

    /** 绑定控件 */
    private void bindViews() {
    	// Each listener is a separate class that receives this activity, and the TopBar listeners
    	// also receive it, so those classes can reach this activity's package-visible members such
    	// as fullLayout, fullImage, popupWindow, copyImage and buildShareInfo.
    	toolbarView = findViewById(R.id.ll_mypostcard_bottom_toolbar);
    	deleteText = (TextView) findViewById(R.id.mypostcard_delete);
    	deleteText.setOnClickListener(this);
        fullLayout = (LinearLayout) findViewById(R.id.Fulllinearlayout);
        viewText = (TextView) findViewById(R.id.mypostcard_view);
        viewText.setOnClickListener(this);
        postcardImage = (ImageView) findViewById(R.id.postcard_img);
        fullImage = (ImageView) findViewById(R.id.fullimage);
        fullImage.setOnTouchListener(new ClearImageTouchListener(this));
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setLeftImgOnClickListener(new ModifyFinishClickListener(this));
		topBar.setRightImgOnClickListener(new SharePopupClickListener(this));
    }

    /** 复制图片到目标目录 */
    final void copyImage(String priPath, String targetPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Creates the target directory, with any missing parents, before anything is opened for
        // writing in it.
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // The file name is appended straight to targetPath with no separator, so targetPath must
        // end with one; for example /a/b/c.jpg copied to /d/ gives /d/c.jpg.
        String[] tArr = priPath.split(File.separator);
        int len = tArr.length;
        String path = targetPath + tArr[len - 1];

        File toFile = new File(path);
        // If a file with that name already exists, nothing is copied or registered, and only
        // "already saved" is shown.
        if (toFile.exists()) {
            Toast.makeText(ModifyPostcardActivity.this, "图片已保存",
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                fis = new FileInputStream(priPath);
                fos = new FileOutputStream(toFile);
                byte[] buffer = new byte[2048];
                int i = 0;
                // Copies in 2 KB chunks until read returns -1 at the end of the stream.
                while ((i = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, i);
                }
                // The image is registered with the media store only after every byte is written,
                // so it is never listed while still partial.
                ImageUtils.insertImageToMediaStore(
                        ModifyPostcardActivity.this, path);
                Toast.makeText(ModifyPostcardActivity.this, "保存成功",
                        Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening, copying or registering removes the target file, so a
                // half-written copy never blocks a later attempt through the exists check above.
                toFile.delete();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    public void addObserver() {
    }

    @Override
    public void deleteObserver() {
    }

    /** 初始化控件 */
    @Override
    public void initView() {
        setContentView(R.layout.mypostcard_modify);
        Intent intent = getIntent();
        // filePath is null when the Intent has no "filepath" extra; showImage checks for that. It
        // must be read before showImage runs.
        filePath = intent.getStringExtra("filepath");
        bindViews();
        showImage();
    }

    /**
     * 更新明信片图片
     */
    private void showImage() {
        if (null != filePath) {
            // decodeFile returns null for a missing or undecodable file, and a null bitmap simply
            // leaves the preview empty.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            postcardImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.mypostcard_delete:
            showDeleteDialog();
            break;
        case R.id.mypostcard_view:
            // The image is decoded again at full size on every tap; the back key handler releases
            // it by setting a null bitmap.
            fullImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
            fullLayout.setVisibility(View.VISIBLE);
        default:
            break;
        }

    }

    @Override
    public void initParameter() {

    }

    /**
     * 生成分享消息
     */
    final ShareInfo2 buildShareInfo() {
        // The title is the session user's name followed by a fixed suffix, and it is used as both
        // the summary and the title.
        String name = SessionUserPrefs.getSessionUserName(this) + "为您制作的明信片";
        // 依据图片、数据生成需要的卡片数据
        SelectedImage postcard = new SelectedImage(filePath, name);
        ShareInfo2 postcardInfo = buildPostcardInfo(postcard);
        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.summary = ShareUtils.buildTextWithSummary(name, "", "");
        shareInfo.localPath = postcardInfo.localPath;
        shareInfo.title = name;
        shareInfo.content = ShareUtils.plainText(postcardInfo.content);
        shareInfo.imageMap = postcardInfo.imageMap;
        shareInfo.filePath = filePath;
        shareInfo.type = "wx_image_path";
        shareInfo.thumbPath = filePath;
        // imageMap maps localPath to the SelectedImage path, which here is filePath, so imageUrl
        // always equals filePath; HashMap also accepts a null localPath as a key.
        shareInfo.imageUrl = postcardInfo.imageMap.get(postcardInfo.localPath);
        return shareInfo;
    }

    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog() {
        Dialog dialog = new Dialog(ModifyPostcardActivity.this,
                R.style.Dialog_Custom);
        LayoutInflater inflater = LayoutInflater
                .from(ModifyPostcardActivity.this);
        View v = inflater.inflate(R.layout.confirm_dialog, null);
        dialog.setContentView(v);
        TextView tvTitle = (TextView) v.findViewById(R.id.confirm_title);
        TextView tvContent = (TextView) v.findViewById(R.id.confirm_content);
        Button deleteBtn = (Button) v.findViewById(R.id.btnDelete);
        Button cancelBtn = (Button) v.findViewById(R.id.btnCancel);
        tvTitle.setText("提示");
        tvContent.setText("确认删除图片？");

        // Both buttons receive the dialog so their listener classes can act on it and on this
        // activity.
        deleteBtn.setOnClickListener(new DeleteConfirmClickListener(this,dialog));
        cancelBtn.setOnClickListener(new CancelDialogClickListener(this,dialog));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 将selectedImage转变为明信片实体数据
     * 
     * @param selectedImage
     *            用户选择的图片对象
     */
    public ShareInfo2 buildPostcardInfo(SelectedImage selectedImage) {
        ShareInfo2 postcard = new ShareInfo2();
        if (selectedImage.path != null) {
            String thumbPath = selectedImage.path.replace("file://", "");
            if (ContentStorage.fileHasContent(thumbPath)) {
                postcard.localPath = thumbPath;
            } else {
                // If that path has no content, looks for a cached copy named by hashing the
                // original path inside imgCacheDir. If neither file has content, localPath is
                // never assigned.
                thumbPath = ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(selectedImage.path);
                if (ContentStorage.fileHasContent(thumbPath)) {
                    postcard.localPath = thumbPath;
                }
            }
        }
        // Builds a minimal HTML body that embeds the resolved local image, with the caption below
        // it; a null caption becomes an empty paragraph.
        postcard.content = "<html><body><img src=\"" + postcard.localPath
                + "\" /> <p>"
                + (selectedImage.text == null ? "" : selectedImage.text) + "</p></body></html>";
        Map<String, String> imageMap = new HashMap<String, String>();
        imageMap.put(postcard.localPath, selectedImage.path);
        postcard.imageMap = imageMap;
        return postcard;
    }

    /** 全屏显示图片时，返回键关闭全屏图片 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the full-screen layer when it is visible. Otherwise the key falls
        // through to normal handling, which can close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullLayout != null
                && fullLayout.getVisibility() == View.VISIBLE) {
            try {
                fullImage.setImageBitmap(null);
                fullLayout.setVisibility(View.GONE);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
