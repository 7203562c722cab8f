/*
 * Pages a fixed array of fragments in a ViewPager by adding each fragment once and then showing or
 * hiding it, never removing it. instantiateItem and destroyItem open mCurTransaction lazily, and
 * finishUpdate commits it and runs it at once, so each pager update becomes one transaction.
 * setPrimaryItem tracks the current page and turns its menu and user-visible hint on while turning
 * the previous page's off.
 */
package com.ixtero.oven.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.ixtero.base.fragment.BaseFragment;

public class MainPagerAdapter extends PagerAdapter {

    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    private BaseFragment[] items = new BaseFragment[0];

    public MainPagerAdapter(FragmentManager fragmentManager, BaseFragment[] fragments) {
        mFragmentManager = fragmentManager;
        items = fragments;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the fragment itself, matched to the pager's view through its root
        // view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The tag joins the container id and item id: container 7, position 2 gives
        // "android:switcher:7:2". A fragment found under that tag is reused instead of adding
        // items[position] again.
        String name = getFragmentName(container.getId(), getItemId(position));
        Fragment fragment = mFragmentManager.findFragmentByTag(name);

        if (fragment == null) {
            fragment = items[position];
            mCurTransaction.add(container.getId(), fragment,
                    getFragmentName(container.getId(), getItemId(position)));
        }

        // Shows a page that destroyItem hid earlier.
        mCurTransaction.show(fragment);

        // Non-primary pages start with menu and hint off; setPrimaryItem turns them on for the
        // current page.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Hiding keeps the fragment in the manager, so the lookup by tag finds it again when the
        // page returns.
        mCurTransaction.hide((Fragment) object);
    }

    /**
     * The id equals the position, so tags match stored fragments only while the array order stays
     * the same.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Does nothing when the same page is set again, so the visibility calls run only on a real
        // change.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The transaction is committed and then executed at once, and the field is reset so the
        // next update begins a new one.
        if (mCurTransaction != null) {
            mCurTransaction.commit();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }


    private String getFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
