/*
 * Publishes a new book recommendation or edits an existing one, gathering book name, author,
 * cover, a title and text, and optional recipients into the string map `map`. The keys in that map
 * drive both the publish button state and the final request. Cover images come from the gallery
 * (request 100) or the camera (200), and both pass through a crop screen (50) whose image bytes
 * land in byteMap. Publishing either sends a remote cover URL directly, or first uploads the
 * cropped bytes through ImageTools and then sends the returned server path. Recipient choices and
 * edit state pass through SharedPreferenceUtils keys, which delectedData resets on back, on
 * success and on destroy.
 */
package com.jalvano.onebook.module.withrecomment.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.global.activity.ClipeImageActivity;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.global.moudle.ImageBean;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.module.withrecomment.module.RecommentTag;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.ActivityTools;
import com.jalvano.onebook.tools.ImageTools;
import com.jalvano.onebook.tools.MeImageTools;
import com.jalvano.onebook.tools.PermissionsActivity;
import com.jalvano.onebook.tools.PermissionsCheckTools;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseDeatilActivity extends BaseActivity implements LoveLetterInterface, ShareUtils.SharedCallBack {


    private TextView title;
    private LinearLayout move;
    private TextView rightText;
    private LinearLayout imag_back;
    private EditText bookName;
    private EditText author;
    private ImageView cover;
    private TextView addCover;
    private TextView recommentWords;
    private TextView recommentToWho;
    private RelativeLayout recomment;
    private RelativeLayout recpmment_ToItem;
    private boolean recommentBook;
    private boolean edit;
    private List<String> list;
    private PermissionsCheckTools permissionsCheckTools;
    /**
     * Request code for the permission screen started from onResume; onActivityResult tests it
     * apart from the other request codes.
     */
    private int REQUEST_CODE = 0;
    private Dialog progressDiaolg;
    private String title1;
    private String edit_member_book_id;
    /**
     * Storage and camera permissions, checked on every onResume; any missing one opens
     * PermissionsActivity.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Form state keyed "name", "author", "title", "detail", "imagePath" and "recomment". Emptied
     * name or author entries are removed rather than kept as "", so the number of keys tells the
     * publish click whether the form is complete.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Holds the cover image bytes under the single key "byte", filled by the crop result or by
     * getBitmapByte.
     */
    private Map<String, byte[]> byteMap = new HashMap<>();
    /**
     * Camera output file, kept as a field so the request 200 result can read what the camera
     * wrote.
     */
    private File tempImage;
    /**
     * Reused buffer of chosen recipients, cleared and rebuilt from preferences on each chooser
     * confirm.
     */
    private List<String> recommentLists = new ArrayList<>();
    private final int WEIXIN = 1;
    private final int SINA = 2;
    private final int WEIXIN_CIRCLE = 3;
    private final int QQ = 4;
    /**
     * Recipient name carried from the edit intent until the tag list arrives and callbackTag
     * matches it.
     */
    private String tag = "";
    /**
     * Set from the "flag" extra; a successful publish then raises the shared "isRefresh"
     * preference.
     */
    private boolean flag = false;
    private boolean isShowShared = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_release_deatil;
    }

    /**
     * Reads the "edit" and "recomment" extras here, before initData uses them to choose which
     * prefill runs. All three inputs start enabled, and initRecommentBook locks them later.
     */
    @Override
    protected void initView() {
        permissionsCheckTools = new PermissionsCheckTools(this);
        title = (TextView) findViewById(R.id.titlebar_title);
        move = (LinearLayout) findViewById(R.id.titlebar_clickMove);
        rightText = (TextView) findViewById(R.id.titleBar_rightText);
        imag_back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        bookName = (EditText) findViewById(R.id.relase_detail_bookText);
        author = (EditText) findViewById(R.id.relase_detail_authorText);
        cover = (ImageView) findViewById(R.id.relase_detail_coverImg);
        recommentToWho = (TextView) findViewById(R.id.relase_detail_recommentToWho);
        recomment = (RelativeLayout) findViewById(R.id.relase_detail_recommentItem);
        recpmment_ToItem = (RelativeLayout) findViewById(R.id.relase_detail_recommentToItem);
        addCover = (TextView) findViewById(R.id.relase_detail_clickAddMove);
        recommentWords = (TextView)findViewById(R.id.relase_detail_recommentWords);
        move.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        edit = getIntent().getBooleanExtra("edit", false);
        recommentBook = getIntent().getBooleanExtra("recomment", false);
        bookName.setEnabled(true);
        author.setEnabled(true);
        cover.setEnabled(true);
    }

    @Override
    protected void initData() {

        flag = getIntent().getBooleanExtra("flag", false);

        // The empty recipient entry is put first so that key always exists; with the five other
        // keys, a complete form reaches the six the publish click expects. Edit prefill may
        // overwrite it.
        map.put("recomment", "");
        title.setText("荐书");
        rightText.setText("发 布");
        addCover.setText("点击添加");
        if (edit) {
            initEditRecomment();
        }

        if (recommentBook) {
            initRecommentBook();
            SharedPreferenceUtils.setSharedBooleanData("bookDetail", true);
        }

        // The tag request starts after initEditRecomment has set tag, so callbackTag can match
        // that name against the returned list.
        AccessNetWorkUtil.getInstance().recommentTo(this, callbackTag);
    }

    /**
     * Prefills from a known book: name, author and cover come from the intent and are locked
     * against editing. The remote cover URL goes into imagePath, so publishing sends it without an
     * upload, and getBitmapByte still caches its bytes.
     */
    private void initRecommentBook() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String author1 = intent.getStringExtra("author");
        String pic = intent.getStringExtra("pic");
        bookName.setText(name);
        author.setText(author1);
        bookName.setTextColor(Color.parseColor("#333333"));
        author.setTextColor(Color.parseColor("#333333"));
        bookName.setEnabled(false);
        author.setEnabled(false);
        cover.setEnabled(false);
        map.put("name", name);
        map.put("author", author1);
        if (pic !=null){
            map.put("imagePath",pic);
            Glide.with(this).load(pic).into(cover);
            getBitmapByte(pic);
        }
    }

    /**
     * Prefills every field from an existing recommendation and seeds the chooser preferences, so
     * the recipient dialog and the words screen open with the stored choices.
     */
    private void initEditRecomment() {
        bookName.setEnabled(true);
        author.setEnabled(true);
        cover.setEnabled(true);

        Intent intent = getIntent();

        String name = intent.getStringExtra("name");
        String author1 = intent.getStringExtra("author");
        String pic = intent.getStringExtra("pic");
        String title = intent.getStringExtra("title");
        String detail = intent.getStringExtra("detail");
        // Kept so releaseRecomment calls the edit endpoint with this id instead of creating a new
        // recommendation.
        edit_member_book_id = intent.getStringExtra("member_book_id");
        String recommentStr = intent.getStringExtra("recommentString");
        // No recipient string means no recipients: the caller then puts a null (or stale) array.
        String[] recomment = TextUtils.isEmpty(recommentStr) ? new String[0] : intent.getStringArrayExtra("recomment");
        bookName.setText(name);
        author.setText(author1);
        recommentWords.setText(detail);
        recommentWords.setTextColor(Color.parseColor("#333333"));
        if (!TextUtils.isEmpty(recommentStr)){
            // Stored recipients are joined by "*@", and the label shows them comma-separated, e.g.
            // "A*@B" becomes "A,B".
            String replace = recommentStr.replace("*@", ",");
            recommentToWho.setText(replace);
            recommentToWho.setTextColor(Color.parseColor("#333333"));
            map.put("recomment",recommentStr);
        }

        map.put("name", name);
        map.put("author", author1);
        map.put("detail", detail);
        map.put("title", title);

        // With two entries, the first goes to "chooseOne" and the second to both "chooseTwo" and
        // tag. A single entry only becomes tag, which callbackTag later sorts into one of the two
        // keys.
        if (recomment.length > 1){

            if (!TextUtils.isEmpty(recomment[0])){
                SharedPreferenceUtils.setSharedStringData("chooseOne",recomment[0]);
            }
            if (!TextUtils.isEmpty(recomment[1])){
                SharedPreferenceUtils.setSharedStringData("chooseTwo",recomment[1]);
                tag = recomment[1];
            }

        }else if (recomment.length == 1 && !TextUtils.isEmpty(recomment[0])){
            tag = recomment[0];
        }
        if (pic != null){
            map.put("imagePath", pic);
            Glide.with(this).load(pic).into(cover);
            getBitmapByte(pic);
        }

        // Title and detail are also copied into preferences, where the words screen can pick them
        // up.
        SharedPreferenceUtils.setSharedStringData("title",title);
        SharedPreferenceUtils.setSharedStringData("detail",detail);

        // The prefill may already make the form complete, so the publish button state is refreshed
        // here.
        isShowBtn();
    }

    @Override
    protected void onMyClick() {
        bookName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                map.put("name", s.toString());
                // Dropping the key instead of storing "" keeps isShowBtn and the key count in
                // step.
                if (s.toString().length() == 0) {
                    map.remove("name");
                }
                isShowBtn();
            }
        });
        author.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                map.put("author", s.toString());
                if (s.toString().length() == 0) {
                    map.remove("author");
                }
                isShowBtn();
            }
        });

        imag_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared chooser state before leaving, so it does not carry into the
                // next opening of this screen.
                delectedData();
                finish();
            }
        });
        // Both the label and the cover image open the same photo-source dialog after hiding the
        // keyboard for each text field. MDialog reports the chosen option back through mOnClick.
        addCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bookName.getWindowToken(), 0);

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(author.getWindowToken(), 0);

                MDialog.getInstance().makeCamera(ReleaseDeatilActivity.this, ReleaseDeatilActivity.this);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bookName.getWindowToken(), 0);

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(author.getWindowToken(), 0);

                MDialog.getInstance().makeCamera(ReleaseDeatilActivity.this, ReleaseDeatilActivity.this);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and author are read again from the fields, which puts both keys back even
                // when a field is empty.
                String name = bookName.getText().toString();
                String authorText = author.getText().toString();
                map.put("name", name);
                map.put("author", authorText);

                // Six keys means name, author, title, detail, imagePath and recomment are all
                // present. A cover path containing "http" is a URL already on the server and is
                // sent as is; any other path is a local crop that release uploads first.
                if (map.size() == 6) {
                    String imagePath = map.get("imagePath");
                    if (imagePath.contains("http")){
                        progressDiaolg = DialogUtil.createProgressDiaolg(ReleaseDeatilActivity.this, false);
                        progressDiaolg.show();
                        releaseRecomment(imagePath);
                        return;
                    }
                    progressDiaolg = DialogUtil.createProgressDiaolg(ReleaseDeatilActivity.this, false);
                    progressDiaolg.show();
                    release();
                } else {
                    Toast.makeText(ReleaseDeatilActivity.this, "请完善信息!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseDeatilActivity.this, RecommentWordsActivity.class);
                // Request 10; a result code of 20 carries the title and detail back to
                // onActivityResult.
                startActivityForResult(intent, 10);
            }
        });
        recpmment_ToItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list stays null until the tag request in initData succeeds; until then a tap does
                // nothing.
                if (list != null) {
                    MDialog.getInstance().shwoChoosePeopel(ReleaseDeatilActivity.this, ReleaseDeatilActivity.this, list);
                }
            }
        });
    }

    /**
     * Creates the photo file in the app's external pictures folder under "take_photo", named by
     * the current time in milliseconds plus ".jpg", so each capture gets a fresh file.
     */
    private File createTakePhotoFile() {
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, System.currentTimeMillis() + ".jpg");

    }

    /**
     * Receives clicks from the MDialog dialogs: the recipient chooser's confirm button, the camera
     * option and the gallery option.
     */
    @Override
    public void mOnClick(View view, Object o) {
        switch (view.getId()) {
            case R.id.choose_dialog_true:

                // Recipients are read back from the preferences the chooser wrote, at most
                // chooseOne and then chooseTwo.
                recommentLists.clear();
                StringBuffer sb = new StringBuffer();
                String chooseOne = SharedPreferenceUtils.getSharedStringData("chooseOne");
                String chooseTwo = SharedPreferenceUtils.getSharedStringData("chooseTwo");
                if (!TextUtils.isEmpty(chooseOne)) {
                    recommentLists.add(chooseOne);
                }

                if (!TextUtils.isEmpty(chooseTwo))
                    recommentLists.add(chooseTwo);
                String substring = "";
                if (recommentLists.size() != 0) {
                    // Appends "*@" after each name and then cuts the last two characters: "A" and
                    // "B" give "A*@B*@", which is trimmed to "A*@B".
                    for (int i = 0; i < recommentLists.size(); i++) {
                        String s = recommentLists.get(i);
                        sb.append(s).append("*@");
                    }
                    String s = sb.toString();
                    substring = s.substring(0, s.length() - 2);
                    map.put("recomment", substring);
                }

                // With nothing chosen, the label goes back to the grey placeholder and the
                // recipients are cleared.
                if (recommentLists.size() == 0) {
                    map.put("recomment", "");
                    recommentToWho.setText("我想荐给ta...");
                    recommentToWho.setTextColor(Color.parseColor("#999999"));
                    return;
                }

                String replace = substring.replace("*@", ",");
                recommentToWho.setText(replace);
                recommentToWho.setTextColor(Color.parseColor("#333333"));

                break;
            case R.id.dialog_take_camera:
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempImage = createTakePhotoFile();
                if (!tempImage.exists()) {
                    try {
                        tempImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // From Android N on, file URIs may not be handed to another app, so the camera
                // gets a FileProvider content URI with read and write grants. Older versions take
                // the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoUri = FileProvider.getUriForFile(this, "com.jalvano.onebook", tempImage);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImage));
                }
                // Request 200; the photo is read from tempImage, not from the result intent.
                startActivityForResult(takePhotoIntent, 200);
                break;
            case R.id.dialog_selectionfromphoto:

                // Request 100; the picked image URI is resolved to a path and passed on to the
                // crop screen.
                Intent chooseImageIntent = new Intent(Intent.ACTION_PICK);
                chooseImageIntent.setType("image/*");
                startActivityForResult(chooseImageIntent, 100);

                break;
        }
    }

    /**
     * Handles both new and edited publishes. On "success" it sets result 100 with "isRefresh" when
     * editing, marks the shared "isRefresh" when flag is set, clears chooser state and passes both
     * release screens' names to ActivityTools.removeAty. On "fail" it only shows a toast and
     * closes the progress dialog.
     */
    private OkhttpClientUtil.ResultCallback releaseCallback = new OkhttpClientUtil.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(ReleaseDeatilActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    String response1 = jObject.getString("response");
                    if ("success".equals(response1)) {
                        Toast.makeText(ReleaseDeatilActivity.this, "发表书荐成功!", Toast.LENGTH_SHORT).show();
                        if (progressDiaolg.isShowing()) {
                            progressDiaolg.dismiss();
                        }

                        if (edit) {
                            Intent intent = new Intent(ReleaseDeatilActivity.this, ReleaseDeatilActivity.class);
                            intent.putExtra("isRefresh",true);
                            setResult(100, intent);
                        }

                        if (flag){
                            SharedPreferenceUtils.setSharedBooleanData("isRefresh",true);
                        }
                        delectedData();
                        ActivityTools.removeAty("ReleaseDeatilActivity");
                        ActivityTools.removeAty("ReleaseRecommentActivity");
                    } else if ("fail".equals(response1)) {
                        Toast.makeText(ReleaseDeatilActivity.this, "数据请求失败!", Toast.LENGTH_SHORT).show();
                        if (progressDiaolg.isShowing()) {
                            progressDiaolg.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Stores the recipient tags in list, which enables the chooser. When editing, a non-empty tag
     * found in list is saved as "chooseTwo" with its position as "index" and then cleared; a tag
     * not found is saved as "chooseOne". For tag "B" and list ["A","B"], chooseTwo becomes "B" and
     * index becomes 1.
     */
    private OkhttpClientUtil.ResultCallback callbackTag = new OkhttpClientUtil.ResultCallback<RecommentTag>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(ReleaseDeatilActivity.this, "请求数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(RecommentTag response) {

            LoginUtils.isLogin(ReleaseDeatilActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    list = response.getData().getList();
                    if (edit){
                        boolean have = false;
                        if (list.size() > 0 && !TextUtils.isEmpty(tag)){
                            for (int i = 0; i < list.size(); i++) {
                                String s = list.get(i);
                                if (tag.equals(s)){
                                    SharedPreferenceUtils.setSharedStringData("chooseTwo",tag);
                                    SharedPreferenceUtils.setSharedIntData("index",i);
                                    have = true;
                                    tag = "";
                                }
                            }
                            if (!have){
                                SharedPreferenceUtils.setSharedStringData("chooseOne", tag);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Uploads the cropped cover bytes and then publishes with the server path of the first
     * uploaded image. The width and height sent with the upload come from the bounds of those
     * bytes, read by decodeImag. On upload failure it only shows a toast and closes the progress
     * dialog.
     */
    public void release() {
        byte[] bytes = byteMap.get("byte");
        String imagPath = map.get("imagePath");
        Map<String, List<String>> stringListMap = decodeImag("", bytes);
        if (stringListMap != null) {
            List<String> width = stringListMap.get("width");
            List<String> height = stringListMap.get("height");
            List<String> paths = new ArrayList<>();
            paths.add(imagPath);
            ImageTools.imgUpByte(ReleaseDeatilActivity.this, bytes, paths, height, width, new ImageTools.UploadImgCallback() {
                @Override
                public void onUploading() {

                }

                @Override
                public void onUploadComplete(List<ImageBean> list) {
                    String image_path = list.get(0).getImg_path();
                    releaseRecomment(image_path);
                    Log.e("TAG", "onUploadComplete:上传阿狸成功 " + image_path);
                }

                @Override
                public void onUploadFailed(String reason) {
                    Toast.makeText(ReleaseDeatilActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                }
            });
        }
    }

    private void releaseRecomment(String imag_path) {
        String detail = map.get("detail");
        String title = map.get("title");
        String name = map.get("name");
        String author = map.get("author");
        String recomment = map.get("recomment");
        int type;
        if (!TextUtils.isEmpty(recomment)) {
            type = 3;
        } else {
            type = 1;
        }

        if (edit){
            Log.e("TAG", "releaseRecomment:再次编辑 +detail+"+detail+"+title+"+title+"++1+name+"+name+"+author+"+author+"+recomment+"+recomment+"+img_path+"+imag_path+"+member_book_id+"+edit_member_book_id );
            AccessNetWorkUtil.getInstance().editRecomment(this, detail, title, "" + type, name, author, recomment, imag_path, edit_member_book_id, releaseCallback);
        }else {
            Log.e("TAG", "releaseRecomment:初次编辑 " + map.size());
            AccessNetWorkUtil.getInstance().releaseRecomment(this, detail, title, "" + type, name, author, recomment, imag_path, releaseCallback);
        }

    }


    /**
     * Returns one-entry lists holding the width and height as strings, under "width" and "height".
     * inJustDecodeBounds fills in only the dimensions without building a bitmap, so large images
     * cost no pixel memory.
     */
    private Map<String, List<String>> decodeImag(String imagePath, byte[] bytes) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> wList = new ArrayList<String>();
        List<String> hList = new ArrayList<String>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // only read the image bounds, from the file if a path is given, otherwise from the bytes
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.decodeFile(imagePath, options);
        } else if (bytes != null) {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        wList.add(width + "");
        hList.add(height + "");
        map.put("width", wList);
        map.put("height", hList);

        return map;
    }

    /**
     * Chains the image results: gallery (100) and camera (200) both send a path to the crop screen
     * (50), whose result code 70 sets the cover. The words screen (10 with 20) fills in title and
     * detail. Every result ends by refreshing the publish button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {                     //相册
            Uri uri = data.getData();
            String imagePath = MeImageTools.getPath(this, uri);
            if (!TextUtils.isEmpty(imagePath)) {
                clipeImage(imagePath);
            }

        } else if (requestCode == 200) {
            // A capture is accepted only if tempImage decodes to a bitmap. The file created empty
            // before the capture decodes to null when no photo was written.
            String absolutePath = tempImage.getAbsolutePath();
            if (!TextUtils.isEmpty(absolutePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(absolutePath);
                if (bitmap != null) {
                    clipeImage(absolutePath);
                }
            }
        }

        // REQUEST_CODE is 0, the code used for the permission screen started in onResume. A refusal
        // from that screen shows the "open settings" hint.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                Toast.makeText(this, "权限申请失败,请打开设置!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10 && resultCode == 20) {
            Bundle bundle = data.getBundleExtra("bundle");
            String title1 = bundle.getString("title");
            String detail = bundle.getString("detail");

            // Title and detail must both be present; otherwise both keys are dropped, so the form
            // counts as incomplete.
            if (!TextUtils.isEmpty(title1) && !TextUtils.isEmpty(detail)) {
                map.put("title", title1);
                map.put("detail", detail);
                recommentWords.setText(title1);
                recommentWords.setTextColor(Color.parseColor("#333333"));
            } else {
                map.remove("title");
                map.remove("detail");
            }
        } else if (requestCode == 30 && resultCode == 40) {

        }else if (requestCode == 50 && resultCode == 70){
            // The crop screen returns the image bytes and their file path; without bytes, the
            // cover key is dropped and the button greys out.
            byte[] imageBytes = data.getByteArrayExtra("bitmap");
            String imagePath = data.getStringExtra("imagePath");
            if (imageBytes != null && imageBytes.length > 0){
                map.put("imagePath",imagePath);
                byteMap.put("byte",imageBytes);
                Glide.with(this).load(imageBytes).into(cover);
                addCover.setText("点击更换 ");
            }else {
                map.remove("imagePath");
            }
        }
        isShowBtn();
    }

    /**
     * Request 50; the crop screen answers with result code 70.
     */
    private void clipeImage(String imagePath) {
        Intent intent = new Intent(this, ClipeImageActivity.class);
        intent.putExtra("imagePath", imagePath);
        startActivityForResult(intent, 50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the permission screen or from settings checks
        // again.
        if (permissionsCheckTools.lacksPermissions(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        }
    }

    @Override
    public void callBack(Object o) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears chooser state when the screen is destroyed without a back tap.
        delectedData();
    }

    /**
     * Resets the preference keys the chooser and words screens share: choices and titles go to
     * null, check flags to false and "index" back to -1.
     */
    protected void delectedData() {
        SharedPreferenceUtils.setSharedStringData("chooseOne", null);
        SharedPreferenceUtils.setSharedStringData("chooseTwo", null);
        SharedPreferenceUtils.setSharedStringData("chooseThree", null);
        SharedPreferenceUtils.setSharedBooleanData("checkedTwo", false);
        SharedPreferenceUtils.setSharedBooleanData("checked", false);
        SharedPreferenceUtils.setSharedStringData("title",null);
        SharedPreferenceUtils.setSharedStringData("detail",null);
        SharedPreferenceUtils.setSharedIntData("index",-1);
    }

    /**
     * Enables the publish text only when name, author, title, detail and imagePath are all
     * non-empty; recipients are optional. It returns false in every case, and the callers here
     * ignore the result.
     */
    public boolean isShowBtn() {
        if (!TextUtils.isEmpty(map.get("name")) && !TextUtils.isEmpty(map.get("author")) && !TextUtils.isEmpty(map.get("title"))
                && !TextUtils.isEmpty(map.get("detail")) && !TextUtils.isEmpty(map.get("imagePath"))) {
            rightText.setClickable(true);
            rightText.setTextColor(Color.parseColor("#333333"));
        } else {
            rightText.setClickable(false);
            rightText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        }
        return false;
    }

    /**
     * Loads the remote cover asynchronously and re-encodes it as JPEG at quality 100 into byteMap.
     * Until Glide delivers the image, byteMap has no "byte" entry, unless the user crops a new
     * image first: a late delivery then leaves those bytes alone.
     */
    public void getBitmapByte(String image_path){
        Glide.with(this).load(image_path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null && !byteMap.containsKey("byte")){
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] bytes = bos.toByteArray();
                    byteMap.put("byte",bytes);
                }
            }
        });
    }
}
