/*
 * Shows HallRsp.DataBean items as image cards sized to a fixed fraction of the screen width, using
 * the first image of each item. A tap is gated on the stored "token" preference. An empty token
 * starts LoginActivity; a present token sends a CreatExhibitionEvent with the card's position
 * through the default EventBus, and subscribers decide what happens next. The list passed to the
 * constructor is read directly on each bind and count.
 */
package com.cyvanix.digital.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvanix.digital.App.App;
import com.cyvanix.digital.Bean.HallRsp;
import com.cyvanix.digital.Event.CreatExhibitionEvent;
import com.cyvanix.digital.R;
import com.cyvanix.digital.Utils.ListUtil;
import com.cyvanix.digital.Utils.NoDoubleClickUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.ui.acitivity.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExhibitionCreatAdapter2 extends RecyclerView.Adapter<ExhibitionCreatAdapter2.ViewHolder> {

    /**
     * Reassigned on every inflation and read nowhere else in this class; each ViewHolder holds its
     * own item view.
     */
    private View view;
    private Context context;
    private List<HallRsp.DataBean> list;

    public ExhibitionCreatAdapter2(Context context, List<HallRsp.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ExhibitionCreatAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_exhibition_creat_test2, parent, false);
        return new ExhibitionCreatAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExhibitionCreatAdapter2.ViewHolder holder, int position) {

        if (list != null && list.size() > 0) {
            // Only the first image is used; an item with an empty image list shows none.
            Glide.with(context).load(ListUtil.isListNull(list.get(position).getImages()) ? null : list.get(position).getImages().get(0).getUrl()).into(holder.cover_img);
            // Requires the cover image in item_exhibition_creat_test2 to sit inside a
            // LinearLayout; otherwise this cast throws ClassCastException.
            LinearLayout.LayoutParams top_params = (LinearLayout.LayoutParams) holder.cover_img.getLayoutParams();
            // Uses the full screen width over 2.5, with no margin subtracted, unlike the
            // margin-adjusted width in ExhibitionCreatAdapter. A 1080px screen gives 1080 / 2.5 =
            // 432px.
            int coverWidth = (int) (App.screenWidth / 2.5);
            top_params.width = coverWidth;
            holder.cover_img.setLayoutParams(top_params);

            // Rebinding replaces the listener, so the position it reports is always the one from
            // this holder's most recent bind.
            holder.cover_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The empty-string default means an absent token and a stored empty token both
                    // fail the isEmpty test and route to login.
                    String token = SpUtils.getString(context, "token", "");
                    if (TextUtils.isEmpty(token)) {
                        toLogin();
                    } else {
                        JumpToDetail(position);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the adapter must be given a non-null list.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cover_img;

        public ViewHolder(View itemView) {
            super(itemView);
            cover_img = itemView.findViewById(R.id.exhibition_img);
        }
    }


    //跳转到到详情
    public void JumpToDetail(int index) {
        // Nothing is posted when NoDoubleClickUtils.isDoubleClick2 returns true for this tap.
        if (!NoDoubleClickUtils.isDoubleClick2()) {
            // Only the index travels in the event, so the subscriber must look it up in the list
            // order this adapter displays.
            CreatExhibitionEvent creatExhibitionEvent = new CreatExhibitionEvent(index);
            EventBus.getDefault().post(creatExhibitionEvent);

        }
    }

    private void toLogin() {
        // Launches from the stored context and adds no extras to the intent.
        Intent it = new Intent(context, LoginActivity.class);
        context.startActivity(it);
    }

}
