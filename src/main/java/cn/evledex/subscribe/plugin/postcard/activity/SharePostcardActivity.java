/*
 * Shows a finished postcard image and lets the user share or save it. The image path arrives in
 * the "filepath" intent extra. initViews previews the image and fills a grid of share channels
 * whose clicks build a ShareInfo2 through buildShareContent. The save button goes to onClick,
 * which copies the file into a gallery folder, and the top bar's left image finishes the screen.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.postcard.adapter.ShareChannelAdapter;
import cn.evledex.subscribe.plugin.postcard.util.ImageUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SessionUserPrefs;
import cn.evledex.subscribe.view.TopBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 分享明信片页面
 */
public class SharePostcardActivity extends BaseActivity {
    private TopBar topBar;
    private GridView gridView;
    private Button saveButton;
    private ImageView previewView;
    /**
     * Becomes null if the launching intent lacks the "filepath" extra, since getStringExtra
     * returns null in that case.
     */
    private String filePath = "";

    /**
     * Wraps createShareContent with a title made from the session user's name plus a fixed
     * caption. It copies the image data and file path into a new ShareInfo2 typed "wx_image_path",
     * and its content is passed through ShareUtils.plainText.
     */
    final ShareInfo2 buildShareContent() {
        String title = SessionUserPrefs.getSessionUserName(this) + "为您制作的明信片";
        ContentImageItem item = new ContentImageItem(filePath, title);
        ShareInfo2 baseInfo = createShareContent(item);
        ShareInfo2 info = new ShareInfo2();
        info.summary = ShareUtils.buildTextWithSummary(title, "", "");
        info.imagePath = baseInfo.imagePath;
        info.title = title;
        info.content = ShareUtils.plainText(baseInfo.content);
        info.imageMap = baseInfo.imageMap;
        info.filePath = filePath;
        info.type = "wx_image_path";
        info.localPath = filePath;
        // This reads back the entry createShareContent stored under imagePath, so imageUrl equals
        // the item's own imageUrl.
        info.imageUrl = baseInfo.imageMap.get(baseInfo.imagePath);
        return info;
    }

    /**
     * Resolves the item's image to a local path that has content, then builds an HTML body with
     * one img tag and one paragraph, plus a one-entry map from that path back to the original
     * imageUrl.
     */
    public ShareInfo2 createShareContent(ContentImageItem item) {
        ShareInfo2 shareInfo = new ShareInfo2();
        // prefer the local file, else a cached copy
        if (item.imageUrl != null) {
            String max = item.imageUrl.replace("file://", "");
            if (ContentStorage.fileHasContent(max)) {
                shareInfo.imagePath = max;
            } else {
                // The cached copy's name is derived from the full imageUrl, prefix included. If
                // neither file has content, imagePath keeps the value a new ShareInfo2 starts
                // with, and that value goes into the HTML and the map key.
                String cacheMax = ContentStorage.imgCacheDir + ContentStorage.buildHashedPath(item.imageUrl);
                if (ContentStorage.fileHasContent(cacheMax)) {
                    shareInfo.imagePath = cacheMax;
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body>");
        builder.append("<img src=\"");
        builder.append(shareInfo.imagePath);
        builder.append("\" />");
        builder.append(" <p>");
        // A null description gives an empty paragraph instead of the text "null" that
        // StringBuilder would append.
        String description = item.description == null ? "" : item.description;
        builder.append(description);
        builder.append("</p></body></html>");
        shareInfo.content = builder.toString();
        Map<String, String> imageMap = new HashMap<String, String>();
        imageMap.put(shareInfo.imagePath, item.imageUrl);
        shareInfo.imageMap = imageMap;
        return shareInfo;
    }

    /**
     * Copies sourcePath into destDir under the same file name, registers the copy with the media
     * store, and reports the outcome in a toast. An existing file of that name counts as already
     * saved and is not overwritten.
     */
    private void saveImageToDir(String sourcePath, String destDir) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            // If mkdirs fails, opening the output stream below throws, and the exception is caught
            // and reported to the user.
            dir.mkdirs();
        }
        // sourcePath must be non-null, because this split runs before the try block. The last
        // segment is the file name, so "/a/b/12.jpg" gives "12.jpg", and destDir must end with a
        // separator.
        String[] paths = sourcePath.split(File.separator);

        String fileName = paths[paths.length - 1];
        String destPath = destDir + fileName;
        File destFile = new File(destPath);
        if (destFile.exists()) {
            Toast.makeText(this, "图片已保存", Toast.LENGTH_LONG).show();
            return;
        }


        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {

            fis = new FileInputStream(sourcePath);
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[2048];
            int length = -1;

            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }

            ImageUtils.insertImageToMediaStore(this, destPath);
            Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partly written copy keeps the exists check above from treating a failed
            // save as done on the next attempt.
            destFile.delete();
            Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();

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

    private void initViews() {
        previewView = (ImageView) findViewById(R.id.share_preveiw_imageview);
        // TextUtils.isEmpty covers both null and "", so no bitmap load is attempted without a
        // path.
        if (!TextUtils.isEmpty(filePath)) {
            previewView.setImageBitmap(ImageUtils.loadScaledBitmap(this, filePath, 300, 300, 10, true));
        }

        gridView = (GridView) findViewById(R.id.share_channel_gridview);
        saveButton = (Button) findViewById(R.id.share_save_button);
        saveButton.setOnClickListener(this);

        ShareChannelAdapter adapter = new ShareChannelAdapter(SharePostcardActivity.this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShareItemClickListener(this));

        topBar = (TopBar) findViewById(R.id.share_topbar);
        topBar.setLeftImgOnClickListener(new ShareFinishClickListener(this));
        topBar.setRightTextOnClickListener(new ShareSendClickListener(this));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Other ids fall through with no action. The target folder is the same fixed one
            // PopupItemClickListener passes to saveImage.
            case R.id.share_save_button:
                saveImageToDir(filePath, "/sdcard/dcim/postcard/");
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_method_layout);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filepath");
        Log.d("jdoe", "pathfiel:" + filePath);
        // initView sets the layout and reads the extra again before calling initViews, so filePath
        // is set before any view reads it.
        initView();
    }

    @Override
    public void initView() {
        setContentView(R.layout.share_method_layout);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("filepath");
        Log.d("jdoe", "pathfiel:" + filePath);
        initViews();
    }

    /**
     * These hooks and the Observer update callback have empty bodies: this screen registers
     * nothing and ignores notifications.
     */
    @Override
    public void initParameter() {

    }

    @Override
    public void addObserver() {

    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void deleteObserver() {

    }

}
