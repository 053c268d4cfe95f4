/*
 * Binds a list of like records to rows that show the liker's avatar, nickname, a fixed message and
 * the record time, and opens the liker's profile on tap. Rows reuse their views through
 * LikeHolder. The click listener is reset on every bind so it always points at the current
 * position.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.mine.obj.MyListObj;

import java.util.List;

public class LikeListAdapter extends BaseAdapter {

    private Context context;
    private List<MyListObj.Data> dataList;

    public LikeListAdapter(Context context, List<MyListObj.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LikeHolder likeHolder;
        if (convertView == null) {
            likeHolder = new LikeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_list, null);
            likeHolder.avatar = (ImageView) convertView.findViewById(R.id.like_img);
            likeHolder.nickname = (TextView) convertView.findViewById(R.id.like_name);
            likeHolder.content = (TextView) convertView.findViewById(R.id.like_content);
            likeHolder.time = (TextView) convertView.findViewById(R.id.like_time);

            convertView.setTag(likeHolder);
        } else {
            likeHolder = (LikeHolder) convertView.getTag();
        }

        // 显示数据
        try {
            ImageLoader2.loadImage(context, dataList.get(position).getUserBo().getUserHeadImg(), null,
                    R.mipmap.icon_head, R.mipmap.icon_head, likeHolder.avatar);
            likeHolder.nickname.setText(dataList.get(position).getUserBo().getUserNickName());
            likeHolder.content.setText("我赞了你！");
            likeHolder.time.setText(dataList.get(position).getCreateTime());
        } catch (Exception e) {
            // The fixed message is the same on both paths.
            likeHolder.avatar.setImageResource(R.mipmap.icon_head);
            likeHolder.nickname.setText("");
            likeHolder.content.setText("我赞了你！");
            likeHolder.time.setText("");
        }


        // 设置点击监听器
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on records without a user object are ignored rather than opening a profile
                // with no id.
                if (dataList.get(position).getUserBo() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, OthersActivity.class);
                // Passes the user id as a string under the "userId" extra.
                intent.putExtra("userId", String.valueOf(dataList.get(position).getUserBo().getUserId()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class LikeHolder {
        ImageView avatar;
        TextView nickname;
        TextView content;
        TextView time;
    }
}
