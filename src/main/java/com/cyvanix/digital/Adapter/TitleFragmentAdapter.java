/*
 * Drives a ViewPager whose first page is MainListFragment and whose remaining pages are all
 * SellCalendarFragment. Every page receives the single RefreshListener given to the constructor,
 * and the channels list supplies the tab titles and the page count. FragmentStatePagerAdapter
 * calls getItem when a page is needed and calls getItemPosition for live pages inside
 * notifyDataSetChanged. The override numbers new titles in IdsMap first, then refreshes, then
 * records the titles in preIds, so preIds reflects the previous refresh while positions are being
 * decided.
 */
package com.cyvanix.digital.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvanix.digital.Frame.BaseFragment;
import com.cyvanix.digital.ui.fragment.MainListFragment;
import com.cyvanix.digital.ui.fragment.SellCalendarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Only the size and the titles matter; page content depends on position alone. The list is
     * read by reference, so edits need a notifyDataSetChanged call.
     */
    private List<String> channels;
    private String point;

    /**
     * This one listener instance is passed into every fragment that getItem creates, so all pages
     * call back to the same host object.
     */
    private RefreshListener mRefreshListener;

    public TitleFragmentAdapter(FragmentManager fm, List<String> channels, RefreshListener mRefreshListener) {
        super(fm);
        this.channels = channels;
        this.mRefreshListener = mRefreshListener;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Position 0 gets a MainListFragment and every other position gets a SellCalendarFragment.
        // With three titles, pages 1 and 2 are both calendars, and because the bundle is empty
        // those two pages differ in no argument.
        if (position == 0) {
            BaseFragment fragment = new MainListFragment(mRefreshListener);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            BaseFragment fragment = new SellCalendarFragment(mRefreshListener);
            fragment.setArguments(bundle);
            return fragment;
        }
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
     * Numbers come from the id counter, which starts at 1 and only increases. A title keeps its
     * number for the adapter's lifetime, even after it leaves channels.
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
                // Following FragmentStatePagerAdapter rules, unchanged leaves the fragment in
                // place, an index moves it, and POSITION_NONE destroys it so that getItem
                // recreates it.
                return POSITION_UNCHANGED;
            } else if (newPosition != -1) {
                return newPosition;
            } else {
                return POSITION_NONE;
            }
        } else {
            // Anything that is not a BaseFragment is treated as removed and rebuilt.
            return POSITION_NONE;
        }
    }

    List<String> preIds = new ArrayList<>();

    @Override
    public void notifyDataSetChanged() {
        // Assigns numbers to new titles before the base refresh runs, so they exist when positions
        // are re-queried.
        for (String channel : channels) {
            if (!IdsMap.containsKey(channel)) {
                IdsMap.put(channel, id++);
            }
        }

        super.notifyDataSetChanged(); //公共使用一个notifyDataSetChanged, 循环里面不要调用

        // Filled only after super.notifyDataSetChanged returns, because getItemPosition runs
        // inside it and needs the previous snapshot.
        preIds.clear();
        for (int i = 0, count = getCount(); i < count; i++) {
            String title = (String) getPageTitle(i);
            preIds.add(title);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Defers to the base class, which saves the fragment's state when it tears the page down.
        super.destroyItem(container, position, object);
    }


    /**
     * Callback type handed to each page fragment's constructor; the host implements it to receive
     * refresh calls from those pages.
     */
    public interface RefreshListener {
        public void refresh();
    }
}
