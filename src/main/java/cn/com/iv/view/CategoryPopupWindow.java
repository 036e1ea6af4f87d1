package cn.com.iv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.fragment.CouponFragment;
import cn.com.iv.model.Category;

/**
 * Dropdown under the category tabs: all categories of the CouponFragment as a grid of names, the
 * current one highlighted. A pick selects that tab and closes the popup.
 */
public class CategoryPopupWindow extends PopupWindow {

    private final ItemListAdapter<Category> adapter;
    private int selectedPosition = 0;

    public CategoryPopupWindow(FragmentActivity activity, CouponFragment fragment) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_category, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The fragment's own list, which it appends the loaded categories to.
        adapter = new ItemListAdapter<Category>(activity, fragment.getCategories()) {
            @Override
            public AdapterItem<Category> createItem() {
                return new CategoryNameItem();
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            fragment.selectTab(position);
            dismiss();
        });
        RecyclerView recyclerView = getContentView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Categories may have arrived since the last time the popup was shown.
        adapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    /**
     * A category name cell, in the accent colour when it is the selected tab.
     */
    private class CategoryNameItem implements AdapterItem<Category> {
        private TextView tvTitle;

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.item_category_popup;
        }

        @Override
        public void bindViews(View root) {
            tvTitle = root.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(Context context, int position, Category item, int viewType) {
            tvTitle.setText(item.getName());
            tvTitle.setSelected(position == selectedPosition);
        }
    }
}
