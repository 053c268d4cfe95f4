/*
 * Shows one pet hospital's detail screen, built entirely from Intent extras: banner images, name,
 * city, distance, address, phone, rating level, price, insured flag and an optional facilities and
 * introduction section. onCreate first binds every view in requestShareStatus. loadData then fills
 * those views and wires the phone, banner-page and banner-click handlers, and setListeners routes
 * the back and insured views to onClick. Because loadData writes into the views bound earlier,
 * that order must be kept. A banner click opens an image viewer over the same image list the
 * banner shows.
 */
package com.dp.chongpet.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.CallUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import api.ApiUrls;

/**
 * 医院
 */
public class PetHospitalActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView cityView;
    private TextView locationView;
    private TextView addressView;
    private TextView facilityView;
    private LinearLayout facilityLayout;
    private TextView introView;
    private LinearLayout introLayout;
    private TextView phoneButton;
    /**
     * Image paths from the banner extra, shared by the banner, the page-index text and the image
     * viewer opened on click.
     */
    private List<String> bannerImages;
    private String title;
    private String city;
    private String location;
    private String address;
    private String phone;
    /**
     * Rating as text: an empty value falls back to AppConfig.density, and any other value goes
     * through AppUtils.parseRoundedFloat.
     */
    private String level;
    /**
     * Sent as the pid query parameter when the insured view opens the product web page.
     */
    private String hospitalCode;
    private String price;

    private Banner banner;
    /**
     * Shows the current banner position as current over total, starting at 1.
     */
    private TextView bannerIndex;

    private LinearLayout ratingLayout;
    private TextView ratingHint;
    private RatingBar ratingBar;
    private TextView insuredView,priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_hospital);
        requestShareStatus();
        loadData();
        setListeners();
    }

    /**
     * Despite its name, this only looks up and stores the screen's views; it must run before
     * loadData and setListeners, which use these fields.
     */
    private void requestShareStatus() {
        facilityView = (TextView) findViewById(R.id.tv_facility);
        facilityLayout = (LinearLayout) findViewById(R.id.tv_facilitys);
        introView = (TextView) findViewById(R.id.tv_introduce);
        introLayout = (LinearLayout) findViewById(R.id.tv_introduces);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        cityView = (TextView) findViewById(R.id.tv_city);
        locationView = (TextView) findViewById(R.id.tv_location);
        addressView = (TextView) findViewById(R.id.tv_address);
        banner = (Banner) findViewById(R.id.banner);
        phoneButton = (TextView) findViewById(R.id.btn_phone);
        ratingLayout = (LinearLayout) findViewById(R.id.wifi1);
        ratingHint = (TextView) findViewById(R.id.wifi2);
        ratingBar = (RatingBar) findViewById(R.id.mr_bar);
        insuredView = (TextView) findViewById(R.id.quick_Insured);
        bannerIndex = (TextView) findViewById(R.id.banner_dex);
        priceView=(TextView)findViewById(R.id.price);
    }

    // 设置需要显示的数据
    private void loadData() {
        // The catch at the end does nothing, so an exception at any step skips every step after
        // it, including the banner setup and the click handlers.
        try{
        bannerImages = (List<String>) getIntent().getSerializableExtra("banner");
        title = getIntent().getStringExtra("title");
        city = getIntent().getStringExtra("city");
        location = getIntent().getStringExtra("location");
        address = getIntent().getStringExtra("address");
        phone = getIntent().getStringExtra("phone");
        level = getIntent().getStringExtra("level");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        price=getIntent().getStringExtra("price");
        boolean flag = getIntent().getBooleanExtra("flag",false);
        boolean isInsured = getIntent().getBooleanExtra("isInsured",false);

            Float f;
            // Picks the rating bar value, which is used only when flag is false; level must be
            // non-null here because equals is called on it.
            if(level.equals("")){
                f= AppConfig.density;

            }else{
                f = AppUtils.parseRoundedFloat(level);
            }

        if(isInsured){
            insuredView.setVisibility(View.VISIBLE);
        } else {
            insuredView.setVisibility(View.GONE);
        }

            priceView.setText(price+"起");


        // flag selects between two layouts. True shows the facilities and introduction texts from
        // the equipment and intro extras, hides the rating rows and sets the bar to 5. False hides
        // those sections and shows the rating rows with the value chosen above.
        if(flag){
            facilityLayout.setVisibility(View.VISIBLE);
            facilityView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.VISIBLE);
            facilityView.setText(""+getIntent().getStringExtra("equipment"));
            introView.setText(""+getIntent().getStringExtra("intro"));

            ratingLayout.setVisibility(View.GONE);
            ratingHint.setVisibility(View.GONE);
            ratingBar.setRating(5);

        } else {
            facilityLayout.setVisibility(View.GONE);
            facilityView.setVisibility(View.GONE);
            introView.setVisibility(View.GONE);
            introLayout.setVisibility(View.GONE);

            ratingLayout.setVisibility(View.VISIBLE);
            ratingHint.setVisibility(View.VISIBLE);
            ratingBar.setRating(f);
        }


        // When a time extra is present it is appended to the name in parentheses; the toolbar
        // title below always uses the plain title.
        if(AppUtil.isNullOrEmpty(getIntent().getStringExtra("time"))){
            nameView.setText(title);
        } else {
            nameView.setText(title+" ("+getIntent().getStringExtra("time")+"营业"+")");
        }

        titleView.setText(title);
        cityView.setText(city);
        locationView.setText("距离"+location);
        addressView.setText(address);

        bannerIndex.setText(String.valueOf(1) + " / " + String.valueOf(bannerImages.size()));
        banner.setBannerStyle(0);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Height keeps a fixed ratio to the screen width using integer division; for example, a
        // width of 1080 gives 1080 * 44 / 75 = 633.
        params.height = AppConfig.screenWidth * 44 / 75;
        banner.setLayoutParams(params);
        banner.setImages(bannerImages)
                .setImageLoader(new GlideImageLoader())
                .start();
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty phone makes the button do nothing.
                if(!AppUtil.isNullOrEmpty(phone)){
                    CallUtil.callPhone(PetHospitalActivity.this,phone);
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Banner pages are zero-based, so page 0 shows 1 over the image count.
                bannerIndex.setText(String.valueOf(i+1) + " / " + String.valueOf(bannerImages.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
            //点击图片事件
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int itemIndex) {
                loadBannerImage(itemIndex);
            }
        });
        }catch (Exception e){

        }




    }

    @Override
    public void onClick(View v) {
        // When AppUtil.isFastClick reports true, the click is dropped before any branch runs.
        if(AppUtil.isFastClick()){
            return ;
        }
        switch (v.getId()) {
            case R.id.iv_back :finish();break;
            case R.id.quick_Insured: {
                Intent intent = new Intent(this, WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.PRODUCT_DETAIL+"1"+"?pid="+hospitalCode);
                startActivity(intent);
            }break; // 商品详情

        }
    }

    /**
     * Registers this activity's onClick for the back and insured views; the phone and banner
     * handlers are set in loadData instead.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        insuredView.setOnClickListener(this);

    }

    @Override
    protected void initContent() {

    }

    /**
     * Opens the image viewer at the clicked index, passing the bannerDefaultImage view found under
     * the banner's first child; any exception is ignored and nothing opens.
     */
    private void loadBannerImage(int itemIndex) {
        try{
        ImageView view = (ImageView)banner.getChildAt(0).findViewById(R.id.bannerDefaultImage);
        AppUtils.showImageWatcher(this,bannerImages,view,itemIndex);
        }catch (Exception e){

        }
    }

    /**
     * Adapts the banner library's loader to Glide, applying ImageLoader2.getPerchOptions() to each
     * image the banner asks it to display.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).apply(ImageLoader2.getPerchOptions()).into(imageView);
        }
    }

}
