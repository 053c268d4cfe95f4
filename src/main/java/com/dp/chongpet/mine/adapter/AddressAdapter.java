/*
 * Shows a list of LocalAddressObj entries in a RecyclerView, one row per entry with a rounded
 * photo, a name and a phone number. The adapter keeps the caller's list by reference, so changes
 * to that list appear once the caller notifies the adapter. A tap on a row's inviter view goes to
 * the listener set through setOnItemClickListener, together with the position the row was bound
 * at.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.mine.obj.LocalAddressObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private Context context;
    private List<LocalAddressObj> addresses;

    public AddressAdapter(Context context, List<LocalAddressObj> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
        AddressViewHolder viewHolder = new AddressViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {
        // Any exception while binding, such as an out-of-range position, is dropped, and the row
        // keeps whatever the reused holder showed before.
        try{
            ImageLoader2.loadImage(context, addresses.get(position).getmPhotoUrl(), null, R.mipmap.icon_head,
                    R.mipmap.icon_head, holder.userPhoto);
            holder.userName.setText(addresses.get(position).getmPhoneName());
            holder.phoneNumber.setText(addresses.get(position).getmPhoneno());
            // The click listener is replaced on every bind, so the position it reports is the one
            // from this holder's latest bind.
            holder.inviter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no null check here, so setOnItemClickListener must be called before
                    // any inviter view is tapped.
                    listener.onItemClick(view, position);
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    class AddressViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView userPhoto;
        private TextView userName;
        private TextView inviter;
        private TextView phoneNumber;
        public AddressViewHolder(View itemView) {
            super(itemView);
            userPhoto = itemView.findViewById(R.id.user_photo);
            userName = itemView.findViewById(R.id.user_name);
            inviter = itemView.findViewById(R.id.inviter);
            phoneNumber = itemView.findViewById(R.id.phone_number);
        }
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
