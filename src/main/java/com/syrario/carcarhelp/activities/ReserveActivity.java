/*
 * Lets the user write a booking request for the shop whose id comes from Utils.getShop_id, attach
 * up to three pictures picked from an album picker, and post the request to the reserve endpoint.
 * Tapping tv_yuding opens the picker with the current selection pre-checked. onActivityResult
 * copies the chosen paths into mImageList, which is the same list the horizontal RecyclerView
 * adapter displays. Tapping yuding reads the stored token, checks for a login and for non-empty
 * text, then sends one multipart POST whose file parts match the number of paths. A successful
 * reply clears the text and the pictures, and reply code 1003 or a missing token shows the login
 * dialog.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.adapter.UsersRecyclerAdapter;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.service.Utils;
import com.syrario.carcarhelp.utils.AppUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumWrapper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定页面
 */
public class ReserveActivity extends BaseActivity implements View.OnClickListener {
    private static final int GALLEPY_REQUEST_CODE = 1;
    /**
     * Holds the selected picture paths. The same list object is later handed to the adapter, so it
     * is only ever cleared and refilled in place, never reassigned.
     */
    private ArrayList<String> mImageList = null;
    /**
     * Stays false until the first picker result creates the adapter, so imageAdapter is null before
     * that.
     */
    private boolean adapterCreated = false;
    private ImageView iv_left;
    private ImageView iv_right;
    private RecyclerView rcl_reserve;
    private EditText ed_content;
    private UsersRecyclerAdapter imageAdapter;
    private Button yuding;
    /**
     * Read once in initView; a later change made through Utils is not picked up while this
     * activity is alive.
     */
    private String shop_id;
    private static final String TAG = "预定";
    /**
     * One dialog is shared by all four submit branches, and every reply path in those branches
     * closes it.
     */
    ProgressDialog progressDialog;
    private static int num = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        initView();
    }

    private void initView() {
        // shop_id is sent as-is in every request, so a null here reaches the request builder as a
        // null parameter value.
        shop_id = Utils.getShop_id();
        Log.e(TAG, "=================>" + shop_id);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        ed_content = (EditText) findViewById(R.id.ed_content);
        rcl_reserve = (RecyclerView) findViewById(R.id.rcl_reserve);
        yuding = (Button) findViewById(R.id.yuding);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right.setVisibility(View.GONE);
        yuding.setOnClickListener(this);
        // tv_yuding is not kept in a field; it only serves as the click target that opens the
        // picker.
        findViewById(R.id.tv_yuding).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Being cancelable lets the user close the dialog with back; nothing in this class cancels
        // the request itself, so its reply is still handled afterwards.
        progressDialog.setCancelable(true);
        mImageList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout shows the selected thumbnails in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_reserve.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_yuding:
                // selectCount(3) caps the selection at three, which lines up with the three upload
                // branches below. checkedList passes the current paths so that reopening the
                // picker edits the existing selection instead of starting over.
                AlbumWrapper album = Album.album(this)
                        .title("图库")
                        .selectCount(3)
                        .columnCount(4)
                        .camera(true)
                        .checkedList(mImageList);
                // 999 is the request code that onActivityResult checks for; results with any other
                // code are ignored there.
                album.start(999);
                break;
            case R.id.yuding:
                //提交
                SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                // An empty string is the default when no login has been stored, and that empty
                // value is what the check below treats as not logged in.
                String token = sp.getString("token", "");
                // Only whether a token exists is logged, never its value.
                Log.e(TAG, "token=======>" + (token.equals("") ? "" : "***") + "!!!");
                Log.e(TAG, "shopid======>" + shop_id);
                // The login check comes first, so a user who is not logged in gets the login
                // dialog even when the text box is also empty.
                if (token.equals("")) {
                    //未登录
                    denglu();
                } else if (ed_content.getText().toString().equals("")) {
                    Toast.makeText(getBaseContext(), "请输入文字描述！", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<File> imgslist = new ArrayList<>();
                    File image2 = null;
                    File image1 = null;
                    File image3 = null;
                    // The loop body ignores i, so any number of passes gives the same result:
                    // image1 is the first path, image2 the second and image3 the third, each set
                    // only when the list is long enough to have it.
                    for (int i = 0; i < mImageList.size(); i++) {
                        if (mImageList.size() >= 1) {
                            if (mImageList.size() == 1) {
                                image1 = new File(mImageList.get(0));
                            } else if (mImageList.size() == 2) {
                                image1 = new File(mImageList.get(0));
                                image2 = new File(mImageList.get(1));
                            } else if (mImageList.size() == 3) {
                                image1 = new File(mImageList.get(0));
                                image2 = new File(mImageList.get(1));
                                image3 = new File(mImageList.get(2));
                            }
                        }
                    }
                    // Branches on the picture count: 0, 1, 2 or 3. These are the only counts the
                    // picker can return given selectCount(3), and each branch sends the same text
                    // fields plus that many file parts.
                    if(mImageList.size()<1){
                        // The title is set on every submit because the dialog object is reused
                        // across submissions.
                        progressDialog.setTitle("正在提交，请稍后...");
                        progressDialog.show();
                        Log.e(TAG, "token: ***");
                        Log.e(TAG, "type: "+1);
                        // The device value is computed once for this log line and again for the
                        // request parameter.
                        Log.e(TAG, "device: "+AppUtils.getImieStatus(getBaseContext()));
                        Log.e(TAG, "shop_id: "+shop_id);
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        //如果无选择图片
                        OkHttpUtils.post()
                                .url(Content.BaseUrl + Content.reserve)
                                .addParams("token", token)
                                .addParams("type", "1")
                                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                                .addParams("shop_id", shop_id)
                                .addParams("content", ed_content.getText().toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e(TAG, "请求失败" + call.toString() + e.getMessage());
                                        Toast.makeText(getBaseContext(), "网络错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        // cancel closes the dialog the same way dismiss does here,
                                        // since no cancel listener is set on it.
                                        progressDialog.cancel();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e(TAG, "请求成功" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // "0" marks success. Because optString yields an empty
                                            // string for a missing key, a reply with no "error"
                                            // field lands in the final else and toasts its "data"
                                            // text.
                                            if (jsonObject.optString("error").equals("0")) {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                                                // setText(null) empties the description so the next
                                                // booking starts blank.
                                                ed_content.setText(null);
                                                // Clearing the shared list and then notifying the
                                                // adapter empties the thumbnail row. imageAdapter is
                                                // still null if the picker never returned a result,
                                                // hence the null check.
                                                mImageList.clear();
                                                if (imageAdapter != null) {
                                                    imageAdapter.notifyDataSetChanged();
                                                }

                                                progressDialog.dismiss();
                                            } else if (jsonObject.optString("error").equals("1003")) {
                                                // Code 1003 routes to the login dialog. The text and
                                                // pictures are kept, so the user can resubmit after
                                                // logging in.
                                                denglu();
                                                progressDialog.cancel();
                                            } else {
                                                progressDialog.cancel();
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            // If the reply is not valid JSON the stack trace is
                                            // printed and the progress dialog stays up until the
                                            // user cancels it.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }else if (mImageList.size() == 1) {
                        //上传一张照片

                        progressDialog.setTitle("正在提交，请稍后...");
                        // Shown before the request is sent and closed in every callback path
                        // except a JSON parse failure.
                        progressDialog.show();

                        Log.e(TAG, "token: ***");
                        Log.e(TAG, "type: "+1);
                        Log.e(TAG, "device: "+AppUtils.getImieStatus(getBaseContext()));
                        Log.e(TAG, "shop_id: "+shop_id);
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        // Every file part is sent under the field name "img[]" with the file name
                        // "name.png", whatever the picture's real name or format.
                        Log.e(TAG, "img[]: "+"name.png");
                        // Same request as the text-only branch plus one file part built from
                        // image1, which the loop above set to the first selected path.
                        OkHttpUtils.post()
                                .url(Content.BaseUrl + Content.reserve)
                                .addParams("token", token)
                                .addParams("type", "1")
                                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                                .addParams("shop_id", shop_id)
                                .addParams("content", ed_content.getText().toString())
                                .addFile("img[]", "name.png", image1)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e(TAG, "请求失败" + call.toString() + e.getMessage());
                                        Toast.makeText(getBaseContext(), "网络错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        progressDialog.cancel();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e(TAG, "请求成功" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.optString("error").equals("0")) {
                                                // This branch and the two below show the server's
                                                // message with LENGTH_LONG, while the text-only
                                                // branch uses LENGTH_SHORT.
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                ed_content.setText(null);
                                                mImageList.clear();
                                                if (imageAdapter != null) {
                                                    imageAdapter.notifyDataSetChanged();
                                                }

                                                // Success closes the dialog with cancel, whereas the
                                                // text-only branch uses dismiss; with no cancel
                                                // listener set, the two have the same effect here.
                                                progressDialog.cancel();
                                            } else if (jsonObject.optString("error").equals("1003")) {
                                                //token过期
                                                denglu();
                                                // The login dialog is shown first and the progress
                                                // dialog is closed right after, so only the login
                                                // prompt stays on screen.
                                                progressDialog.cancel();
                                            } else {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();
                                                progressDialog.cancel();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else if (mImageList.size() == 2) {
                        //上传两张照片

                        progressDialog.setTitle("正在提交，请稍后...");
                        // For two pictures the request carries two parts, both named "img[]" and
                        // "name.png": image1 from the first path, then image2 from the second, in
                        // selection order.
                        progressDialog.show();

                        Log.e(TAG, "token: ***");
                        Log.e(TAG, "type: "+1);
                        Log.e(TAG, "device: "+AppUtils.getImieStatus(getBaseContext()));
                        Log.e(TAG, "shop_id: "+shop_id);
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        Log.e(TAG, "img[]: "+"name.png");
                        Log.e(TAG, "img[]: "+"name.png");
                        OkHttpUtils.post()
                                .url(Content.BaseUrl + Content.reserve)
                                .addParams("token", token)
                                .addParams("type", "1")
                                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                                .addParams("shop_id", shop_id)
                                .addParams("content", ed_content.getText().toString())
                                .addFile("img[]", "name.png", image1)
                                .addFile("img[]", "name.png", image2)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e(TAG, "请求失败" + call.toString() + e.getMessage());
                                        // A network failure shows the exception message in the
                                        // toast and keeps the text and pictures for a retry.
                                        Toast.makeText(getBaseContext(), "网络错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        progressDialog.cancel();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e(TAG, "请求成功" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.optString("error").equals("0")) {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();

                                                ed_content.setText(null);
                                                // The list is cleared in place, so the adapter that
                                                // holds it sees the empty list once it is notified.
                                                mImageList.clear();
                                                if (imageAdapter != null) {
                                                    imageAdapter.notifyDataSetChanged();
                                                }

                                                progressDialog.cancel();
                                            } else if (jsonObject.optString("error").equals("1003")) {
                                                // Code 1003 is handled the same way in all four
                                                // branches: show the login dialog, then close the
                                                // progress dialog.
                                                denglu();
                                                progressDialog.cancel();
                                            } else {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();

                                                progressDialog.cancel();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } else if (mImageList.size() == 3) {
                        //上传三张照片

                        progressDialog.setTitle("正在提交，请稍后...");
                        // For three pictures the parts are image1, image2 and image3 in selection
                        // order. That is the most the picker allows, so there is no branch for
                        // more.
                        progressDialog.show();

                        Log.e(TAG, "token: ***");
                        Log.e(TAG, "type: "+1);
                        Log.e(TAG, "device: "+AppUtils.getImieStatus(getBaseContext()));
                        Log.e(TAG, "shop_id: "+shop_id);
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        Log.e(TAG, "content: "+ed_content.getText().toString());
                        Log.e(TAG, "img[]: "+"name.png");
                        Log.e(TAG, "img[]: "+"name.png");
                        Log.e(TAG, "img[]: "+"name.png");
                        OkHttpUtils.post()
                                .url(Content.BaseUrl + Content.reserve)
                                .addParams("token", token)
                                .addParams("type", "1")
                                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                                .addParams("shop_id", shop_id)
                                .addParams("content", ed_content.getText().toString())
                                .addFile("img[]", "name.png", image1)
                                .addFile("img[]", "name.png", image2)
                                .addFile("img[]", "name.png", image3)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e(TAG, "请求失败" + call.toString() + e.getMessage());
                                        Toast.makeText(getBaseContext(), "网络错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        // Cancelling the dialog on error lets the user tap submit
                                        // again without leaving the page.
                                        progressDialog.cancel();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e(TAG, "请求成功" + response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.optString("error").equals("0")) {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();

                                                ed_content.setText(null);
                                                mImageList.clear();
                                                if (imageAdapter != null) {
                                                    imageAdapter.notifyDataSetChanged();
                                                }

                                                // Clearing the text and the pictures only on success
                                                // means that a failed or rejected submit keeps the
                                                // user's input.
                                                progressDialog.cancel();
                                            } else if (jsonObject.optString("error").equals("1003")) {
                                                denglu();
                                                progressDialog.cancel();
                                            } else {
                                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_LONG).show();

                                                progressDialog.cancel();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }


                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick with request code 999 is handled; backing out of the picker leaves
        // the current selection untouched.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = Album.parseResult(data);
            // The list is refilled in place rather than replaced, so an adapter that already holds
            // this list shows the new paths after notify. Example: choosing two pictures after an
            // earlier three leaves exactly those two.
            mImageList.clear();
            for (int i = 0; i < pathList.size(); i++) {
                mImageList.add(pathList.get(i));
            }
            // The first result creates the adapter around mImageList and attaches it; later
            // results only notify it, and adapterCreated records which case applies.
            if (adapterCreated) {
                imageAdapter.notifyDataSetChanged();
            } else {
                imageAdapter = new UsersRecyclerAdapter(mImageList, this);
                rcl_reserve.setAdapter(imageAdapter);
                adapterCreated = true;
            }
        }
    }


    /**
     * 图片转字符串
     **/
    public static String convertIconToString(Bitmap bitmap) {
        // Encodes the bitmap as PNG into memory and returns it as Base64 text. PNG is lossless, so
        // Android ignores the quality value of 40.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩成PNG编码
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        // Base64.DEFAULT inserts line breaks into the output, so the returned string spans several
        // lines for any sizeable image.
        return Base64.encodeToString(appicon, Base64.DEFAULT);

    }

    //未登录提示对话框
    private void denglu() {
        // Builds a login prompt that cannot be dismissed by back or an outside tap, so the user
        // must pick one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getBaseContext(), SignActivity.class);
                // Before opening SignActivity the stored "category_id" and "category_name" are
                // removed from user_info; the "token" entry is not touched here.
                SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove("category_id");
                edit.remove("category_name");
                // commit writes synchronously, so the removals are on disk before SignActivity
                // starts and reads the same preferences.
                edit.commit();
                startActivity(intent);
            }
        });
        // The negative button only closes the dialog and leaves the user on this page with the
        // input intact.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
