/*
 * Lets the user pick a goods category and describe the item, then returns the choice to the
 * calling screen. A RadioGroup sets a fixed index into the local title array. A LabelsView is
 * filled from a server category list fetched in initData, and clicking a label stores that entry's
 * name and id. postDatas packs the index, label name, label id and typed content into an Intent
 * and finishes with result code 2. datas must be loaded before any label click, because the click
 * handler reads datas by position.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.GoodsTypeInfo;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.donkingliang.labels.LabelsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private static final String TAG = "获取物品详情";
    private LabelsView labelsView;
    private ArrayList<String> goods_type;
    private List<GoodsTypeInfo.DataBean> datas;
    private EditText goods_contens;
    private EditText goods_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_goods_type);
        showNoStatusBarContentview();
        MytitleBar titleBar = new MytitleBar(this);
        titleBar.initTitlebar(findViewById(R.id.title_bar), "选择物品类型");

        radioGroup = (RadioGroup) findViewById(R.id.radio_gr);

        goods_contens = (EditText) findViewById(R.id.goods_contens);
        goods_name=(EditText)findViewById(R.id.goods_name);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Each radio id maps to its entry's index in title, from radio_1 to 0 through
                // radio_9 to 8. An id not listed leaves postion unchanged.
                switch (checkedId) {
                    case R.id.radio_1:
                        postion = 0;
                        Log.e(TAG, "onCheckedChanged: "+ title[0]);
                        break;
                    case R.id.radio_2:
                        postion = 1;
                        Log.e(TAG, "onCheckedChanged: "+ title[1]);
                        break;
                    case R.id.radio_3:
                        postion = 2;
                        Log.e(TAG, "onCheckedChanged: "+ title[2]);
                        break;
                    case R.id.radio_4:
                        postion = 3;
                        Log.e(TAG, "onCheckedChanged: "+ title[3]);
                        break;
                    case R.id.radio_5:
                        postion = 4;
                        Log.e(TAG, "onCheckedChanged: "+ title[4]);
                        break;
                    case R.id.radio_6:
                        postion = 5;
                        Log.e(TAG, "onCheckedChanged: "+ title[5]);
                        break;
                    case R.id.radio_7:
                        postion = 6;
                        Log.e(TAG, "onCheckedChanged: "+ title[6]);
                        break;
                    case R.id.radio_8:
                        postion = 7;
                        Log.e(TAG, "onCheckedChanged: "+ title[7]);
                        break;
                    case R.id.radio_9:
                        postion = 8;
                        Log.e(TAG, "onCheckedChanged: "+ title[8]);
                        break;
                }
            }
        });


        labelsView = (LabelsView) findViewById(R.id.labels);
        goods_type = new ArrayList<>();

        // position indexes datas directly. This works because setLabels received names built from
        // datas in the same order, so clicking the third label reads datas.get(2).
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                Log.e(TAG, "onLabelClick: "+labelText+datas.get(position).getPrice());
                c_goods_name=labelText;
                id=datas.get(position).getId();
            }
        });


        initData();
    }

    /**
     * Stays null until a label is clicked, and is sent as the "id" extra either way.
     */
    String id;

    private void initData() {


        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_cate)).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    Log.e(TAG, "onSuccess: " + response.body());

                    GoodsTypeInfo goodsTypeInfo = MapperUtil.JsonToT(response.body(), GoodsTypeInfo.class);
                    // Any code other than 200 leaves the previous labels and datas in place.
                    if (goodsTypeInfo.getCode() == 200) {
                        datas = goodsTypeInfo.getData();
                        // Clearing first keeps a repeated load from duplicating labels.
                        goods_type.clear();

                        for (int i = 0; i < datas.size(); i++) {
                            goods_type.add(datas.get(i).getName());
                        }
                        labelsView.setLabels(goods_type);

                    }
                } catch (Exception e) {
                    // Any exception while reading the body lands here and shows the parse error
                    // view. This includes getCode being called on a null parse result.
                    Log.e(TAG, "onSuccess: ");
                    showErrorView("解析异常啦");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The exception text is shown both in the error view and as a toast.
                super.onError(response);
                Log.e(TAG, "onError: " + response.getException());
                showErrorView(response.getException().toString());
                TimeToast.show(getApplicationContext(), response.getException().toString());
            }
        });

    }

    String[] title = new String[]{"文件", "证件", "食品", "蛋糕", "生活\n用品", "手机", "电脑", "鲜花", "其他"};
    /**
     * Defaults to 8, the last index of title, so the extra has a value even if no radio button is
     * ever checked.
     */
    private int postion = 8;
    String c_goods_name="";
    /**
     * Called from the layout. The content text goes out as "googscontent", and c_goods_name goes
     * out as "name", which stays empty if no label was clicked. setResult(2, ...) runs before
     * finish so the caller receives the Intent.
     */
    public void postDatas(View view) {
        Intent intent=new Intent();
        intent.putExtra("postion",postion);
        intent.putExtra("name",c_goods_name);
        intent.putExtra("id",id);
        intent.putExtra("googscontent",""+goods_contens.getText().toString());
        setResult(2,intent);
        finish();
    }
}
