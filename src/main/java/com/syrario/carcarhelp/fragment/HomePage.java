/*
 * Home screen fragment that fetches the index data once its view exists and shows it as an ad
 * banner, a new-goods grid and a star-store list, and sends taps on its header and shortcut views
 * to other screens. onCreateView inflates the layout and binds the fields, then onViewCreated
 * calls init, which makes this fragment the click listener, builds the spinner dialog and starts
 * getHttp. The response callback builds all three adapters from one parsed HomePageBean, whose
 * lists also back the item-click handlers. onDestroyView clears the bound fields, which is why the
 * callback checks for a view before touching them.
 */
package com.syrario.carcarhelp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrario.carcarhelp.R;
import com.syrario.carcarhelp.activities.ClassifyActivity;
import com.syrario.carcarhelp.activities.DetailActivity;
import com.syrario.carcarhelp.activities.HomeActivity;
import com.syrario.carcarhelp.activities.RescueListAcitivty;
import com.syrario.carcarhelp.activities.SearchActivity;
import com.syrario.carcarhelp.activities.StoreActivity;
import com.syrario.carcarhelp.activities.im.EaseConversationListActivity;
import com.syrario.carcarhelp.activities.logn.SignActivity;
import com.syrario.carcarhelp.activities.shop.GoodHelperActivity;
import com.syrario.carcarhelp.activities.shop.StoreListdActivity;
import com.syrario.carcarhelp.adapter.NewGoodsAdapter;
import com.syrario.carcarhelp.adapter.StartStoreAdapter;
import com.syrario.carcarhelp.bean.HomePageBean;
import com.syrario.carcarhelp.http.Content;
import com.syrario.carcarhelp.utils.AppUtils;
import com.syrario.carcarhelp.view.MyGridView;
import com.syrario.carcarhelp.view.MyListView;
import com.syrario.distribution.Datas.LocalDataSp;
import com.syrario.distribution.Datas.PublicDatas;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomePage extends Fragment implements View.OnClickListener {
    /**
     * Filled with the default display's metrics in onViewCreated.
     */
    private DisplayMetrics dm;
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_right_message)
    TextView messege;

    @InjectView(R.id.search)
    TextView search;
    @InjectView(R.id.banner)
    com.sivin.Banner banner;                //轮播

    @InjectView(R.id.mgv_new_goods)
    MyGridView mgvNewGoods;
    private NewGoodsAdapter newGoodsAdapter;
    @InjectView(R.id.mlv_star_store)
    MyListView mlvStarStore;            //明星店铺
    private StartStoreAdapter adapter;

    @InjectView(R.id.jiuyuan)
    View jiuyuan;                  //救援
    @InjectView(R.id.shop)
    View shop;                          //商城
    @InjectView(R.id.food)
    View food;
    @InjectView(R.id.more1)
    TextView more1;
    @InjectView(R.id.more2)
    TextView more2;
    @InjectView(R.id.news)
    View news;
    /**
     * Shared by the onClick branches; each branch overwrites it before starting an activity.
     */
    Intent intent;
    private ProgressDialog m_pDialog;  //等待框

    /**
     * Advertisement list from the latest response, handed straight to the banner adapter as its
     * data.
     */
    private List<HomePageBean.DataEntity.AdvEntity> imagesUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root view gets no layout params from container.
        View view = inflater.inflate(R.layout.fragment_home_page, null);
        // The translucent status and navigation flags are added to the host activity's window, so
        // they affect the whole activity, not just this fragment; below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //黄油刀注入
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dm = new DisplayMetrics();//创建DisplayMetrics对象。
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//得到屏幕相关参数。
        String resolution = "手机屏幕分辨率为:" + dm.widthPixels + "* " + dm.heightPixels;
        // init reads the bound fields, so it has to run after onCreateView has injected them.
        init();
    }

    private void init() {
        ivLeft.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        messege.setVisibility(View.VISIBLE);

        ivLeft.setImageResource(R.drawable.list);

        ivLeft.setOnClickListener(this);
        messege.setOnClickListener(this);
        search.setOnClickListener(this);
        jiuyuan.setOnClickListener(this);
        shop.setOnClickListener(this);
        food.setOnClickListener(this);
        news.setOnClickListener(this);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);

        // One dialog per view: getHttp shows it and both callbacks dismiss it, and a touch outside
        // it does not close it while the request runs.
        m_pDialog = new ProgressDialog(getContext());
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCanceledOnTouchOutside(false);
        getHttp();
    }

    /*访问网络*/
    public void getHttp() {
        m_pDialog.setMessage("");
        m_pDialog.show();
        //获取首页推荐
        OkHttpUtils.post()
                .url(AppUtils.URL + "/api/user/index")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                m_pDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed before the view check, so it is hidden even when the
                // page has already gone.
                m_pDialog.dismiss();
                if (getView() == null) return;// 页面已不在，丢弃这次的结果
                // The parsed bean is kept final so the item-click listeners below can read its
                // lists long after this callback returns.
                final HomePageBean homePageBean = HomePageBean.fromJson(response);
                imagesUrl = homePageBean.getData().getAdv();
                // Holds only the image paths for the two log lines; the banner works from the
                // entity list instead.
                List<String> iamgeUrl = new ArrayList<String>();
                if (homePageBean.getData().getAdv() != null) {
                    for (int i = 0; i < homePageBean.getData().getAdv().size(); i++) {
                        iamgeUrl.add(homePageBean.getData().getAdv().get(i).getImg());
                    }
                    Log.e("banner", "==========>1" + iamgeUrl.toString());
                }
                Log.e("banner", "==========>2" + iamgeUrl.toString());
                // Each banner page binds one AdvEntity: bindTips sets no text, and bindImage
                // stretches the image to fill the view and loads Content.BaseUrl followed by the
                // entity's img path, so a path of a/1.jpg loads Content.BaseUrl + a/1.jpg.
                com.sivin.BannerAdapter<HomePageBean.DataEntity.AdvEntity> banneradapter = new com.sivin.BannerAdapter<HomePageBean.DataEntity.AdvEntity>(imagesUrl) {
                    @Override
                    protected void bindTips(TextView tv, HomePageBean.DataEntity.AdvEntity homeBanner) {

                    }

                    @Override
                    public void bindImage(ImageView imageView, HomePageBean.DataEntity.AdvEntity homeBanner) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(Content.BaseUrl + homeBanner.getImg(), imageView);
                    }
                };
                // notifiDataHasChanged is called after the adapter is attached so the banner is
                // told about the pages it now holds.
                banner.setBannerAdapter(banneradapter);
                banner.notifiDataHasChanged();

                // A new adapter is built on each response, replacing any earlier one along with
                // its listener.
                newGoodsAdapter = new NewGoodsAdapter(getContext(), homePageBean.getData().getNew_goods());
                mgvNewGoods.setAdapter(newGoodsAdapter);
                mgvNewGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // position indexes the same new_goods list the adapter was built from, so
                        // tapping item 2 opens the goods at index 2 of that list; the activity is
                        // started with request code 1.
                        intent.putExtra("detailID", homePageBean.getData().getNew_goods().get(position).getId());
                        startActivityForResult(intent, 1);
                    }
                });
                adapter = new StartStoreAdapter(getContext(), homePageBean.getData().getShop());
                mlvStarStore.setAdapter(adapter);
                mlvStarStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), StoreActivity.class);
                        // The shop id comes from the same shop list the adapter shows, indexed by
                        // position; shopsize is sent as the string "0" on every tap.
                        intent.putExtra("shopid", homePageBean.getData().getShop().get(position).getId());
                        intent.putExtra("shopsize", "0");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; a response arriving later finds getView() null and returns
        // before reaching them.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id: shop and more1 both open ClassifyActivity, and the news and message
        // entries first check for a stored token.
        switch (v.getId()) {
            case R.id.iv_left:
                // The cast assumes HomeActivity hosts this fragment; any other host fails here
                // with a ClassCastException.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showPup();
                break;
            case R.id.shop:
                intent = new Intent(getActivity(), ClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.jiuyuan:
                intent = new Intent(getActivity(), RescueListAcitivty.class);
                startActivity(intent);
                break;
            case R.id.news:
                // This token comes from LocalDataSp under "Token", a different store from the one
                // the message entry reads below. When one is present it is copied to the static
                // PublicDatas.TOKEN and a show_pop flag is saved before the distribution
                // MainActivity starts.
                String tcsstoken = LocalDataSp.getUserData(getContext(), "Token");
                if (tcsstoken.equals("")) {
                    denglu();
                } else {
                    PublicDatas.TOKEN = tcsstoken;
                    LocalDataSp.putUserdata(getContext(), "show_pop", "show_true");
                    intent = new Intent(getActivity(), com.syrario.distribution.activity.MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.food:
                intent = new Intent(getActivity(), GoodHelperActivity.class);
                startActivity(intent);
                break;
            case R.id.more1:
                intent = new Intent(getActivity(), ClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.more2:
                intent = new Intent(getActivity(), StoreListdActivity.class);
                startActivity(intent);
                break;
            case R.id.search:
                intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_right_message:
                // Reads "token" from the private user_info preferences with an empty default, so a
                // missing entry leads to the login prompt just like an empty one; otherwise the
                // conversation list opens.
                final SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String token = sp.getString("token", "");
                // only whether a token is present is logged, never its value
                Log.e(getTag(), "token=======>" + (token.equals("") ? "" : "***") + "!!!");
                if (token.equals("")) {
                    denglu();
                } else {
                    intent = new Intent(getActivity(), EaseConversationListActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Asks whether to go and log in: confirming opens SignActivity, cancelling only closes the
     * dialog, and since it is not cancelable the back key cannot dismiss it, so one of the two
     * buttons must be pressed.
     */
    private void denglu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("你还没有登录");
        builder.setMessage("是否前往登录？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), SignActivity.class);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Adapts Universal Image Loader to the com.youth.banner loader type: path must be a String,
     * else the cast throws, and it is appended to AppUtils.URL rather than the Content.BaseUrl the
     * banner adapter above uses.
     */
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoader.getInstance()
                    .displayImage(AppUtils.URL +
                            (String) path, imageView);
        }
    }
}
