/*
 * Binds a list of HallRsp.DataBean items to image cards, each showing the item's first image at a
 * width derived from the screen width. Tapping a card reads the stored "token" preference. With no
 * token it opens LoginActivity; otherwise JumpToDetail posts a CreatExhibitionEvent carrying the
 * tapped position on the default EventBus, and whichever subscriber is registered acts on it. The
 * adapter keeps the list it was given by reference and reads it on every bind and count.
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
import com.cyvanix.digital.Utils.SizeUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.ui.acitivity.LoginActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExhibitionCreatAdapter extends RecyclerView.Adapter<ExhibitionCreatAdapter.ViewHolder> {

    /**
     * Overwritten by every onCreateViewHolder call. Each holder keeps its own item view, so this
     * field only points at the most recently inflated one.
     */
    private View view;
    private Context context;
    private List<HallRsp.DataBean> list;

    public ExhibitionCreatAdapter(Context context, List<HallRsp.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ExhibitionCreatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_exhibition_creat_test, parent, false);
        return new ExhibitionCreatAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExhibitionCreatAdapter.ViewHolder holder, int position) {

        if (list != null && list.size() > 0) {
            // Only the first image of each item is shown; an item without images shows none.
            Glide.with(context).load(ListUtil.isListNull(list.get(position).getImages()) ? null : list.get(position).getImages().get(0).getUrl()).into(holder.cover_img);
            // The cast requires the image's parent in item_exhibition_creat_test to be a
            // LinearLayout; any other parent type throws ClassCastException here.
            LinearLayout.LayoutParams top_params = (LinearLayout.LayoutParams) holder.cover_img.getLayoutParams();
            // Takes the screen width minus 32dp of margin and divides it by 2.5. For example, a
            // 1080px screen with dp2px returning 96 gives (1080 - 96) / 2.5 = 393.6, which the
            // cast truncates to 393px.
            int coverWidth = (int) ((App.screenWidth - SizeUtils.dp2px(context, 32)) / 2.5);
            top_params.width = coverWidth;
            holder.cover_img.setLayoutParams(top_params);

            // A new listener replaces the old one on each bind, so a recycled holder reports the
            // position from its latest bind.
            holder.cover_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing token falls back to the empty default, and TextUtils.isEmpty
                    // treats that the same as a stored empty token, so both lead to login.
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
        // The list must be non-null here, because its size is read without a check.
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
        // A tap for which NoDoubleClickUtils.isDoubleClick2 returns true is dropped without
        // posting anything.
        if (!NoDoubleClickUtils.isDoubleClick2()) {
            // The event carries only the adapter position, so its subscriber has to resolve that
            // index against the same list order this adapter shows.
            CreatExhibitionEvent creatExhibitionEvent = new CreatExhibitionEvent(index);
            EventBus.getDefault().post(creatExhibitionEvent);

        }
    }

    private void toLogin() {
        // The activity is started from the adapter's context with no extras, so the login screen
        // is not told which item was tapped.
        Intent it = new Intent(context, LoginActivity.class);
        context.startActivity(it);
    }


}
