/*
 * Supplies three tabs to a ViewPager. getItem builds a new fragment for each position, and
 * getPageTitle reads the title string at the same index, so the order of TAB_TITLES must match the
 * switch in getItem.
 */
package com.example.matkaking.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.matkaking.R;
import com.example.matkaking.ui.fragmentBank;
import com.example.matkaking.ui.fragmentCash;
import com.example.matkaking.ui.fragmentUPI;

/**
 * The Withdraw screen's tabs: Bank, Cash and UPI.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.tab_bank, R.string.tab_cash, R.string.tab_upi};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // Only the visible tab's fragment is resumed; the other tabs stay at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new fragmentBank();
            case 1:
                return new fragmentCash();
            // getCount returns 3, so positions run from 0 to 2 and this branch serves position 2.
            default:
                return new fragmentUPI();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
