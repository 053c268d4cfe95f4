/*
 * Shows the phone's contacts as a list sorted by index letter and lets the user invite people,
 * either one contact at a time by SMS or through the share buttons. On lazy load with an empty
 * list, loadContacts reads phone rows from the contacts provider into localAddresses, and
 * AddressAdapter displays that list. If the query fails or returns no rows, the no-permission
 * layout is shown instead. Tapping a contact, or the message button once READ_CONTACTS is granted,
 * calls sendInvite; it asks the server for an invite link and then opens the SMS app with that
 * link as the body. When the view is created, the share title, link and description are written
 * into AppConfig's static fields, and the more button reads them from there.
 */
package com.dp.chongpet.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.adapter.AddressAdapter;
import com.dp.chongpet.mine.obj.LocalAddressObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.json.JSONObject;

public class ExpertAddressFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    /**
     * Columns requested from the phone-data table. loadContacts looks up its column indexes by
     * these names, so if a key is removed here, getColumnIndex returns -1, getString throws, and
     * the catch shows the no-permission layout.
     */
    public static final String[] contactProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
    private LinearLayout noPermissionLayout;
    private TextView allowPermissionText;
    private RecyclerView addressList;
    private AddressAdapter adapter;
    /**
     * The adapter holds this same list. It is cleared and refilled in place and never replaced, so
     * notifyDataSetChanged sees the new rows. A non-empty list also tells lazyLoad that the
     * contacts are already loaded.
     */
    private List<LocalAddressObj> localAddresses = new ArrayList<>();
    private LinearLayout weixinLayout,qqLayout,messageLayout,moreLayout;
    /**
     * Configures AppUtils.toPinyin to return uppercase pinyin without tone marks, with ü written
     * as v.
     */
    private HanyuPinyinOutputFormat pinyinFormat;
    /**
     * Body of the invite SMS. A successful sendInvite overwrites it with the server's non-empty
     * obj, so a later invite reuses the last link if the server sends none.
     */
    private String shareUrl = "http://m.petapp.example/";

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address_local,container,false);
        initViews();
        // Fills the static AppConfig share fields; the more button's chooser text and title in
        // onClick read them.
        setShareContent();
        return rootView;
    }

    private void setShareContent() {
        AppConfig.shareTitle = "我正在萌爪乐园里秀我的宠物，人气超高哦!";
        AppConfig.shareUrl = ApiUrls.DOWNLOAD;
        AppConfig.shareDescription = "快来跟我一起加入萌爪互动圈吧， 一起进入萌爪乐园浪起来。【萌爪乐园】";
    }

    private void initViews() {
        noPermissionLayout = rootView.findViewById(R.id.no_permission);
        allowPermissionText = rootView.findViewById(R.id.allow_permission);
        addressList = rootView.findViewById(R.id.address_list);
        weixinLayout = rootView.findViewById(R.id.weixin);
        qqLayout = rootView.findViewById(R.id.qq);
        messageLayout = rootView.findViewById(R.id.message);
        moreLayout = rootView.findViewById(R.id.more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(linearLayoutManager);
        adapter = new AddressAdapter(getContext(), localAddresses);
        addressList.setAdapter(adapter);

        allowPermissionText.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // sendInvite(true, position) reads the number from localAddresses at the adapter position.
        // This matches because the adapter shows this same sorted list.
        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sendInvite(true,position);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean lazyLoad(boolean isLazy) {
        // The query is skipped while rows are present. An empty list, whether from no permission
        // or no usable numbers, retries the query on every lazyLoad call. The method always
        // returns true.
        if (localAddresses.size() > 0){
            // 已经加载成功
        }else {
            loadContacts();
        }
        return true;
    }

    private void loadContacts() {
        Cursor phones = null;
        try {
            // The dialog is dismissed in finally, so it closes whether the query succeeds, returns
            // no rows or throws.
            LoadingDialog.showLoadingDialog(getContext(), "");
            // Without READ_CONTACTS the provider query throws a SecurityException, and the catch
            // turns it into the no-permission layout whose button opens app settings. A null
            // cursor also ends in the catch, via getCount.
            phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    contactProjection, null, null, null);
            if (phones.getCount() > 0) {
                localAddresses.clear();
                noPermissionLayout.setVisibility(View.GONE);
                addressList.setVisibility(View.VISIBLE);

                int nameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int photoIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);

                // Each row is one phone number, so a contact with several numbers yields several
                // entries. Rows whose extracted number is null or empty are skipped.
                phones.moveToFirst();
                while (!phones.isAfterLast()) {
                    String phoneNumber = AppUtils.extractPhoneNumber(phones.getString(phoneIndex));
                    if (!AppUtil.isNullOrEmpty(phoneNumber)) {
                        LocalAddressObj addressObj = new LocalAddressObj();
                        String name = phones.getString(nameIndex);
                        String photoUrl = phones.getString(photoIndex);
                        String pinyin = AppUtils.toPinyin(name,pinyinFormat);
                        addressObj.setmPhoneName(name);
                        addressObj.setmPhoneno(phoneNumber);
                        addressObj.setmPhotoUrl(photoUrl);
                        // The index letter is the first pinyin character only if it is an ASCII
                        // letter; digits, symbols and an empty pinyin string become "#".
                        if (pinyin.length() > 0 && pinyin.substring(0,1).matches("[A-Za-z]")){
                            addressObj.setmPinYin(pinyin.substring(0,1));
                        }else {
                            addressObj.setmPinYin("#");
                        }
                        localAddresses.add(addressObj);
                        // Sorting after each add keeps the list ordered by index letter.
                        // Collections.sort is stable, so entries that share a letter keep their
                        // cursor order.
                        sortAddresses();
                    }
                    phones.moveToNext();
                }
                // A single notify after the loop hands the adapter the fully sorted list.
                adapter.notifyDataSetChanged();
            } else {
                noPermissionLayout.setVisibility(View.VISIBLE);
                addressList.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            noPermissionLayout.setVisibility(View.VISIBLE);
            addressList.setVisibility(View.GONE);
        } finally {
            LoadingDialog.dismissLoadingDialog();
            if (phones != null) {
                phones.close();
            }
        }
    }

    /**
     * 对联系人按汉字首字母排序A->Z
     */
    private void sortAddresses() {
        try {
            // Compares only the one-character index letter, not whole names, using
            // String.compareTo on UTF-16 code units. "#" (35) sorts before "A" (65), which sorts
            // before "Z" (90), so symbol and digit names come first.
            Comparator comp = new Comparator() {
                public int compare(Object o1, Object o2) {
                    return comparePinyin((LocalAddressObj) o1, (LocalAddressObj) o2);
                }

                public int comparePinyin(LocalAddressObj o1, LocalAddressObj o2) {
                    return o1.getmPinYin().compareTo(o2.getmPinYin());
                }
            };

            Collections.sort(localAddresses, comp);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that AppUtil.isFastClick flags are dropped before any action runs.
        if (AppUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.allow_permission:
                openAppSettings();
                break;
            // The cast requires the host activity to be a BaseActivity. The two buttons pass
            // platform codes 1 and 0 to shareWebToPlatform.
            case R.id.weixin:
                ((BaseActivity)getContext()).shareWebToPlatform(1);
                break;
            case R.id.qq:
                ((BaseActivity)getContext()).shareWebToPlatform(0);
                break;
            case R.id.message:
                String[] permissions = new String[] {
                        Manifest.permission.READ_CONTACTS};
                // Without READ_CONTACTS this only asks the host activity to request it, with
                // request code 1. When the permission is already granted, it sends an invite with
                // no recipient number.
                int permissionState= ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS);
                if (permissionState != PackageManager.PERMISSION_GRANTED )
                {
                    ActivityCompat.requestPermissions((Activity) getContext(), permissions, 1);
                }else {
                    sendInvite(false, 0);
                }
                break;
            case R.id.more:
                // Shares AppConfig.shareUrl set by setShareContent, not the server link held in
                // shareUrl. The chooser offers any app that accepts text/plain.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "点击链接跟我一起进入萌爪乐园浪起来 " + AppConfig.shareUrl);
                startActivity(Intent.createChooser(shareIntent, AppConfig.shareTitle));
                break;
        }
    }

    // 打开app具体设置界面
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The details-settings action with a package: URI opens this app's own settings page.
            // FROYO and older instead target the settings class by name. If startActivity throws,
            // the catch opens the general application-management screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getContext().getApplicationContext().getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getApplicationContext().getPackageName());
            }

            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 调用系统短信app ，发送短信
     *
     * @param phone   ： 手机号码
     * @param message ： 短信内容
     */
    public static void sendSms(String phone, String message, Context context) {
        // An empty phone gives a bare "smsto:" URI, so the SMS app opens with no recipient. The
        // address extra is added only for a non-empty number, while sms_body is always set.
        // startActivity throws if no app handles SENDTO.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        if (!AppUtil.isNullOrEmpty(phone)) {
            it.putExtra("address", phone);
        }
        it.putExtra("sms_body", message);
        context.startActivity(it);
    }

    /**
     * When hasPhone is true, the contact's number is posted as phoneNum; otherwise no parameters
     * are sent. position is read again in onSuccess, so it must still index the same contact when
     * the response arrives.
     */
    private void sendInvite(boolean hasPhone,int position){
        HashMap<String ,String> params = new HashMap<>(16);
        if (hasPhone){
            params.put("phoneNum",localAddresses.get(position).getmPhoneno());
        }
        HttpRequest.send(ApiUrls.IF_INVITE_OR_REGISTER, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On the success code, a non-empty obj replaces shareUrl before the SMS app
                    // opens; otherwise the previous shareUrl is sent. Any other code toasts desc.
                    // If desc is absent, getString throws and the catch ends the callback without
                    // a message.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")){
                        if (!AppUtil.isNullOrEmpty(jsonObject.optString("obj"))){
                            shareUrl = jsonObject.optString("obj");
                        }
                        if (hasPhone){
                            sendSms(localAddresses.get(position).getmPhoneno(),shareUrl,getContext());
                        }else {
                            sendSms("", shareUrl, getContext());
                        }
                    }else {
                        ToastUtil.showToast(getContext(),jsonObject.getString("desc"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }
}
