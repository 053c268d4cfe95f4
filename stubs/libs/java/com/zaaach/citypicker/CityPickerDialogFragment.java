// Stand-in for CityPicker's CityPickerDialogFragment (com.zaaach.citypicker): lists the located city, the hot cities and all cities by pinyin.
package com.zaaach.citypicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.Arrays;
import java.util.List;

public class CityPickerDialogFragment extends DialogFragment {
    static final int LOCATING = 123;
    static final int SUCCESS = 132;
    static final int FAILURE = 321;
    /**
     * Only this fixed set of cities is offered in this stub, while the real picker lists the
     * cities of its bundled database and offers a search box.
     */
    private static final String CITIES = "anshan 鞍山,baoding 保定,beijing 北京,changchun 长春,changsha 长沙,changzhou 常州,"
            + "chengdu 成都,chongqing 重庆,dalian 大连,dongguan 东莞,foshan 佛山,fuzhou 福州,guangzhou 广州,guiyang 贵阳,"
            + "haerbin 哈尔滨,haikou 海口,hangzhou 杭州,hefei 合肥,huhehaote 呼和浩特,jiaxing 嘉兴,jinan 济南,kunming 昆明,"
            + "lanzhou 兰州,lasa 拉萨,luoyang 洛阳,nanchang 南昌,nanjing 南京,nanning 南宁,ningbo 宁波,qingdao 青岛,"
            + "quanzhou 泉州,shanghai 上海,shenyang 沈阳,shenzhen 深圳,shijiazhuang 石家庄,suzhou 苏州,taiyuan 太原,"
            + "tianjin 天津,wuhan 武汉,wulumuqi 乌鲁木齐,wuxi 无锡,xiamen 厦门,xian 西安,xining 西宁,xuzhou 徐州,"
            + "yantai 烟台,yinchuan 银川,zhengzhou 郑州,zhuhai 珠海";
    private int animationStyle;
    private LocatedCity locatedCity;
    private int locateState = LOCATING;
    private List<HotCity> hotCities;
    private OnPickListener listener;
    private TextView locatedView;
    private int rows;

    void setUp(int animationStyle, LocatedCity locatedCity, List<HotCity> hotCities, OnPickListener listener) {
        this.animationStyle = animationStyle;
        this.locatedCity = locatedCity;
        this.locateState = locatedCity == null ? LOCATING : SUCCESS;
        this.hotCities = hotCities;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView cancel = row(root, "取消", null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rows = 0;
        header(list, "当前定位城市");
        locatedView = row(list, "", null);
        final int locatedPosition = rows++;
        locatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locateState == SUCCESS) {
                    pick(locatedPosition, locatedCity);
                } else if (locateState == FAILURE) {
                    locationChanged(null, LOCATING);
                    if (listener != null) {
                        listener.onLocate();
                    }
                }
            }
        });
        showLocated();
        // When no hot cities are given, this stub leaves the section out, whereas the real picker
        // fills it with its built-in default hot cities.
        if (hotCities != null && !hotCities.isEmpty()) {
            header(list, "热门城市");
            for (HotCity city : hotCities) {
                row(list, city.getName(), city);
            }
        }
        // Letter headings are added inline, but this stub has no side index bar for jumping to a
        // letter, unlike the real picker.
        String[] cities = CITIES.split(",");
        Arrays.sort(cities);
        char letter = 0;
        for (String entry : cities) {
            if (Character.toUpperCase(entry.charAt(0)) != letter) {
                letter = Character.toUpperCase(entry.charAt(0));
                header(list, String.valueOf(letter));
            }
            String name = entry.substring(entry.indexOf(' ') + 1);
            row(list, name, new City(name, null, null));
        }
        if (locateState == LOCATING && listener != null) {
            listener.onLocate();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && animationStyle != 0) {
            getDialog().getWindow().setWindowAnimations(animationStyle);
        }
    }

    void locationChanged(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        showLocated();
    }

    private void showLocated() {
        if (locatedView == null) {
            return;
        }
        if (locateState == SUCCESS && locatedCity != null) {
            locatedView.setText(locatedCity.getName());
        } else if (locateState == LOCATING) {
            locatedView.setText("正在定位…");
        } else {
            locateState = FAILURE;
            locatedView.setText("定位失败，点击重试");
        }
    }

    private void pick(int position, City city) {
        if (listener != null) {
            listener.onPick(position, city);
        }
        dismiss();
    }

    private void header(LinearLayout list, String text) {
        TextView view = row(list, text, null);
        view.setBackgroundColor(0xFFF2F2F2);
        view.setTextColor(0xFF999999);
    }

    private TextView row(LinearLayout list, String text, final City city) {
        float dp = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
        if (city != null) {
            final int position = rows++;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, city);
                }
            });
        }
        list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
