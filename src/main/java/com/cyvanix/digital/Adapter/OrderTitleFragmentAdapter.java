/*
 * Feeds a ViewPager one OrderListFragment per title in channels. Each fragment gets its page
 * position under "index", and the title string serves as the tab label. FragmentStatePagerAdapter
 * builds pages through getItem on demand and calls getItemPosition for each live page during
 * notifyDataSetChanged. The override numbers new titles in IdsMap, lets the base class re-query
 * positions, and only then snapshots the titles into preIds, so during that re-query preIds still
 * holds the previous refresh's titles.
 */
package com.cyvanix.digital.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.ui.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTitleFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference. After the caller edits this list, notifyDataSetChanged has to run before
     * the pager sees the new count and titles.
     */
    private List<String> channels;
    private String point;

    public OrderTitleFragmentAdapter(FragmentManager fm, List<String> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        //订单页面的切换
        Bundle bundle = new Bundle();
        // Every page is the same fragment class, so this position is the only value that tells one
        // page from another.
        bundle.putInt("index", position);
        BaseFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position);
    }

    //为item position标记一个id,这个id在整个生命周期内都不会改变，一般使用HashMap保存
    int id = 1;
    /**
     * The id field is the next number handed out here; it starts at 1 and only grows. A title
     * removed and later re-added keeps its first number, because its key is never removed from
     * this map.
     */
    Map<String, Integer> IdsMap = new HashMap<>();

    @Override
    public int getItemPosition(@NonNull Object object) {
        //根据object判断Item改变前后的position，如果改变返回新的position，未改变则返回-1
        if (object instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) object;
            int oldPosition = preIds.indexOf(fragment);
            int newPosition = -1;
            // 遍历所有跟之前保存的id进行对比
            for (int i = 0, count = getCount(); i < count; i++) {
                String title = (String) getPageTitle(i);
                if (title.equals(fragment)) {
                    newPosition = i;
                    break;
                }
            }
            //返回当前id的新位置
            if (newPosition != -1 && oldPosition == newPosition) {
                // POSITION_UNCHANGED keeps the live fragment, a non-negative index moves it, and
                // POSITION_NONE makes the base class destroy it so that getItem builds a fresh
                // one.
                return POSITION_UNCHANGED;
            } else if (newPosition != -1) {
                return newPosition;
            } else {
                return POSITION_NONE;
            }
        } else {
            // Any object that is not a BaseFragment is reported as gone and is rebuilt on the next
            // refresh.
            return POSITION_NONE;
        }
    }

    List<String> preIds = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        // Runs before the base refresh so that titles added since the last call are numbered
        // before positions are re-queried.
        for (String channel : channels) {
            if (!IdsMap.containsKey(channel)) {
                IdsMap.put(channel, id++);
            }
        }

        super.notifyDataSetChanged(); //公共使用一个notifyDataSetChanged, 循环里面不要调用

        // Refilled in page order only after super.notifyDataSetChanged returns, because
        // getItemPosition runs inside that call and must see the previous snapshot.
        preIds.clear();
        for (int i = 0, count = getCount(); i < count; i++) {
            String title = (String) getPageTitle(i);
            preIds.add(title);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Delegates unchanged; the base class saves the fragment's state as it removes it, so a
        // page later recreated at this position can restore it.
        super.destroyItem(container, position, object);
    }
}
