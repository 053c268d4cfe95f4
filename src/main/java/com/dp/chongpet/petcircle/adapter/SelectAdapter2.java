/*
 * Binds SelectObj.Data entries to cards laid out two per row, each showing a cover image, a title,
 * the poster's head image and nickname. getView reuses a SelectViewHolder from the row tag, sets
 * the cover height from the screen width and attaches two click handlers. The delete icon asks for
 * confirmation and calls PetCircleApi.blockItem, and removes the entry through removeItem when the
 * server confirms. Tapping the card opens DetailPageActivity. Exceptions during binding and reply
 * handling are swallowed, so a bad entry stops binding at that step and a bad reply leaves the
 * list as it was.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.SelectObj;
import com.dp.chongpet.widget.OvalImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class SelectAdapter2 extends BaseAdapter {

    private Context context;
    private List<SelectObj.Data> data;

    public SelectAdapter2(Context context, List<SelectObj.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final SelectViewHolder holder;
        if (convertView == null) {
            holder = new SelectViewHolder();

            // Inflating against the parent with attachToRoot false gives the row the layout params
            // from its XML while leaving it to the list view to add the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select, viewGroup,
                    false);
            //封面
            holder.coverImage = convertView.findViewById(R.id.item_select_img);
            //标题
            holder.titleText = convertView.findViewById(R.id.item_select_title);
            //头像
            holder.headImage = convertView.findViewById(R.id.select_item_image);
            //名字
            holder.nameText = convertView.findViewById(R.id.select_item_name);
            //不感兴趣
            holder.deleteIcon = convertView.findViewById(R.id.select_del);

            convertView.setTag(holder);
        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }


        try {
            //根据屏幕宽度设置图片高度(一行两列)
            ViewGroup.LayoutParams layoutParams = holder.coverImage.getLayoutParams();
            // The 40 is raw pixels, not dp; on a 1080 px screen the cover is (1080 - 40) / 2 = 520
            // px high.
            layoutParams.height = (AppConfig.screenWidth - 40) / 2;
            holder.coverImage.setLayoutParams(layoutParams);

            //封面
            if (data.get(i).getImgList().size() > 0) {
                ImageLoader2.loadImage(context, data.get(i).getImgList().get(0),
                        null, R.mipmap.icon_perch, R.mipmap.icon_perch, holder.coverImage);
            } else {
                holder.coverImage.setImageResource(R.mipmap.icon_perch);
            }
            // An empty or null title clears the text rather than keeping the previous entry's
            // title.
            if (!AppUtil.isNullOrEmpty(data.get(i).getTitle())) {
                holder.titleText.setText(data.get(i).getTitle());
            } else {
                holder.titleText.setText("");
            }

            //头像
            ImageLoader2.loadImage(context, data.get(i).getUserHeadImg(),
                    null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImage);
            //名字
            if (!AppUtil.isNullOrEmpty(data.get(i).getUserNickName())) {
                holder.nameText.setText(data.get(i).getUserNickName());
            } else {
                holder.nameText.setText("");
            }

            // The listeners are set again on every bind and capture this call's index i, so the
            // block request and the later removal act on whatever entry is at i when each step
            // runs.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) return;
                    DialogHelper.showClearDialog(context, "对此条内容不感兴趣？", "取消", "确定",
                            new DialogHelper.ClearListener() {
                                @Override
                                public void onClearClick() {
                                    // Passes 0 and the entry's sid, where ClassRoomAdapter passes
                                    // 2.
                                    PetCircleApi.blockItem(0, data.get(i).getSid(),
                                            new NotLoginCallback(context) {

                                                @Override
                                                public void onSuccess(String response) {
                                                    super.onSuccess(response);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        int code = jsonObject.optInt("code");
                                                        // Success needs code equal to AppConfig.SUCCESS_CODE
                                                        // and obj equal to 1. Anything else is dropped with
                                                        // no message.
                                                        if (AppConfig.SUCCESS_CODE == code) {
                                                            if (1 == jsonObject.optInt("obj")) {
                                                                // Uses the index captured when the card was bound.
                                                                removeItem(i);
                                                                ToastUtil.showToast(context, "已为你屏蔽此条内容");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    super.onFailure(throwable);
                                                }
                                            });
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            });

            // Opens the detail page with sid and the entry's own userId as strings, an empty
            // activityID and type "1".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtil.isFastClick()) return;
                    Intent intent = new Intent();
                    intent.putExtra("sid", String.valueOf(data.get(i).getSid()));
                    intent.putExtra("activityID", "");
                    intent.putExtra("userID", String.valueOf(data.get(i).getUserId()));
                    intent.putExtra("type", "1");
                    intent.setClass(context, DetailPageActivity.class);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    class SelectViewHolder {

        //头像
        RoundedImageView headImage;

        //封面
        OvalImageView coverImage;

        //标题
        TextView titleText;

        //昵称
        TextView nameText;

        //删除
        private ImageView deleteIcon;
    }

    /**
     * When the entry is the only one left, the list keeps it and only a broadcast with action
     * "select.shielding" is sent; otherwise the entry is removed and the view refreshed. With two
     * entries, size - 1 is 1, so the entry is removed.
     */
    private void removeItem(int position) {
        if (data.size() - 1 == 0) {
            Intent intent = new Intent("select.shielding");
            context.sendBroadcast(intent);
        } else {
            data.remove(position);
            notifyDataSetChanged();
        }
    }
}
