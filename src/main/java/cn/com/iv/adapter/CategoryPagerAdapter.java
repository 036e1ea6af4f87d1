package cn.com.iv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.iv.fragment.CouponListFragment;
import cn.com.iv.model.Category;

import java.util.List;

/**
 * One CouponListFragment page per category, titled with the category name. The list is the
 * caller's; it appends to it and calls notifyDataSetChanged.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Category> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return CouponListFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
