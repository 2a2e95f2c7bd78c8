/*
 * Reuses the add-address form to change an existing address. After the parent has built the form,
 * onCreate retitles it and fills every field from the intent extras. request() sends the save to
 * the edit endpoint with the address's id and aid, and the inherited save() then adds the form
 * fields.
 */
package com.syrario.carcarhelp.activities.adress;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.http.Content;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 编辑地址: the address DeliveryAddressActivity passes in the ad* extras, in the new-address form,
 * saved under its id.
 */
public class EditorAdressActivity extends AddadressActivity {
    /**
     * Read once from the extras and sent with every save; each is null when its extra is absent.
     */
    private String adid, adaid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first, because the parent's onCreate is where the edit fields are looked up.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑地址");
        Intent intent = getIntent();
        adid = intent.getStringExtra("adid");
        adaid = intent.getStringExtra("adaid");
        ed_name.setText(intent.getStringExtra("adname"));
        ed_mobile.setText(intent.getStringExtra("adnum"));
        ed_region.setText(intent.getStringExtra("adpre_name"));
        ed_address.setText(intent.getStringExtra("adaddress"));
        // Comparing from the literal side means a missing extra (null) leaves the box unticked
        // instead of throwing.
        cb_default.setChecked("1".equals(intent.getStringExtra("addefault")));
    }

    @Override
    protected PostFormBuilder request() {
        return OkHttpUtils.post().url(Content.BaseUrl + Content.Addressedit)
                .addParams("id", adid)
                .addParams("aid", adaid);
    }
}
