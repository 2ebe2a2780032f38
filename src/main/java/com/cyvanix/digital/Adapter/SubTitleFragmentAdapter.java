/*
 * Supplies a ViewPager with one SubscribeListFragment per title in channels, each told its page
 * position through the "index" argument. The titles double as tab labels through getPageTitle.
 * FragmentStatePagerAdapter creates pages lazily through getItem and re-asks getItemPosition for
 * live pages whenever notifyDataSetChanged runs. The override assigns numbers to unseen titles,
 * runs the base refresh, and only afterwards records the current titles in preIds, so the re-query
 * inside the base refresh sees the earlier snapshot.
 */
package com.cyvanix.digital.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.ui.fragment.SubscribeListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubTitleFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The adapter reads this caller-owned list live. Changes to it show up only after
     * notifyDataSetChanged.
     */
    private List<String> channels;
    private String point;

    public SubTitleFragmentAdapter(FragmentManager fm, List<String> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // All pages are SubscribeListFragment instances, so this index is what lets each page know
        // which subscription list it represents.
        bundle.putInt("index", position);
        BaseFragment fragment = new SubscribeListFragment();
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
     * Maps each title to a number drawn from the id counter, which starts at 1 and increases by
     * one per new title. Entries are never removed, so a title returning after removal keeps its
     * old number.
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
                // The three outcomes follow FragmentStatePagerAdapter rules: unchanged keeps the
                // fragment, an index relocates it, and POSITION_NONE destroys it for getItem to
                // recreate.
                return POSITION_UNCHANGED;
            } else if (newPosition != -1) {
                return newPosition;
            } else {
                return POSITION_NONE;
            }
        } else {
            // Non-BaseFragment objects always get POSITION_NONE and are recreated on refresh.
            return POSITION_NONE;
        }
    }

    List<String> preIds = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        // Numbers new titles before the base refresh; a title already present is skipped and keeps
        // its number.
        for (String channel : channels) {
            if (!IdsMap.containsKey(channel)) {
                IdsMap.put(channel, id++);
            }
        }

        super.notifyDataSetChanged(); //公共使用一个notifyDataSetChanged, 循环里面不要调用

        // Rebuilt after the base refresh has finished calling getItemPosition, so the next refresh
        // compares against this call's titles.
        preIds.clear();
        for (int i = 0, count = getCount(); i < count; i++) {
            String title = (String) getPageTitle(i);
            preIds.add(title);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Left to the base class, which stores the fragment's saved state when it removes the
        // page.
        super.destroyItem(container, position, object);
    }
}
