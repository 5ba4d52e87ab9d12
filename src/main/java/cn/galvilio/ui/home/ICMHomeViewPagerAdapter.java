/*
 * Feeds a ViewPager2 from a list of fragments supplied by the caller. Both the page count and the
 * fragment for each position come straight from that list.
 */
package cn.galvilio.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.galvilio.base.page.ICAFBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ICMHomeViewPagerAdapter extends FragmentStateAdapter {

    public final List<ICAFBaseFragment> fragments;

    public ICMHomeViewPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle, ArrayList<ICAFBaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Returns the instance already held in the list rather than creating a new one. position
        // must lie between 0 and size minus 1, or get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}
