/*
 * Loads the signed-in user's existing helper application and the list of helper classes in two
 * separate requests, fills the form from them, and sends edits back as a multipart form. Both
 * request callbacks call selectClass, and it acts only once both replies are in, so the order they
 * arrive in does not matter. The submit button starts disabled and is enabled only after the
 * application has loaded, so oldAddress is always set before postData compares against it. Picked
 * ID photos go through the image picker and then Luban compression, and postData attaches a file
 * only when one was picked.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.bean.GoodshelperInfo;
import com.syrario.carcarhelp.bean.GoodshelperInfo2;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.utils.Global;
import com.syrario.distribution.tools.PicassoImageLoader;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Edit my helper application (the one ApplyHelperActivity sent): name, service range, address,
 * class and, optionally, new ID photos. Sent with ApplyHelperActivity's fields to
 * Content.modifyhelper. lat/lng: the last device fix when the address was changed, else empty
 * (the stored position stays).
 */
public class ModifyHlperActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "ModifyHlperActivity";
    private EditText edit_name, edit_content, edit_address;
    private MaterialSpinner spinner;
    private ImageView idcard_img_1, idcard_img_2;
    private Button btn_modify;
    /**
     * Login token from the "user_info" preferences, read once in onCreate. An empty value means
     * not logged in, and then no request is made.
     */
    private String tokens;
    /**
     * Address as last loaded from the server. selectClass treats it as the "application has
     * loaded" flag, and postData compares the field against it to decide whether to send a new
     * position.
     */
    private String oldAddress;
    /**
     * Class name of the loaded application, matched by name against the class list. It is null
     * when the reply had no class.
     */
    private String oldClass;
    /**
     * Id (not name) of the class sent as user_class. It is set by selectClass or by the spinner
     * listener, and while it is null postData refuses to submit.
     */
    private String className;
    /**
     * Class list from the server. The spinner's items are built from it in the same order, so a
     * spinner position is also an index into this list.
     */
    private List<GoodshelperInfo2.DataBean> classes;
    /**
     * Compressed photos picked in this session. Null means the stored photo is kept. Both are
     * cleared after a successful save.
     */
    private File idcard_file_1, idcard_file_2;
    /**
     * Request codes for the picker. onActivityResult passes them on to setluban, which uses them
     * to decide which side of the ID card a photo belongs to.
     */
    int IMAGE_PICKER_1 = 1;
    int IMAGE_PICKER_2 = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify_helper);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        tokens = sp.getString("token", "");
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_address = (EditText) findViewById(R.id.edit_address);
        spinner = (MaterialSpinner) findViewById(R.id.spinner_good_helper);
        idcard_img_1 = (ImageView) findViewById(R.id.idcard_img_1);
        idcard_img_2 = (ImageView) findViewById(R.id.idcard_img_2);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        findViewById(R.id.iv_left).setOnClickListener(this);
        idcard_img_1.setOnClickListener(this);
        idcard_img_2.setOnClickListener(this);
        btn_modify.setOnClickListener(this);
        // Kept disabled until initDatas has filled the form, so a submit can never run while
        // oldAddress is still null.
        btn_modify.setEnabled(false);
        // The picker is a shared singleton, so its settings are applied here, before any pick can
        // start.
        initImgPicer();
        // With no token only the login dialog appears: neither request runs and the button stays
        // disabled.
        if (tokens.equals("")) {
            show();
        } else {
            getGoodHandClass();
            initDatas();
        }
    }

    //我的申请
    private void initDatas() {
        OkHttpUtils.post().url(Content.getUrl(Content.my_good_helager))
                .addParams("token", tokens)
                .addParams("device", AppUtils.getImieStatus(getBaseContext())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The "data" field holds either an object (the application) or a string; a
                    // login-needed string opens the login dialog instead.
                    JSONObject j = new JSONObject(response.trim());
                    if (j.optString("data").equals("请登录")) {
                        show();
                        return;
                    }
                    // optJSONObject gives null when "data" is a string or is missing. optString
                    // then yields the text, or "null" for a JSON null, or an empty string; those
                    // last two fall back to the "not applied yet" toast.
                    if (j.optJSONObject("data") == null) {
                        // no application yet (or a message from the server)
                        String msg = j.optString("data");
                        Toast.makeText(getBaseContext(), msg.isEmpty() || msg.equals("null") ? "您还没有申请成为车盟员哦" : msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Parsed a second time, now with Gson into the typed bean, once data is known
                    // to be an object.
                    GoodshelperInfo info = new Gson().fromJson(response.trim(), GoodshelperInfo.class);
                    GoodshelperInfo.DataBean d = info.getData();
                    // An object without an address is treated the same as having no application.
                    if (d.getAddress() == null) {
                        Toast.makeText(getBaseContext(), "您还没有申请成为车盟员哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Set before selectClass is called, so that call can pass its guard if the
                    // class list has already arrived.
                    oldAddress = d.getAddress();
                    edit_name.setText(d.getName());
                    edit_content.setText(d.getContent());
                    edit_address.setText(d.getAddress());
                    oldClass = info.getClass_name() == null ? null : info.getClass_name().getName();
                    selectClass();
                    if (d.getIdentity_front() != null) {
                        // Stored photo paths are relative to Content.BaseUrl. If loading fails,
                        // the placeholder image for the front or the back is shown.
                        Picasso.with(ModifyHlperActivity.this).load(Content.BaseUrl + d.getIdentity_front()).error(R.mipmap.zhengmian).into(idcard_img_1);
                    }
                    if (d.getIdentity_back() != null) {
                        Picasso.with(ModifyHlperActivity.this).load(Content.BaseUrl + d.getIdentity_back()).error(R.mipmap.fanmian).into(idcard_img_2);
                    }
                    btn_modify.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //分类
    private void getGoodHandClass() {
        // Sent with no parameters. A network error is ignored: the spinner stays empty and
        // className stays null, so a submit is refused with the choose-class toast.
        OkHttpUtils.post().url(Content.getUrl(Content.good_hand_class)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Parsed only to check that the reply is JSON before it is handed to Gson.
                    new JSONObject(response.trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                GoodshelperInfo2 info = new Gson().fromJson(response.trim(), GoodshelperInfo2.class);
                // A missing or empty list leaves classes null, so selectClass never gets past its
                // guard.
                if (info.getData() == null || info.getData().size() == 0) {
                    return;
                }
                classes = info.getData();
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < classes.size(); i++) {
                    strings.add(classes.get(i).getName());
                }
                spinner.setItems(strings);
                spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        // The position maps straight into classes because the items were built in
                        // list order.
                        className = classes.get(position).getId();
                    }
                });
                // Covers the case where the application reply arrived before this one.
                selectClass();
            }
        });
    }

    /**
     * Once both the classes and the application are here: show the application's class, and keep
     * the shown item's id as the class to send (the spinner does not report its first item).
     */
    private void selectClass() {
        if (classes == null || oldAddress == null) {
            return;
        }
        // The index defaults to 0. With class names [A, B, C] and oldClass "B", the index is 1 and
        // B's id is sent. With oldClass null or "D", the first class is shown and its id is sent.
        // The loop has no break, so if two classes share a name, the last one wins.
        int index = 0;
        for (int i = 0; i < classes.size(); i++) {
            if (oldClass != null && oldClass.equals(classes.get(i).getName())) {
                index = i;
            }
        }
        spinner.setSelectedIndex(index);
        className = classes.get(index).getId();
    }

    private void initImgPicer() {
        // Picks a single image with a square crop: an 800x800 crop frame saved as a 1000x1000
        // output, with a camera entry shown.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.idcard_img_1:
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER_1);
                break;
            case R.id.idcard_img_2:
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER_2);
                break;
            case R.id.btn_modify:
                postData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker returns a different result code, so earlier picks stay untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                // Only the first item is used, which matches the select limit of 1.
                setluban(images.get(0).path, requestCode);
            }
        }
    }

    private void setluban(String imagePath, final int requestCode) {
        // ignoreBy(100) is Luban's size threshold in KB; a smaller file is passed through without
        // compression. The result comes back through the listener.
        Luban.with(getApplicationContext())
                .load(imagePath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // IMAGE_PICKER_1 selects the front; any other code goes to the back. The
                        // preview is decoded from the compressed file, so it shows exactly what
                        // will be uploaded.
                        if (requestCode == IMAGE_PICKER_1) {
                            idcard_file_1 = file;
                            idcard_img_1.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        } else {
                            idcard_file_2 = file;
                            idcard_img_2.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        }
                    }

                    // On failure nothing changes, so the previous pick, or else the stored photo,
                    // remains.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    //提交修改
    private void postData() {
        String address = edit_address.getText().toString().trim();
        // The checks run in this order and stop at the first failure. The name field is not
        // checked, and the content check uses untrimmed text, so spaces alone pass it.
        if (className == null) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }
        if (address.isEmpty()) {
            Toast.makeText(this, "请输入地址哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edit_content.getText().toString().isEmpty()) {
            Toast.makeText(this, "请输入承接范围哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the trimmed text with the last loaded address. For example, with oldAddress "A
        // road" and the field holding "A road ", the two are equal, so lat and lng go as empty
        // strings. Any real edit sends the current device fix from Global.
        boolean moved = !address.equals(oldAddress);
        PostFormBuilder builder = OkHttpUtils.post().url(Content.getUrl(Content.modifyhelper))
                .addParams("token", tokens)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("content", edit_content.getText().toString())
                .addParams("address", address)
                .addParams("name", edit_name.getText().toString())
                .addParams("lat", moved ? Global.getLatitude(this) : "")
                .addParams("lng", moved ? Global.getLongitude(this) : "")
                .addParams("user_class", className);
        // photos only when new ones were picked
        if (idcard_file_1 != null) {
            builder.addFile("identity_front", idcard_file_1.getName(), idcard_file_1);
        }
        if (idcard_file_2 != null) {
            builder.addFile("identity_back", idcard_file_2.getName(), idcard_file_2);
        }
        // Disabled during the upload so a second tap cannot send twice; both callbacks enable it
        // again.
        btn_modify.setEnabled(false);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e.getMessage());
                btn_modify.setEnabled(true);
                Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                btn_modify.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "data" text is shown whatever the outcome.
                    Toast.makeText(getApplicationContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.optString("error").equals("0")) {
                        // Clearing the files stops the same photos from being re-sent on the next
                        // save. Reloading refreshes oldAddress, so later move checks compare
                        // against the address just saved.
                        idcard_file_1 = null;
                        idcard_file_2 = null;
                        initDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show() {
        // The prompt cannot be dismissed by touching outside it. Choosing login opens SignActivity
        // and closes this screen; cancel leaves the form empty with the button disabled.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ModifyHlperActivity.this);
        normalDialog.setMessage("是否前往登录？");
        normalDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getBaseContext(), SignActivity.class));
                finish();
            }
        });
        normalDialog.setNegativeButton("取消", null);
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
