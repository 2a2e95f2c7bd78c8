/*
 * Collects a rating for an order. order_id, to_uid, head and sex arrive as Intent extras. The tag
 * labels are loaded from the server for the given sex, and the avatar is shown. comment() submits
 * only when a star value and a tag are set; on a parsed reply it toasts the server's message and
 * finishes.
 */
package com.syrario.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrario.carcarhelp.R;
import com.syrario.distribution.Datas.Model.LableInfo;
import com.syrario.distribution.Datas.Model.Messag;
import com.syrario.distribution.Datas.PublicDatas;
import com.syrario.distribution.TitleBar.MytitleBar;
import com.syrario.distribution.base.BaseActivity;
import com.syrario.distribution.tools.MapperUtil;
import com.syrario.distribution.tools.TimeToast;
import com.donkingliang.labels.LabelsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
 private String  TAG="评论界面";
    private LabelsView labels;
    private ArrayList<String> labedatas;
    private List<LableInfo.DataBean> data;
    private RatingBar ratingBar;
    private TextView ratingtext;
    /**
     * Indexed by the rating truncated to int, so its six entries cover ratings 0 to 5; for
     * example, 3.5 becomes index 3. Indexes 0 and 1 hold the same text.
     */
    String[] starts = {"非常不满意，各方面都很差","非常不满意，各方面都很差", "不满意，比较差", "一般，还需要改善", "比较满意，仍可改善", "非常满意，无可挑剔"};

    private EditText content;
    private String order_id;
    private String to_uid;
    private String head;
    private String sex;
    private CircleImageView user_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment);
        showNoStatusBarContentview();
        MytitleBar mytitle = new MytitleBar(this);
        mytitle.initTitlebar(findViewById(R.id.title_bar), "评论");

        labels = (LabelsView) findViewById(R.id.labels);
        labedatas=new ArrayList<>();
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingtext = (TextView) findViewById(R.id.ratingtext);
        content = (EditText) findViewById(com.lzy.widget.R.id.content);

        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                Log.e(TAG, "onLabelClick: " + labelText);
                // Only the last clicked tag is kept; its id comes from data at the same position
                // as the label.
                c_type_id = data.get(position).getId();

            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.e(TAG, "onRatingChanged: " + rating);
               ratingtext.setText(starts[(int) rating]) ;
                // Truncated to int, so a rating of 0 is stored as 0 and passes the check that only
                // rejects -1.
                star = (int) rating;

            }
        });
        user_img = (CircleImageView) findViewById(R.id.user_img);
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        to_uid = intent.getStringExtra("to_uid");
        head=intent.getStringExtra("head");
        sex=intent.getStringExtra("sex");
        // 标签按性别加载，需在读取 sex 之后请求
        initdatas();
        Picasso.with(context).load(PublicDatas.getImgUrl(head)).placeholder(R.drawable.tx).into(user_img);

    }

    private void initdatas() {
        // The sex extra is sent as the "type" parameter, which decides which tags come back.
        OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_get_biaoqian))
                .tag(this)
                .params("type",sex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onSuccess: "+response.body() );
                        LableInfo lableInfo = MapperUtil.JsonToT(response.body(), LableInfo.class);
                        if (lableInfo != null) {
                            data = lableInfo.getData();
                            labedatas.clear();
                            // Labels are added in data order so that a clicked position indexes
                            // data correctly.
                            for (int i=0;i<data.size();i++){
                                labedatas.add(data.get(i).getContent());
                            }
                            labels.setLabels(labedatas);
                        }
                    }
                });
    }
    /**
     * c_type_id stays null and star stays -1 until the user picks a tag or a rating; dataJudge
     * tests these two values.
     */
    String c_type_id;
    int star = -1;

    public void comment(View view) {
      dataJudge();
        // On failure, ERR holds the prompt that dataJudge wrote.
        if (!dataJudge()) {
            TimeToast.show(this, ERR);

        } else {
            OkGo.<String>post(PublicDatas.getUrl(PublicDatas.Url_comment))
                    .tag(this)
                    .params("order_id", order_id)
                    .params("to_uid", to_uid)
                    .params("c_type_id", c_type_id)
                    .params("star", "" + star)
                    .params("content", content.getText().toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, "onSuccess: "+response.body() );
                            Messag messag = MapperUtil.JsonToT(response.body(), Messag.class);
                            // If the reply does not parse, nothing is shown and the screen stays
                            // open.
                            if (messag != null) {
                                TimeToast.show(getApplicationContext(),messag.getMsg());
                                finish();

                            }
                        }
                    });
        }
    }

    String ERR = "";

    /**
     * Checks the star first and the tag second, and returns true only when both are set. For
     * example, star 4 with no tag sets ERR to the tag prompt and returns false.
     */
    private boolean dataJudge() {
        boolean result = false;
        if (star == -1) {
            ERR = "请评星哦";
        } else if (c_type_id == null) {
            ERR = "请选择标签哦";
        } else {
            result = true;
        }
        return result;
    }

    public void to_user_info(View view) {
        //跳转到被评论人的用户界面

        Intent intent = new Intent(getApplicationContext(), NewUserActivity.class);
        // Opens NewUserActivity for the person being rated, passing to_uid as a string extra.
        intent.putExtra("to_uid",""+to_uid);
        startActivity(intent);
    }
}
