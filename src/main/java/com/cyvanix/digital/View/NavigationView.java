/*
 * Bottom navigation bar with two tabs inflated from view_navigation. A tap on the bt1 tab posts a
 * SwitchPageEvent with 1 on the default EventBus, and a tap on bt3 posts one with 2. Each tap then
 * recolors both tabs so the tapped one is highlighted. The first tab is highlighted at
 * construction, and a tap on the tab already active still posts the event.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.Event.SwitchPageEvent;
import com.cyvanix.digital.R;

import org.greenrobot.eventbus.EventBus;

public class NavigationView extends LinearLayout {
    private Context context;
    /**
     * Holds 0 until a tab is tapped, then the value carried by the last posted SwitchPageEvent.
     */
    private int index = 0;
    private RelativeLayout bt1,
            bt3;
    private LinearLayout tt1,
            tt3;
    private ImageView icon1,icon3;
    private TextView tx1,tx3;
    public NavigationView(Context context) {
        super(context);
        this.context = context;
        // Each constructor inflates the layout into this view before initView, since the lookups
        // there need the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this);
        initView();
        initdata();
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this);
        initView();
        initdata();
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_navigation, this);
        initView();
        initdata();
    }

    public void initView(){
        bt1 = findViewById(R.id.bt1);
        tt1 = findViewById(R.id.tt1);
        icon1 = findViewById(R.id.icon1);
        tx1 = findViewById(R.id.tx1);
        bt3 = findViewById(R.id.bt3);
        tt3 = findViewById(R.id.tt3);
        icon3 = findViewById(R.id.icon3);
        tx3 = findViewById(R.id.tx3);
        // Listeners are attached first, then onClickMain sets the starting state with the first
        // tab highlighted.
        onClick();
        onClickMain();
    }

    public void onClick(){
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                // The event is posted before the tab colors change.
                EventBus.getDefault().post(new SwitchPageEvent(index));
                onClickMain();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                EventBus.getDefault().post(new SwitchPageEvent(index));
                onClickAct();
            }
        });

    }
    /**
     * Resources come from App.appContext. The active tab gets text_color_F8E3BD and a _p icon, and
     * the other gets text_color_828282 and a _n icon.
     */
    public void onClickMain(){
        tx1.setTextColor(ContextCompat.getColor(App.appContext, R.color.text_color_F8E3BD));
        icon1.setImageDrawable(ContextCompat.getDrawable(App.appContext,R.drawable.icon_home_p));
        tx3.setTextColor(ContextCompat.getColor(App.appContext, R.color.text_color_828282));
        icon3.setImageDrawable(ContextCompat.getDrawable(App.appContext,R.drawable.icon_mine_n));
    }
    /**
     * Mirror of onClickMain that highlights the bt3 tab instead.
     */
    public void onClickAct(){
        tx1.setTextColor(ContextCompat.getColor(App.appContext, R.color.text_color_828282));
        icon1.setImageDrawable(ContextCompat.getDrawable(App.appContext,R.drawable.icon_home_n));
        tx3.setTextColor(ContextCompat.getColor(App.appContext, R.color.text_color_F8E3BD));
        icon3.setImageDrawable(ContextCompat.getDrawable(App.appContext,R.drawable.icon_mine_p));
    }
    public void initdata(){

    }
}
