package cn.com.iv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talsavia.R;
import cn.com.iv.fragment.CouponFragment;
import cn.com.iv.fragment.HomeSearchFragment;
import cn.com.iv.fragment.NineListFragment;
import cn.com.iv.fragment.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen: home, search, the 9.9 list (only with showPlusTab) and the user
 * centre, each with a tab view of icon and title.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm, Context context, boolean showPlusTab) {
        super(fm);
        this.context = context;

        fragments.add(new CouponFragment());
        titles.add("首页");
        icons.add(R.drawable.tab_home);

        fragments.add(new HomeSearchFragment());
        titles.add("搜索");
        icons.add(R.drawable.tab_search);

        if (showPlusTab) {
            // 9.9 包邮
            fragments.add(NineListFragment.newInstance("48", null));
            titles.add("9.9");
            icons.add(R.drawable.tab_nine);
        }

        fragments.add(new UserCenterFragment());
        titles.add("我的");
        icons.add(R.drawable.tab_mine);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * After a re-creation the pager shows the fragments that the FragmentManager restored, not the
     * ones built here, so each page keeps the fragment that the pager holds.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public Fragment getFirstFragment() {
        return fragments.get(0);
    }

    /**
     * The tab's custom view; its selected state follows the tab, which switches icon and text
     * colour through their selectors.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_tab, null);
        ImageView icon = view.findViewById(R.id.iv_tab_icon);
        TextView title = view.findViewById(R.id.tv_tab_title);
        icon.setImageResource(icons.get(position));
        title.setText(titles.get(position));
        return view;
    }
}
