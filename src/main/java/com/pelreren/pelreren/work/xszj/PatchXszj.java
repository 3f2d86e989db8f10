/*
 * Shows a fixed menu of sales-report choices as a list and opens the matching report screen when
 * one is tapped. The labels become Edialog items on a background thread, each item's id being its
 * array index, and the UI thread then copies them into the list the adapter reads. onItemClick
 * maps that id to a "src" value passed to ActivityTimeByXszj, or to ActivityOrderByFb for ids 6
 * and 7. initClick needs the adapter that initRecyclerView creates, so it must be called after it.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Activity;

import com.pelreren.pelreren.databinding.AdapterMoreBinding;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.fileIndex.ActivityOrderByFb;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatchXszj extends BaseFragment<BaserecymentBinding> implements BaseAdapter.OnItemClickListener {

    /**
     * Same list instance the adapter displays; it is only changed on the UI thread, inside
     * initData's runOnUiThread block.
     */
    private ArrayList<Edialog> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Order matters because each label's index becomes its id in onItemClick; for example, index 6
     * "按日查看销量" gets id "6" and opens ActivityOrderByFb with src "xlbydayorder", so reordering
     * changes which screen each label opens.
     */
    private String moreArray[] = new String[]{
            "按产品查看销量",
            "按销售经理/业务员查看销量",
            "按客户查看销量",
            "按类别查看销量",
            "按区域查看销量",
            "按月查看销量",
            "按日查看销量",
            "查看每日开单",
            "查看赠货",
    };

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setRelayoutByType(1, vb.refrelayout, vb.recy);
        // The adapter gets the shared list itself, so initData's in-place clear and addAll show up
        // after notifyDataSetChanged.
        adapter = new Adapter(mContext, list);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        AppThreadManager.get().start(() -> {
            // Items are built in a local list so the adapter's list is never touched off the UI
            // thread.
            ArrayList<Edialog> items = new ArrayList<>();
            for (int position = 0; position < moreArray.length; position++) {
                Edialog edialog = new Edialog();
                // Index as text, for example position 0 gives id "0".
                edialog.setId(position + "");
                edialog.setName(moreArray[position]);
                items.add(edialog);
            }
            mContext.runOnUiThread(() -> {
                // Clearing first keeps a repeated initData call from listing every entry twice.
                list.clear();
                list.addAll(items);
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onItemClick(int position) {
        // The id is read from the item at the tapped row and compared as a string; an id outside
        // "0" to "8" matches no branch and does nothing.
        String id = list.get(position).getId();
        HashMap<String, String> map = new HashMap<>();
        if (id.equals("0")) {
            map.put("src", "pinfobybd");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("1")) {
            map.put("src", "ywybyorder");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("2")) {
            map.put("src", "khbyorder");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("3")) {
            map.put("src", "leibiexl");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("4")) {
            map.put("src", "qybyorder");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("5")) {
            map.put("src", "xlbyorder");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        } else if (id.equals("6")) {
            map.put("src", "xlbydayorder");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class, map);
        } else if (id.equals("7")) {
            // Id 7 is the only choice that opens its screen without any map, so no "src" is
            // passed.
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityOrderByFb.class);
        } else if (id.equals("8")) {
            map.put("src", "bypidszs");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, map);
        }
    }

    private class Adapter extends BaseAdapter<AdapterMoreBinding, Edialog> {
        public Adapter(Activity mContext, List<Edialog> datas) {
            super(mContext, datas);
        }

        @Override
        public void convert(AdapterMoreBinding vb, Edialog item, int position) {
            // Only the label is shown; the id stays hidden.
            vb.name.setText(item.getName());
        }
    }
}
