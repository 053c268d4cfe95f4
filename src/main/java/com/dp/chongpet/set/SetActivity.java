/*
 * Settings hub: each row in the layout uses this activity as its click listener, and onClick
 * routes by view id to the matching action. Rows that need an account check AppConfig.loginState,
 * where "1" means signed in, or the token before opening their screen. The blacklist row checks
 * the network first. The account screen is started for a result, so a logout there (result 273)
 * also closes this screen, and the friend row fills AppConfig's share fields before opening the
 * inherited share board.
 */
package com.dp.chongpet.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.CallUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

public class SetActivity extends BaseActivity implements View.OnClickListener {


    private TextView accountText;
    private TextView clearCacheText;
    private TextView friendText;
    private TextView helpText;
    private TextView withText;
    private TextView statusText;
    private ImageView backImage;
    private TextView nameText;
    private TextView phoneNumText;
    private TextView blackText;
    private TextView updateText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set);
        requestShareStatus();
    }


    /**
     * Looks up the rows and points each at onClick; it must run after setContentView so the views
     * exist.
     */
    private void requestShareStatus() {

        backImage = findViewById(R.id.iv_back);
        accountText = findViewById(R.id.tv_set_account);
        clearCacheText = findViewById(R.id.tv_set_clear);
        friendText = findViewById(R.id.tv_set_friend);
        helpText = findViewById(R.id.tv_set_help);
        withText = findViewById(R.id.tv_set_with);
        phoneNumText = findViewById(R.id.tv_phone_num);
        blackText = findViewById(R.id.tv_set_black);
        updateText = findViewById(R.id.tv_update);

        accountText.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        friendText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        withText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        phoneNumText.setOnClickListener(this);
        blackText.setOnClickListener(this);
        updateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap whenever AppUtil.isFastClick returns true, before any row is handled.
        if (AppUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.tv_update:
                // Any loginState other than "1", including null, counts as signed out; calling
                // equals on the literal keeps a null state from throwing.
                if (!"1".equals(AppConfig.loginState)) {
                    ToastUtil.showToast(SetActivity.this, "请登录");
                    return;
                }
                startActivity(new Intent(SetActivity.this, UpdateWordActivity.class));
                break;
            case R.id.tv_set_account:
                if (!"1".equals(AppConfig.loginState)) {
                    ToastUtil.showToast(SetActivity.this, "请先登录");
                    return;
                }
                // Request code 1 is never checked on return; onActivityResult reacts only to
                // result code 273.
                startActivityForResult(new Intent(this, AccountActivity.class), 1);
                break;
            case R.id.tv_set_black:
                if (!AppUtils.isNetworkAvailable(SetActivity.this)) {
                    ToastUtil.showToast(SetActivity.this, "网络异常，请稍后再试！");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, ShieldingListActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set_with:
                startActivity(new Intent(this, WithActivity.class));
                break;
            case R.id.tv_phone_num:
                // Any exception from CallUtil.callPhone is caught and shown as a toast instead of
                // ending the activity.
                try {
                    CallUtil.callPhone(SetActivity.this, "(000)0000 0000");
                } catch (Exception e) {
                    ToastUtil.showToast(SetActivity.this, "拨号失败，请稍后再试！");
                }
                break;

            case R.id.tv_set_clear:
                // Asks for confirmation through DialogHelper; the cancel callback does nothing and
                // the dialog simply closes.
                DialogHelper.showClearDialog(SetActivity.this, "确定清理缓存吗？", "取消", "确定", new DialogHelper.ClearListener() {

                    @Override
                    public void onClearClick() {
                        ToastUtil.showToast(SetActivity.this, "清除成功");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
            case R.id.tv_set_help:
                Intent intent1 = new Intent(this, WebViewMobileActivity.class);
                // Passes the help page address as web_url together with the adv flag to the web
                // view screen.
                intent1.putExtra("web_url", ApiUrls.HELP);
                intent1.putExtra("adv", true);
                startActivity(intent1);
                break;
            case R.id.tv_set_friend:
                // Unlike the rows above, this one sends a signed-out user to the login flow: an
                // empty or null token, or loginState "0", triggers it, while other non-"1" states
                // with a token pass through.
                if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {
                    AppUtil.goToLogin(this);
                    return;
                }
                // The share text, logo and link are static fields on AppConfig, so they are set
                // here before the inherited showWebShareBoard is called.
                AppConfig.shareTitle = "专业宠险就在萌爪";
                AppConfig.shareDescription = "萌爪以垂直于宠物行业的医疗和保险为切入点，在业内独创宠物保险订制模式，打通宠物医院诊疗系统，实现了宠物病症在线直询，在线挂号无需等待。更有海量宠友在线交流。";
                AppConfig.LOGO_URL = "http://m.petshop.example/logo.png";
                AppConfig.shareUrl = "http://m.petshop.example/";
                showWebShareBoard();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 273, the code AccountActivity returns after logout, closes this screen; other
        // results such as a back press leave it open.
        if (resultCode == 273)
            finish();
    }

    @Override
    protected void initContent() {

    }


}
