/*
 * Binds a list of ActionObj.Data entries to single-text rows and shows each entry's title. Tapping
 * a row checks login first. A user with no token, or whose login state is "0", goes to
 * LoginActivity. Anyone else gets WebViewMobileActivity, opened on the entry's content as the URL
 * and tagged with the action "actionShare".
 */
package com.dp.chongpet.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.petcircle.obj.ActionObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

import java.util.List;

public class ActionAdapter extends BaseAdapter {
    private Context context;
    private List<ActionObj.Data> items;

    public ActionAdapter(Context context, List<ActionObj.Data> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TextHolder holder;
        if(view==null){
            holder=new TextHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_text,null);
            holder.titleView=(TextView)view.findViewById(R.id.text);
            view.setTag(holder);
        }else{
            holder=(TextHolder)view.getTag();
        }
        try {
            holder.titleView.setText(items.get(position).getTitle());
            // The listener is replaced on every bind, so a recycled row always opens the entry at
            // its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked when the row is tapped, not when it is bound, so a login
                    // made after the list appears works without rebinding.
                    if(AppUtil.isNullOrEmpty(AppConfig.token)
                            ||"0".equals(AppConfig.loginState)){
                        Intent intent=new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }else {
                        Intent intent=new Intent(context,WebViewMobileActivity.class);
                        intent.putExtra("web_url",items.get(position).getContent());
                        intent.putExtra("action","actionShare");
                        context.startActivity(intent);
                    }
                }
            });
        }catch (Exception e){

        }
        return view;
    }

    class TextHolder{
        TextView titleView;
    }
}
