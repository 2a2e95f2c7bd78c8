/*
 * Shows the signed-in user's QR code. With no saved token it offers a login dialog and sends no
 * request. Otherwise it posts the token and device value to the qrcode endpoint. When the reply's
 * "error" is "0", createQRCode turns data.url into a 600-pixel square bitmap for the image view. A
 * network failure or any other error value shows a toast instead.
 */
package com.syrario.carcarhelp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My QR code" (Mine tab row "downloade"): the user's own link from Content.qrcode (the app's
 * download link carrying the user's invite id) drawn as a QR code for another phone to scan.
 */
public class QRcodeActivity extends BaseActivity {
    private static String TAG = "QRcodeActivity";
    private ImageView iv_qrcode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    /**
     * Reads the token from the "user_info" preferences on every call, so it reflects the current
     * login state. The request runs asynchronously, and the image is only filled in from the
     * callback.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        // An empty token means nobody is logged in, so it returns before building the request and
        // lets the dialog offer a login.
        if (token.equals("")) {
            show();
            return;
        }
        OkHttpUtils.post()
                .url(Content.BaseUrl + Content.qrcode)
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "网络异常" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" for a missing key, so a reply without "error"
                            // counts as a failure and takes the toast branch.
                            if (jsonObject.optString("error").equals("0")) {
                                // getJSONObject throws JSONException when "data" is not an object;
                                // the catch below then leaves the image view empty.
                                iv_qrcode.setImageBitmap(createQRCode(jsonObject.getJSONObject("data").optString("url"), 600));
                            } else {
                                Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException | WriterException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks ZXing for a size-by-size matrix with the UTF-8 character set, so non-ASCII text
     * encodes, and a quiet zone of one module. Width and height are read back from the matrix
     * rather than taken from size.
     */
    private static Bitmap createQRCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major pixel array, one int per pixel. For w = 600, pixel (x = 5, y = 2) sits at
        // index 2 * 600 + 5 = 1205.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and the rest opaque white, so the bitmap has no
                // transparent areas.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. "Login" opens SignActivity
     * and closes this screen. The negative button only dismisses the dialog, leaving the screen
     * without a code.
     */
    private void show() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(QRcodeActivity.this);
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
