/*
 * Collects a shipping address (name, mobile, region, street) and posts it with the stored login
 * token and the device id. save() refuses the form if any trimmed field is blank. It then takes a
 * base form builder from request() and adds the shared fields to it, so a subclass that overrides
 * request() can point the save at another endpoint and add its own fields. On a reply whose
 * "error" is "0", the address book is started afresh and this screen closes. The reply's "data"
 * text is shown as a toast either way.
 */
package com.syrario.carcarhelp.activities.adress;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.base.BaseActivity;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增地址: saves a new shipping address, then shows the address book again. EditorAdressActivity
 * is the same form for an existing address.
 */
public class AddadressActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "AddadressActivity";
    /**
     * Protected so the editing subclass can fill these views after super.onCreate has looked them
     * up.
     */
    protected EditText ed_name, ed_mobile, ed_region, ed_address;
    protected CheckBox cb_default;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addadress);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        ed_region = (EditText) findViewById(R.id.ed_region);
        ed_address = (EditText) findViewById(R.id.ed_address);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
    }

    private void save() {
        String name = ed_name.getText().toString().trim();
        String mobile = ed_mobile.getText().toString().trim();
        String region = ed_region.getText().toString().trim();
        String address = ed_address.getText().toString().trim();
        // The values are trimmed first, so a field holding only spaces counts as blank and no
        // request is sent.
        if (name.equals("") || mobile.equals("") || region.equals("") || address.equals("")) {
            Toast.makeText(getBaseContext(), "请填写完整的地址信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // When no token is stored, the default is the empty string and it is sent as is; this
        // screen does not check login itself.
        String token = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", "");
        // Goes through request() rather than a fixed URL, so a subclass's endpoint and extra
        // fields come first and these are added after them; is_default is "1" when the box is
        // ticked and "0" otherwise.
        request()
                .addParams("token", token)
                .addParams("device", AppUtils.getImieStatus(getBaseContext()))
                .addParams("ship_name", name)
                .addParams("ship_mobile", mobile)
                .addParams("pre_name", region)
                .addParams("address", address)
                .addParams("is_default", cb_default.isChecked() ? "1" : "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "保存地址失败" + e.getMessage());
                        Toast.makeText(getBaseContext(), "网络异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "保存地址!" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "data" text is toasted before the error check, so it shows for a
                            // success message and a server error message alike.
                            Toast.makeText(getBaseContext(), jsonObject.optString("data"), Toast.LENGTH_SHORT).show();
                            // optString gives "" when "error" is missing, so a reply without that
                            // key counts as a failure and the screen stays open.
                            if (jsonObject.optString("error").equals("0")) {
                                // The address book loads its list only when created, so it is
                                // started afresh (CLEAR_TOP closes the old one under this screen).
                                Intent intent = new Intent(getBaseContext(), DeliveryAddressActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Closing here keeps the filled form from reappearing when the
                                // user presses back from the address book.
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only printed; the user sees no toast and
                            // the form stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** The request the form's fields are added to. */
    protected PostFormBuilder request() {
        // Carries only the add endpoint; every field is added by save().
        return OkHttpUtils.post().url(Content.BaseUrl + Content.Addressadd);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes without saving; only the save button sends anything.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.save:
                save();
                break;
        }
    }
}
