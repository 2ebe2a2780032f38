/*
 * Renders a list of strings as cards, each titled from the list and topped by one of four bundled
 * mipmap images picked by position. Tapping anywhere on a card opens CollectionDetailActRevision
 * with the tapped position as the "index" extra. The launch is guarded by NoDoubleClickUtils, and
 * no login check comes first. The list is held by reference and read on each bind and count.
 */
package com.cyvanix.digital.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.NoDoubleClickUtils;
import com.cyvanix.digital.ui.acitivity.CollectionDetailActRevision;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.ViewHolder> {

    private View view;
    private Context context;
    /**
     * Each string becomes a card title; its content has no effect on which image is chosen.
     */
    private List<String> list;

    public MyCollectionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyCollectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollectionAdapter.ViewHolder holder, int position) {

        if (list != null && list.size() > 0) {
            // Positions 0 to 3 each get their own image, and position 4 onward reuse the
            // position-0 image. With six titles, positions 0, 4 and 5 all show top_img_test.
            if(position == 0){
                // The context resolves the drawable first, and Glide receives the Drawable object
                // rather than the resource id.
                Glide.with(context).load(context.getDrawable(R.mipmap.top_img_test)).into(holder.top_img);
                holder.name.setText(list.get(position));
            }else if(position == 1){
                Glide.with(context).load(context.getDrawable(R.mipmap.top_img_test_02)).into(holder.top_img);
                holder.name.setText(list.get(position));
            }else if(position == 2){
                Glide.with(context).load(context.getDrawable(R.mipmap.top_img_test_03)).into(holder.top_img);
                holder.name.setText(list.get(position));
            }else if(position == 3){
                Glide.with(context).load(context.getDrawable(R.mipmap.top_img_test_04)).into(holder.top_img);
                holder.name.setText(list.get(position));
            }else{
                Glide.with(context).load(context.getDrawable(R.mipmap.top_img_test)).into(holder.top_img);
                holder.name.setText(list.get(position));
            }
            // The listener sits on the outer RelativeLayout, so a tap anywhere on the card counts,
            // not only a tap on the image.
            holder.list_item_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpToDetail(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it unchecked.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView top_img;
        RelativeLayout list_item_out;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            top_img = itemView.findViewById(R.id.top_img);
            list_item_out = itemView.findViewById(R.id.list_item_out);
            name = itemView.findViewById(R.id.name);
        }
    }


    //跳转到到详情
    public void JumpToDetail(int index) {
        // When NoDoubleClickUtils.isDoubleClick2 returns true, the tap is ignored and no activity
        // starts.
        if (!NoDoubleClickUtils.isDoubleClick2()) {
            // Only the position is passed, under the key "index"; neither the title string nor the
            // image reaches the detail screen.
            Intent it = new Intent(context, CollectionDetailActRevision.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index",index);
            it.putExtras(bundle);
            context.startActivity(it);
        }
    }



}
