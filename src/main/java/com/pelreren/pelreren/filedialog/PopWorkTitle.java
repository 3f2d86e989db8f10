/*
 * Full-width drop-down popup with a grid of Edialog names, where the user can pick one item or
 * reorder them and save the order. The constructor inflates the popup and wires a GridViewAdapter
 * over the given list; the adapter's first swap calls the internal OnChangeShunXuListener, which
 * reveals the save button. Tapping an item reports its position through
 * OnItemGetListListener.getPos and closes the popup, while save reports the ids in their current
 * order as a comma-separated string through savePos. Closing the popup resets the adapter's flag
 * and hides save, so the next reorder shows it again. SetOnItemGetListListener must be called
 * before any tap.
 */
package com.pelreren.pelreren.filedialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Edialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表名称的数据控制
 */
public class PopWorkTitle implements View.OnClickListener {

    private Context context;
    private GridView gridView;
    private TextView save;
    private PopupWindow popupWindow;
    private ArrayList<Edialog> list;
    private OnItemGetListListener onItemGetListListener;
    private GridViewAdapter adapter;
    private Boolean isMove = false;
    private OnChangeShunXuListener onChangeShunXuListener;

    public PopWorkTitle(Context context, ArrayList<Edialog> list) {
        this.context = context;
        this.list = list;
        viewInit();
    }


    private void viewInit() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popworktitle, null);
        // The popup spans the full width and takes only the height its content needs.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a touch outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 点击外部可关闭
        popupWindow.update();
        // This listener uses save, which listViewLeftInit assigns right after; it only runs on a
        // swap, and by then save is set.
        onChangeShunXuListener = new OnChangeShunXuListener() {
            @Override
            public void changeShunXu(boolean isMove) {
                if (isMove) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }
            }
        };
        listViewLeftInit(view);
    }

    public void showAsDropDown(View view) {
        popupWindow.showAsDropDown(view);
    }


    private void listViewLeftInit(View view) {
        gridView = (GridView) view.findViewById(R.id.gridView);
        save = (TextView) view.findViewById(R.id.save);
        save.setOnClickListener(this);
        adapter = new GridViewAdapter(context, list);
        adapter.setOnChangeShunXuListener(onChangeShunXuListener);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which may have been reordered.
                onItemGetListListener.getPos(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The adapter field is read at dismiss time, so after setNewList this resets the
                // new adapter.
                adapter.setFlag(false);
                save.setVisibility(View.GONE);
            }
        });
    }


    public interface OnGetListListener {
        void getList(List<Edialog> list);

        void setredList();
    }

    public interface OnItemGetListListener {
        void getPos(int pos);

        void savePos(String pos);
    }

    public interface OnChangeShunXuListener {
        void changeShunXu(boolean isMove);
    }

    public void SetOnItemGetListListener(OnItemGetListListener onItemGetListListener) {
        this.onItemGetListListener = onItemGetListListener;
    }

    @Override
    public void onClick(View v) {
        if (save == v) {
            ArrayList<Edialog> strList = adapter.getStrList();
            // For example, ids 5, 7 and 9 build "5,7,9,", and the trailing comma is cut to give
            // "5,7,9"; an empty list gives "", which is still passed to savePos.
            String idss = "";
            for (int j = 0; j < strList.size(); j++) {
                idss += strList.get(j).getId() + ",";
            }
            if (idss.contains(",") && idss.endsWith(",")) {
                idss = idss.substring(0, idss.length() - 1);
            }
            onItemGetListListener.savePos(idss);
        }
    }

    /**
     * 新的list,重新适配
     *
     * @param list
     */
    public void setNewList(ArrayList<Edialog> list) {
        // The new adapter starts with flag false and no hidden cell; dismissing the popup also
        // runs the dismiss listener, which hides save.
        this.list = list;
        adapter = new GridViewAdapter(context, list);
        adapter.setOnChangeShunXuListener(onChangeShunXuListener);
        gridView.setAdapter(adapter);
        popupWindow.dismiss();
    }
}
