/*
 * Compose screen for a new post with a title, body, optional label and picked images or a video,
 * published to one of two endpoints. The media grid and onActivityResult keep selectedMedia,
 * imgUrls and imgContexts index-aligned. Picked images are handed to the compressor at once to
 * fill uploadNames/uploadFiles, while a video is compressed only at submit time. Commit runs
 * submit, which either builds the caption JSON and calls uploadPost, or compresses the video and
 * lets its callback call uploadPost. LookImageActivity returns caption edits (result 111) and
 * deletions (result 100) for single images through the same onActivityResult.
 */
package com.dp.chongpet.petcircle.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.FileUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.ImgContextObj;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.main.MainEvents;
import com.dp.chongpet.petcircle.adapter.PictureSelectAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.vincent.videocompressor.VideoCompress;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

public class WriteDynamicActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelView;
    private TextView commitView;
    private EditText contentEdit;
    private EditText titleEdit;

    // 图片选择适配器
    private RecyclerView recyclerView;
    private PictureSelectAdapter mediaAdapter;
    /**
     * Picked media in grid order. imgUrls and imgContexts hold one entry per item at the same
     * index, so all three lists are added to and removed from together. The list starts from the
     * picker library's result for a null Intent, and later code calls size() and add() on it.
     */
    private List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(null);
    private List<String> imgUrls = new ArrayList<>();
    private String activityId = "";
    /**
     * JSON array text of the per-image captions, built by buildImgContextJson. It is only built on
     * the image path, so for a video post it keeps its last value, which is null at first.
     */
    private String imgContextJson;
    private List<ImgContextObj> imgContexts = new ArrayList<>();

    /**
     * Parallel arrays of multipart part names and files passed to MultipartUtil.buildMultipart.
     * The compression callback in uploadImages fills them for images, and the success callback in
     * compressVideo fills slot 0 for a video.
     */
    private String[] uploadNames = null;
    private File[] uploadFiles = null;

    private TextView labelView;
    private String labName;

    /**
     * True when the first selected item is not a video. It decides whether submit uploads directly
     * or compresses a video first, and whether uploadPost sends type 0 or 2.
     */
    boolean imgMode = true;
    String videoPath;
    /**
     * Read from the "type" Intent extra. When true, the picker offers only videos, commit needs
     * both a title and media, and the post is sent with type 10.
     */
    private boolean typeFlag = false;

    /**
     * Folder that receives the compressed video; the uploadPost callbacks delete that file once
     * the request ends.
     */
    private String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Chooses the picker mode from what is already picked: 2 when the first item's type starts
     * with "video", 1 when other items exist, and 0 when nothing is picked yet. openPicker turns
     * the mode into a selection cap.
     */
    private PictureSelectAdapter.OnAddClickListener mediaClickListener = new PictureSelectAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            if (selectedMedia.size() > 0) {
                String pictureType = selectedMedia.get(0).getPictureType() + "";
                if (pictureType.startsWith("video")) {
                    openPicker(2);
                } else {
                    openPicker(1);
                }
            } else {
                openPicker(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_dynamic);
        requestShareStatus();
    }

    /**
     * Binds the views and reads activityId and the type flag from the Intent, falling back to an
     * empty activityId if reading fails. It then sets up the three-column media grid and shows the
     * label only when a "labName" extra is present.
     */
    private void requestShareStatus() {
        labelView = (TextView) findViewById(R.id.tv_label);
        titleEdit = (EditText) findViewById(R.id.et_title);
        cancelView = (TextView) findViewById(R.id.cancle);
        commitView = (TextView) findViewById(R.id.commit);
        contentEdit = (EditText) findView(R.id.content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        try {
            Intent intent = getIntent();
            activityId = intent.getStringExtra("activityId");
            typeFlag = intent.getBooleanExtra("type", false);
        } catch (Exception e) {
            activityId = "";
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mediaAdapter = new PictureSelectAdapter(this, mediaClickListener);
        mediaAdapter.setMediaList(selectedMedia);
        recyclerView.setAdapter(mediaAdapter);
        // Taps branch on the kind returned by PictureMimeType.pictureToVideo. Kind 1 opens
        // LookImageActivity with request code 1, and its result comes back through
        // onActivityResult. Kinds 2 and 3 pass the path to the library's video or audio preview.
        mediaAdapter.setOnItemClickListener(new PictureSelectAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            Intent intent = new Intent(WriteDynamicActivity.this, LookImageActivity.class);
                            // Reads imgUrls and imgContexts at the same index as selectedMedia,
                            // which only works while the three lists stay aligned.
                            intent.putExtra("imgUrl", imgUrls.get(position));
                            intent.putExtra("context", imgContexts.get(position).getImgContext());
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 1);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(WriteDynamicActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(WriteDynamicActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        try {
            labName = getIntent().getStringExtra("labName");
            // When a label is present, the title hint is cleared; uploadPost later adds the label
            // in front of the title and body.
            if (!AppUtil.isNullOrEmpty(labName)) {
                titleEdit.setHint("");
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(labName);
            } else {
                labelView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {

        // Returning before the switch means a tap flagged by isFastClick neither finishes the
        // screen nor starts another submit.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.commit:
                if (!typeFlag) {
                    // A normal post needs at least one of title, body or media; a typed post needs
                    // both a title and media. Because of trim(), text made only of whitespace
                    // counts as empty.
                    if (!AppUtil.isNullOrEmpty(titleEdit.getText().toString().trim()) || !AppUtil.isNullOrEmpty(contentEdit.getText().toString().trim()) || selectedMedia.size() > 0) {
                        // The uploadPost callbacks close this dialog, as does the failure callback
                        // in compressVideo.
                        LoadingDialog.showLoadingDialog(this, "");
                        submit();
                    } else {
                        ToastUtil.showToast(this, "\u53d1\u5e03\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                } else {
                    if (!AppUtil.isNullOrEmpty(titleEdit.getText().toString().trim()) && selectedMedia.size() > 0) {
                        LoadingDialog.showLoadingDialog(this, "");
                        submit();
                    } else {
                        ToastUtil.showToast(this, "\u53d1\u5e03\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                    }
                }
                break;
        }
    }

    /**
     * A video has to be compressed before upload, so that path calls compressVideo and leaves
     * uploadPost to its success callback. Images were handed to the compressor when picked, so
     * that path only builds the caption JSON and uploads.
     */
    private void submit() {
        if (typeFlag) {
            // When typeFlag is set, onClick only gets here with media present, so this check is a
            // second guard.
            if (selectedMedia.size() > 0) {
                compressVideo(selectedMedia.get(0).getPath());
            }
        } else {
            if (imgMode) {
                buildImgContextJson();
                uploadPost();
            } else {
                if (selectedMedia.size() > 0) {
                    compressVideo(selectedMedia.get(0).getPath());
                }
            }
        }
    }

    /**
     * Collects the form fields into a map, wraps them with the upload parts into a multipart body,
     * and sends it with AppConfig.token. It uses the join-activity URL when an activityId came in,
     * and the publish URL otherwise.
     */
    private void uploadPost() {
        try {
            //请求参数
            HashMap<String, String> params = new HashMap<>();
            params.put("imgContextList", imgContextJson);
            if (AppUtil.isNullOrEmpty(labName)) {
                if (!AppUtil.isNullOrEmpty(titleEdit.getText().toString().trim())) {
                    params.put("title", titleEdit.getText().toString().trim());
                }
                if (!AppUtil.isNullOrEmpty(contentEdit.getText().toString().trim())) {
                    params.put("content", contentEdit.getText().toString().trim());
                }
            } else {
                // With label X, title "abc" is sent as "Xabc" and an empty title as just "X". Body
                // "hi" becomes "Xhi", and an empty body is sent as an empty string.
                if (!AppUtil.isNullOrEmpty(titleEdit.getText().toString().trim())) {
                    params.put("title", labName + titleEdit.getText().toString().trim());
                } else {
                    params.put("title", labName);
                }
                if (!AppUtil.isNullOrEmpty(contentEdit.getText().toString().trim())) {
                    params.put("content", labName + contentEdit.getText().toString().trim());
                } else {
                    params.put("content", contentEdit.getText().toString().trim());
                }
            }
            // Type code: 10 for typed posts; otherwise 0 for images and 2 for a video, following
            // imgMode.
            if (typeFlag) {
                params.put("type", String.valueOf(10));
            } else {
                if (imgMode) {
                    params.put("type", String.valueOf(0));
                } else {
                    params.put("type", String.valueOf(2));
                }
            }
            if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("sid"))) {
                params.put("sid", getIntent().getStringExtra("sid"));
            }

            String publishType = "";
            if (!AppUtil.isNullOrEmpty(activityId)) {
                publishType = ApiUrls.JOIN_ACTIVITY;
                params.put("activityId", activityId);
                // Joining an activity replaces any content set above with the bare title text,
                // without the label prefix.
                params.put("content", titleEdit.getText().toString().trim());
            } else {
                publishType = ApiUrls.PUBLISH_DYNAMIC_NEW;
            }
            //构建请求体
            MultipartBody.Builder builder = MultipartUtil.buildMultipart(params, uploadNames, uploadFiles);
            MultipartBody requestBody = builder.build();

            //发请求
            HttpRequest.send(AppConfig.token, publishType, requestBody,
                    new HttpCallback() {
                        // The refresh event goes out before the response is parsed, so it is
                        // posted even when the server returns an error code.
                        @Override
                        public void onSuccess(String response) {
                            EventBus.getDefault().post(new MainEvents.MessageEvent("refresh"));
                            try {
                                SuccessObj succ = GsonUtil.getGson().fromJson(response, SuccessObj.class);
                                if (succ.getCode() == AppConfig.SUCCESS_CODE) {
                                    // The toast depends on AUDIT_MODE; any value other than 0 or 1
                                    // finishes without one.
                                    if (AppConfig.AUDIT_MODE == 0) {
                                        ToastUtil.showToast(WriteDynamicActivity.this, "\u53d1\u5e03\u6210\u529f,\u5ba1\u6838\u901a\u8fc7\u5c06\u663e\u793a\u5728\u60a8\u7684\u52a8\u6001\u4e2d");
                                    } else if (AppConfig.AUDIT_MODE == 1) {
                                        ToastUtil.showToast(WriteDynamicActivity.this, "\u53d1\u5e03\u6210\u529f");
                                    }
                                    if (!AppUtil.isNullOrEmpty(videoPath)) {
                                        FileUtil.deleteFile(videoPath);
                                    }
                                    // Set only for the success code, so the caller can tell a
                                    // published post from a cancel or a failure.
                                    setResult(32786);
                                    finish();
                                } else {
                                    if (!AppUtil.isNullOrEmpty(videoPath)) {
                                        FileUtil.deleteFile(videoPath);
                                    }
                                    ToastUtil.showToast(WriteDynamicActivity.this, succ.getDesc());
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(WriteDynamicActivity.this, "\u53d1\u5e03\u5931\u8d25");
                            } finally {
                                if (!AppUtil.isNullOrEmpty(videoPath)) {
                                    FileUtil.deleteFile(videoPath);
                                }
                            }
                            LoadingDialog.dismissLoadingDialog();
                        }

                        // A network failure also closes the dialog and deletes the compressed
                        // video, so the next commit compresses again from the original path.
                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            LoadingDialog.dismissLoadingDialog();
                            if (!AppUtil.isNullOrEmpty(videoPath)) {
                                FileUtil.deleteFile(videoPath);
                            }
                            ToastUtil.showToast(WriteDynamicActivity.this, "\u53d1\u5e03\u5931\u8d25");
                        }
                    }
            );
        } catch (Exception e) {

        }
    }

    /**
     * Builds a JSON array of captions by string joining, one element per image in list order, with
     * "" for a missing caption. For example, captions "a", none and "b" give ["a","","b"]. When
     * imgContexts is empty, the field is left unchanged.
     */
    private void buildImgContextJson() {
        if (imgContexts.size() > 0) {
            imgContextJson = "[";
            if (imgContexts.size() == 1) {
                if (!AppUtil.isNullOrEmpty(imgContexts.get(0).getImgContext())) {
                    imgContextJson = imgContextJson + "\"" + imgContexts.get(0).getImgContext() + "\"]";
                } else {
                    imgContextJson = imgContextJson + "\"\"]";
                }
            } else {
                for (int i = 0; i < imgContexts.size(); i++) {
                    if (i < imgContexts.size() - 1) {
                        if (!AppUtil.isNullOrEmpty(imgContexts.get(i).getImgContext())) {
                            imgContextJson = imgContextJson + "\"" + imgContexts.get(i).getImgContext() + "\",";
                        } else {
                            imgContextJson = imgContextJson + "\"\",";
                        }
                    } else {
                        if (!AppUtil.isNullOrEmpty(imgContexts.get(i).getImgContext())) {
                            imgContextJson = imgContextJson + "\"" + imgContexts.get(i).getImgContext() + "\"]";
                        } else {
                            imgContextJson = imgContextJson + "\"\"]";
                        }
                    }
                }
            }
        }

    }

    /**
     * Modes 0 and 1 cap the selection at 9 and mode 2 caps it at 1. The picker may still add that
     * cap minus what is already picked; for example, 4 images picked in mode 1 leave room for 5.
     * With an activityId the gallery offers only images with 1:1 cropping, with typeFlag it offers
     * only videos, and otherwise the mode itself is passed as the gallery kind.
     */
    public void openPicker(int mode) {
        int maxNum = 0;
        if (mode == 0 || mode == 1) {
            maxNum = 9;
        } else if (mode == 2) {
            maxNum = 1;
        }

        // Cropping is enabled in this branch, and onActivityResult stores each item's cut path
        // when activityId is set.
        if (!AppUtil.isNullOrEmpty(activityId)) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxNum - selectedMedia.size())
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .sizeMultiplier(0.5f)
                    .enableCrop(true)
                    .compress(true)
                    .withAspectRatio(1, 1)
                    .freeStyleCropEnabled(false)
                    .showCropFrame(true)
                    .isDragFrame(false)
                    .showCropGrid(false)
                    .cropCompressQuality(60)
                    .scaleEnabled(true)
                    .rotateEnabled(false)
                    .openClickSound(false)
                    .minimumCompressSize(20)
                    .videoMaxSecond(61)
                    .synOrAsy(true)
                    .isGif(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        } else {
            if (typeFlag) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .maxSelectNum(maxNum - selectedMedia.size())
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .sizeMultiplier(0.5f)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .showCropFrame(true)
                        .isDragFrame(false)
                        .showCropGrid(false)
                        .cropCompressQuality(60)
                        .scaleEnabled(true)
                        .rotateEnabled(false)
                        .openClickSound(false)
                        .minimumCompressSize(20)
                        .videoMaxSecond(61)
                        .synOrAsy(true)
                        .isGif(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                PictureSelector.create(this)
                        .openGallery(mode)
                        .maxSelectNum(maxNum - selectedMedia.size())
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.MULTIPLE)/**PictureConfig.SINGLE 单选  PictureConfig.MULTIPLE 多选*/
                        .previewImage(true)
                        .isCamera(true)
                        .sizeMultiplier(0.5f)
                        .compress(true)
                        .minimumCompressSize(20)
                        .cropCompressQuality(60)
                        .videoMaxSecond(61)
                        .synOrAsy(false)
                        .isGif(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                //结果回调onActivityResult code
            }
        }
    }

    /**
     * Handles picker output under CHOOSE_REQUEST. For any other request code, it handles deletions
     * (result 100) and caption edits (result 111) from LookImageActivity. An exception is
     * swallowed, so the lists stay as they were at that point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> resultsList = PictureSelector.obtainMultipleResult(data);
                if (AppUtil.isNullOrEmpty(activityId)) {
                    // Without an activity, the running total may not pass 9; for example, 6 picked
                    // plus 4 new makes 10, and the whole batch is rejected. With an activity, only
                    // the new batch is checked. A rejected batch adds nothing.
                    if (selectedMedia.size() + resultsList.size() > 9) {
                        ToastUtil.showToast(WriteDynamicActivity.this, "\u6700\u591a\u53ef\u4ee5\u9009\u62e99\u5f20");
                        return;
                    }
                } else {
                    if (resultsList.size() > 9) {
                        ToastUtil.showToast(WriteDynamicActivity.this, "\u6700\u591a\u53ef\u4ee5\u9009\u62e99\u5f20");
                        return;
                    }
                }

                // Each picked item adds one entry to all three lists. Activity posts store the
                // cropped path and other posts store the original path.
                for (int i = 0; i < PictureSelector.obtainMultipleResult(data).size(); i++) {
                    selectedMedia.add(PictureSelector.obtainMultipleResult(data).get(i));
                    if (!AppUtil.isNullOrEmpty(activityId)) {
                        imgUrls.add(PictureSelector.obtainMultipleResult(data).get(i).getCutPath());
                    } else {
                        imgUrls.add(PictureSelector.obtainMultipleResult(data).get(i).getPath());
                    }
                    imgContexts.add(new ImgContextObj());
                }

                // The file list covers every selected item, not only the new ones, so the upload
                // arrays are rebuilt for the whole selection.
                List<File> files = new ArrayList<>();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    files.add(new File(selectedMedia.get(i).getPath()));
                }
                mediaAdapter.setMediaList(selectedMedia);
                mediaAdapter.notifyDataSetChanged();

                // The kind of the whole selection is taken from the first item only.
                imgMode = false;
                if (selectedMedia.size() > 0) {
                    int mediaType = PictureMimeType.pictureToVideo(selectedMedia.get(0).getPictureType());
                    if (mediaType == 2) {
                        imgMode = false;
                        // Video: the arrays are only sized here. compressVideo writes slot 0 once
                        // its callback onSuccess() runs.
                        uploadNames = new String[selectedMedia.size()];
                        uploadFiles = new File[selectedMedia.size()];
                    } else {
                        imgMode = true;
                        uploadImages(files);
                    }
                }
                // Clears the picker's cache directory after the paths have been read.
                PictureFileUtils.deleteCacheDirFile(this);
            } else if (resultCode == 100) {
                // Removes the same index from all three lists to keep them aligned, then sends the
                // remaining images to the compressor so the upload arrays match the smaller
                // selection.
                selectedMedia.remove(data.getIntExtra("position", 0));
                imgUrls.remove(data.getIntExtra("position", 0));
                imgContexts.remove(data.getIntExtra("position", 0));
                mediaAdapter.setMediaList(selectedMedia);
                mediaAdapter.notifyDataSetChanged();
                List<File> files = new ArrayList<>();
                for (LocalMedia media : selectedMedia) {
                    files.add(new File(media.getPath()));
                }
                uploadImages(files);
            } else if (resultCode == 111) {
                // An empty caption leaves the stored caption unchanged instead of clearing it.
                if (!AppUtil.isNullOrEmpty(data.getStringExtra("context"))) {
                    imgContexts.get(data.getIntExtra("position", 0)).setImgContext(data.getStringExtra("context"));
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows the dialog with its own message and names the output in the downloads folder
     * VID_<yyyyMMdd>_<HHmmss>.mov, using the system locale for the time. The listener's onSuccess
     * fills slot 0 of the upload arrays with that file, changes the dialog message and calls
     * uploadPost. onFail closes the dialog and shows a toast, with no retry.
     */
    private void compressVideo(String src) {
        LoadingDialog.showLoadingDialog(this, "\u5bfc\u51fa\u4e2d");
        videoPath = downloadDir + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mov";

        //Start compress
        VideoCompress.b(src, videoPath, new VideoCompress.CompressListener() {
            @Override
            public void onSuccess() {
                uploadNames[0] = "video";
                uploadFiles[0] = new File(videoPath);
                if (LoadingDialog.messageView != null) {
                    LoadingDialog.messageView.setText("\u4e0a\u4f20\u4e2d");
                }
                uploadPost();
            }

            @Override
            public void onFail() {
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(WriteDynamicActivity.this, "\u4e0a\u4f20\u5931\u8d25");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs ImageCompressor with a callback; when it reports back, the upload arrays are replaced
     * with one "imgList" part per compressed file. uploadPost reads whatever the arrays hold at
     * the moment it runs.
     */
    private void uploadImages(List<File> files) {
        try {
            ImageCompressor.compressImages(this, files, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<File> compressedFiles) {
                    try {
                        uploadNames = new String[compressedFiles.size()];
                        uploadFiles = new File[compressedFiles.size()];
                        for (int i = 0; i < compressedFiles.size(); i++) {
                            uploadNames[i] = "imgList";
                            uploadFiles[i] = compressedFiles.get(i);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Locale for the video file's timestamp. API 24 and later take the first entry of the
     * configuration's locale list, and older versions use the single legacy locale field.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale;

        if (Build.VERSION.SDK_INT >= 24) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(24)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @Override
    protected void initContent() {

    }
}
