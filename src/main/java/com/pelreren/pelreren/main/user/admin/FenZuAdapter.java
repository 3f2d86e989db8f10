/*
 * Binds a four-level tree of users to RecyclerView rows that all share one layout, drawing the
 * tree's connector lines by resizing, indenting and showing or hiding the row's text1 to text5
 * views according to depth and each user's ranklevel. convert switches on the row's view type,
 * casts the item to that level's entity, fills in name, avatar and rank text and icon, and
 * installs a click listener. Clicking a row that has sub items toggles it through the base
 * adapter's expand and collapse, which insert or remove child rows in mData. Before a collapse,
 * the click handlers collapse any expanded descendants, deepest first. The handlers also update
 * the shared counters lastsize1 to lastsize3 and coupos1 to coupos3, and rows of levels 1 to 3
 * find their ancestors in mData through getParentPosition while they are bound.
 */
package com.pelreren.pelreren.main.user.admin;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel01;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel02;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel03;
import com.pelreren.pelreren.entity.Leavel0Item;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

/**
 * 多子布局adapter
 */
public class FenZuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View types that convert switches on. Level 0 is the tree root and each higher number is one
     * level deeper.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;
    public static final int TYPE_LEVEL_4 = 4;
    /**
     * Replaced on every convert call, so it only ever holds the loader made for the most recent
     * bind.
     */
    private BitmapUtils bitmapUtils = null;

    /**
     * lastsize1..3 are adapter-wide running counts of rows added by expanding a level 0, 1 or 2
     * row. They go up on expand and down on collapse. coupos1..3 hold adapter positions of
     * recently clicked rows.
     */
    private int lastsize1 = 0, lastsize2 = 0, lastsize3 = 0,coupos1=0,coupos2=0,coupos3=0;

    /**
     * The list passed in becomes mData, the list of visible rows, and expand inserts child rows
     * into it. All five types map to the same layout, so rows differ only in what convert resizes,
     * indents, shows and hides.
     */
    public FenZuAdapter(List<MultiItemEntity> data) {

        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.adapter_zuzhijiagou);
        addItemType(TYPE_LEVEL_1, R.layout.adapter_zuzhijiagou);
        addItemType(TYPE_LEVEL_2, R.layout.adapter_zuzhijiagou);
        addItemType(TYPE_LEVEL_3, R.layout.adapter_zuzhijiagou);
        addItemType(TYPE_LEVEL_4, R.layout.adapter_zuzhijiagou);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // A fresh loader is made for each bind, with the img_head drawable set as both the loading
        // image and the failure image for the avatar.
        bitmapUtils = new BitmapUtils(mContext);
        // 加载失败和加载中显示的默认头像
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        int length = mData.size();

        // Holders are recycled, so every branch below has to set each view property it relies on.
        // A property left unset keeps whatever an earlier bind of another row gave it.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                //第一布局显示
                final Leavel0Item lv0 = (Leavel0Item) item;
                // A root row shows its user's name and avatar. Its connector sizes come from the
                // user's ranklevel string and from whether the name is "其他".
                final GeenDao_User geenDao_user = lv0.getGeenDao_user();
                helper.setText(R.id.name, geenDao_user.getUsername());
                helper.setText(R.id.name, geenDao_user.getUsername())
                        .setText(R.id.name, geenDao_user.getUsername());
                bitmapUtils.display(helper.getView(R.id.head), geenDao_user.getHeadimg());
                // The layout params are changed in place. "95" or "-1" gets 4 units of 26 dp, "96"
                // gets 3, "97" gets 2 and "98" gets 1. Any other ranklevel leaves the width the
                // recycled view already had.
                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.text2).getLayoutParams();
                if (geenDao_user.getRanklevel().equals("95") || geenDao_user.getRanklevel().equals("-1")) {
                    layoutParams.width = getWidth2(4);
                } else if (geenDao_user.getRanklevel().equals("96")) {
                    layoutParams.width = getWidth2(3);
                } else if (geenDao_user.getRanklevel().equals("97")) {
                    layoutParams.width = getWidth2(2);
                } else if (geenDao_user.getRanklevel().equals("98")) {
                    layoutParams.width = getWidth2(1);
                }
                helper.getView(R.id.text2).setLayoutParams(layoutParams);
                // getPadingShu(0) returns one 27 dp step, the same value as getPadingShu(1).
                setMargins(helper.getView(R.id.text1), getPadingShu(0), 0, 0, 0);
                // Under the "其他" root, text1 takes the full height of text2; every other root gets
                // half of it.
                if (geenDao_user.getUsername().equals("其他")) {
                    ViewGroup.LayoutParams layoutParams2 = helper.getView(R.id.text1).getLayoutParams();
                    layoutParams2.height = helper.getView(R.id.text2).getLayoutParams().height;
                    helper.getView(R.id.text1).setLayoutParams(layoutParams2);
                } else {
                    ViewGroup.LayoutParams layoutParams2 = helper.getView(R.id.text1).getLayoutParams();
                    layoutParams2.height = (helper.getView(R.id.text2).getLayoutParams().height) / 2;
                    helper.getView(R.id.text1).setLayoutParams(layoutParams2);
                }
                // A rank name and icon appear only for roots that have a rank name and are not
                // "其他". The icon is grey while expanded and grey when there are no sub items, and
                // coloured only when collapsed with sub items. A ranklevel outside 96 to 98 leaves
                // the icon as it was.
                if (!Utils.isEmpty(lv0.getRankname()) && !geenDao_user.getUsername().equals("其他")) {
                    helper.setText(R.id.text8, lv0.getRankname());
                    if (lv0.isExpanded()) {
                        if (geenDao_user.getRanklevel().equals("96")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                        } else if (geenDao_user.getRanklevel().equals("97")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                        } else if (geenDao_user.getRanklevel().equals("98")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                        }
                    } else {
                        if (geenDao_user.getRanklevel().equals("96")) {
                            if (lv0.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank1);
                            }
                        } else if (geenDao_user.getRanklevel().equals("97")) {
                            if (lv0.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank2);
                            }
                        } else if (geenDao_user.getRanklevel().equals("98")) {
                            if (lv0.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank3);
                            }
                        }
                    }
                } else {
                    // With no rank name, only the "其他" row gets an icon: add when collapsed,
                    // reduce when expanded. Other rows clear the icon.
                    helper.setText(R.id.text8, "");
                    if(geenDao_user.getUsername().equals("其他")) {
                        if (lv0.isExpanded()) {
                            helper.setImageResource(R.id.img, R.drawable.img_reduce);
                        } else {
                            helper.setImageResource(R.id.img, R.drawable.img_add);
                        }
                    }else{
                        helper.setImageDrawable(R.id.img, null);
                    }
                }
                // The position is read at click time with getAdapterPosition instead of at bind
                // time, because expanding or collapsing rows above this one shifts it. Rows whose
                // getSubItems() is null ignore the click.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lv0.getSubItems() != null) {
                            int pos = helper.getAdapterPosition();
                            coupos1 = pos;
                            if (lv0.isExpanded()) {
                                // Before the root collapses, each expanded level-2 grandchild and
                                // then its level-1 parent is collapsed, innermost first. Each one
                                // is found by its current mData index plus the header count.
                                lastsize1 -= lv0.getSubItems().size();
                                for (int i = 0; i < lv0.getSubItems().size(); i++) {
                                    final Entity_ZhuZhi_Leavel01 subItem = lv0.getSubItem(i);
                                    if (subItem.isExpanded()) {
                                        for (int j = 0; j < subItem.getSubItems().size(); j++) {
                                            final Entity_ZhuZhi_Leavel02 leavel02 = subItem.getSubItem(j);
                                            if (leavel02.isExpanded()){
                                                collapse(getHeaderLayoutCount() + mData.indexOf(leavel02));
                                            }
                                        }
                                        collapse(getHeaderLayoutCount() + mData.indexOf(subItem));
                                    }
                                }
                                // This row collapses last. Collapsing descendants only removes
                                // rows below it, so pos still points at this row.
                                collapse(pos);
                            } else {
                                // The counter rises by the number of direct children. For example,
                                // a root with 3 level-1 items adds 3 to lastsize1, and expand(pos)
                                // inserts those 3 rows below it.
                                lastsize1 += lv0.getSubItems().size();
                                expand(pos);
                            }
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                //第二布局显示
                //显示
                final Entity_ZhuZhi_Leavel01 entity_zhuZhi_leavel01 = (Entity_ZhuZhi_Leavel01) item;
                // A level-1 row shows its own user and reads its level-0 parent from mData to
                // decide how the connectors are drawn.
                final GeenDao_User geenDao_user1 = entity_zhuZhi_leavel01.getGeenDao_user();
                bitmapUtils.display(helper.getView(R.id.head), geenDao_user1.getHeadimg());
                helper.setText(R.id.name, geenDao_user1.getUsername());
                // text1 carries the root's vertical line and text3 is this row's branch. Both
                // margins come to one 27 dp step, because steps 0 and 1 give the same value.
                setMargins(helper.getView(R.id.text1), getPadingShu(0), 0, 0, 0);
                setMargins(helper.getView(R.id.text3), getPadingShu(1), 0, 0, 0);
                helper.setVisible(R.id.text3, true);
                // getParentPosition returns the parent root's index in mData. The cast to
                // Leavel0Item relies on a level-1 row's parent being a root.
                int pos1 = getParentPosition(item);
                Leavel0Item item1 = (Leavel0Item) mData.get(pos1);
                ViewGroup.LayoutParams layoutParams1 = helper.getView(R.id.text2).getLayoutParams();
                // Widths here are one unit narrower than at level 0: "95" or "-1" gets 3, "96"
                // gets 2 and "97" gets 1. "98" and any other value keep the existing width.
                if (geenDao_user1.getRanklevel().equals("95") || geenDao_user1.getRanklevel().equals("-1")) {
                    layoutParams1.width = getWidth2(3);
                } else if (geenDao_user1.getRanklevel().equals("96")) {
                    layoutParams1.width = getWidth2(2);
                } else if (geenDao_user1.getRanklevel().equals("97")) {
                    layoutParams1.width = getWidth2(1);
                }
                helper.getView(R.id.text2).setLayoutParams(layoutParams1);
                // A level-1 row is the last child of its parent when it is the final entry in the
                // parent's sub items. Only that row gets a full-height text3 connector; the others
                // get half height.
                if(item1.getSubItems().indexOf(item)==item1.getSubItems().size()-1) {

                    ViewGroup.LayoutParams layoutParams3 = helper.getView(R.id.text3).getLayoutParams();
                    layoutParams3.height = helper.getView(R.id.text2).getLayoutParams().height;
                    helper.getView(R.id.text3).setLayoutParams(layoutParams3);
                }else{

                    ViewGroup.LayoutParams layoutParams3 = helper.getView(R.id.text3).getLayoutParams();
                    layoutParams3.height = (helper.getView(R.id.text2).getLayoutParams().height) / 2;
                    helper.getView(R.id.text3).setLayoutParams(layoutParams3);
                }
                // Both branches set visibility, so a recycled holder never keeps a hidden text1
                // from a row under "其他".
                if (item1.getGeenDao_user().getUsername().equals("其他")) {
                    helper.setVisible(R.id.text1, false);
                } else {
                    helper.setVisible(R.id.text1, true);
                }
                // The icon follows the same rules as at level 0: grey when expanded or when there
                // are no sub items, coloured when collapsed with sub items.
                if (!Utils.isEmpty(entity_zhuZhi_leavel01.getRankname())) {
                    helper.setText(R.id.text8, entity_zhuZhi_leavel01.getRankname());
                    if (entity_zhuZhi_leavel01.isExpanded()) {
                        if (geenDao_user1.getRanklevel().equals("96")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                        } else if (geenDao_user1.getRanklevel().equals("97")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                        } else if (geenDao_user1.getRanklevel().equals("98")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                        }
                    } else {
                        if (geenDao_user1.getRanklevel().equals("96")) {
                            if (entity_zhuZhi_leavel01.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank1);
                            }
                        } else if (geenDao_user1.getRanklevel().equals("97")) {
                            if (entity_zhuZhi_leavel01.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank2);
                            }
                        } else if (geenDao_user1.getRanklevel().equals("98")) {
                            if (entity_zhuZhi_leavel01.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank3);
                            }
                        }
                    }
                } else {
                    helper.setText(R.id.text8, "");
                    helper.setImageDrawable(R.id.img, null);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = helper.getAdapterPosition();
                        // Clicking a level-1 row records its parent as coupos1 before any expand
                        // or collapse.
                        coupos1 = getParentPosition(item);
                        // coupos2 takes this row's own click-time position.
                        coupos2 = pos;
                        // A row with null sub items still records coupos1 and coupos2 but does not
                        // toggle.
                        if (entity_zhuZhi_leavel01.getSubItems() != null) {
                            if (entity_zhuZhi_leavel01.isExpanded()) {
                                lastsize2 -= entity_zhuZhi_leavel01.getSubItems().size();

                                // Expanded level-2 children are collapsed before this row, so pos
                                // stays valid for the final collapse(pos).
                                for (int j = 0; j < entity_zhuZhi_leavel01.getSubItems().size(); j++) {
                                    final Entity_ZhuZhi_Leavel02 leavel02 = entity_zhuZhi_leavel01.getSubItem(j);
                                    if (leavel02.isExpanded()) {
                                        collapse(getHeaderLayoutCount() + mData.indexOf(leavel02));
                                    }

                                }
                                collapse(pos);

                            } else {
                                // lastsize2 moves only by this row's direct child count, in the
                                // same way lastsize1 does at level 0.
                                lastsize2 += entity_zhuZhi_leavel01.getSubItems().size();
                                expand(pos);
                            }
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                //第三布局显示
                final Entity_ZhuZhi_Leavel02 entity_zhuZhi_leavel02 = (Entity_ZhuZhi_Leavel02) item;
                // A level-2 row shows its user, then reads its level-1 parent, and through that
                // parent the root, from mData.
                final GeenDao_User geenDao_user2 = entity_zhuZhi_leavel02.getGeenDao_user();
                bitmapUtils.display(helper.getView(R.id.head), geenDao_user2.getHeadimg());
                helper.setText(R.id.name, geenDao_user2.getUsername());
                setMargins(helper.getView(R.id.text1), getPadingShu(0), 0, 0, 0);
                setMargins(helper.getView(R.id.text3), getPadingShu(1), 0, 0, 0);

                int pos2 = getParentPosition(item);
                // text1, text3 and text4 are all made visible first. text1 may be hidden again
                // further down.
                helper.setVisible(R.id.text4, true);
                helper.setVisible(R.id.text3, true);
                helper.setVisible(R.id.text1, true);
                Entity_ZhuZhi_Leavel01 item2 = (Entity_ZhuZhi_Leavel01) mData.get(pos2);

                if (entity_zhuZhi_leavel02.isExpanded()) {
                    // The last sibling is the final entry in the parent's sub items, whatever
                    // is expanded around it.
                    if(item2.getSubItems().indexOf(item)==item2.getSubItems().size()-1) {

                        ViewGroup.LayoutParams layoutParams4 = helper.getView(R.id.text4).getLayoutParams();
                        layoutParams4.height = helper.getView(R.id.text2).getLayoutParams().height;
                        helper.getView(R.id.text4).setLayoutParams(layoutParams4);
                    }else{

                        ViewGroup.LayoutParams layoutParams4 = helper.getView(R.id.text4).getLayoutParams();
                        // Integer division rounds down. For example, a text2 height of 81 px gives
                        // text4 a height of 40 px.
                        layoutParams4.height = (helper.getView(R.id.text2).getLayoutParams().height) / 2;
                        helper.getView(R.id.text4).setLayoutParams(layoutParams4);
                    }

                } else {
                    // While collapsed, the last sibling is likewise the final entry in the
                    // parent's sub items.
                    if(item2.getSubItems().indexOf(item)==item2.getSubItems().size()-1) {

                        ViewGroup.LayoutParams layoutParams4 = helper.getView(R.id.text4).getLayoutParams();
                        layoutParams4.height = helper.getView(R.id.text2).getLayoutParams().height;
                        helper.getView(R.id.text4).setLayoutParams(layoutParams4);
                    }else{

                        ViewGroup.LayoutParams layoutParams4 = helper.getView(R.id.text4).getLayoutParams();
                        layoutParams4.height = (helper.getView(R.id.text2).getLayoutParams().height) / 2;
                        helper.getView(R.id.text4).setLayoutParams(layoutParams4);
                    }
                }
                // text4's indent depends on the parent's ranklevel. "96" gives 2 steps (54 dp),
                // "97" gives 1 step and "95" or "-1" gives 3 steps (81 dp). For "98" or any other
                // value, text4 keeps its earlier margin.
                if ((!item2.getGeenDao_user().getRanklevel().equals("95")) && (!item2.getGeenDao_user().getRanklevel().equals("-1"))) {
                    if (item2.getGeenDao_user().getRanklevel().equals("96")) {
                        setMargins(helper.getView(R.id.text4), getPadingShu(2), 0, 0, 0);
                    } else if (item2.getGeenDao_user().getRanklevel().equals("97")) {
                        setMargins(helper.getView(R.id.text4), getPadingShu(1), 0, 0, 0);
                    }
                } else {
                    setMargins(helper.getView(R.id.text4), getPadingShu(3), 0, 0, 0);
                }
                // The icon follows the same grey and coloured rules as at the upper levels.
                if (!Utils.isEmpty(entity_zhuZhi_leavel02.getRankname())) {
                    helper.setText(R.id.text8, entity_zhuZhi_leavel02.getRankname());

                    if (entity_zhuZhi_leavel02.isExpanded()) {
                        if (geenDao_user2.getRanklevel().equals("96")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                        } else if (geenDao_user2.getRanklevel().equals("97")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                        } else if (geenDao_user2.getRanklevel().equals("98")) {
                            helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                        }
                    } else {
                        if (geenDao_user2.getRanklevel().equals("96")) {
                            if (entity_zhuZhi_leavel02.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray1);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank1);
                            }
                        } else if (geenDao_user2.getRanklevel().equals("97")) {
                            if (entity_zhuZhi_leavel02.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray2);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank2);
                            }
                        } else if (geenDao_user2.getRanklevel().equals("98")) {
                            if (entity_zhuZhi_leavel02.getSubItems() == null) {
                                helper.setImageResource(R.id.img, R.drawable.rank_gray3);
                            } else {
                                helper.setImageResource(R.id.img, R.drawable.rank3);
                            }
                        }
                    }
                } else {
                    helper.setText(R.id.text8, "");
                    helper.setImageDrawable(R.id.img, null);
                }
                ViewGroup.LayoutParams layoutParams2 = helper.getView(R.id.text2).getLayoutParams();
                // At this level text2 is always one 26 dp unit wide, whatever the ranklevel.
                layoutParams2.width = getWidth2(1);

                helper.getView(R.id.text2).setLayoutParams(layoutParams2);

                // The "其他" check uses this row's own level-0 ancestor.
                if (((Leavel0Item) mData.get(getParentPosition(item2))).getGeenDao_user().getUsername().equals("其他")) {
                    helper.setVisible(R.id.text1, false);
                } else {
                    helper.setVisible(R.id.text1, true);
                }
                // Only this row is collapsed, at its click-time position, and lastsize3 moves by
                // its child count. coupos3 is recorded even when there are no sub items.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = helper.getAdapterPosition();
                        coupos3=pos;
                        if (entity_zhuZhi_leavel02.getSubItems() != null) {
                            if (entity_zhuZhi_leavel02.isExpanded()) {
                                lastsize3 -= entity_zhuZhi_leavel02.getSubItems().size();
                                collapse(pos);
                            } else {
                                lastsize3 += entity_zhuZhi_leavel02.getSubItems().size();
                                expand(pos);
                            }
                        }

                    }
                });
                break;
            case TYPE_LEVEL_3:

                //第四布局显示
                final Entity_ZhuZhi_Leavel03 leavel03 = (Entity_ZhuZhi_Leavel03) item;
                // A level-3 row sets no avatar, no click listener and no rank icon.
                helper.setText(R.id.name, leavel03.getGeenDao_user().getUsername());
                // text5, text3 and text4 get one step and text1 gets step 0, so all four sit 27 dp
                // in.
                setMargins(helper.getView(R.id.text5), getPadingShu(1), 0, 0, 0);
                setMargins(helper.getView(R.id.text1), getPadingShu(0), 0, 0, 0);
                setMargins(helper.getView(R.id.text3), getPadingShu(1), 0, 0, 0);
                int pos3 = getParentPosition(item);
                // The cast relies on the parent of a level-3 row being a level-2 row.
                Entity_ZhuZhi_Leavel02 leavel02 = (Entity_ZhuZhi_Leavel02) mData.get(pos3);
                setMargins(helper.getView(R.id.text4), getPadingShu(1), 0, 0, 0);
                helper.setVisible(R.id.text4, true);
                helper.setVisible(R.id.text5, true);
                helper.setVisible(R.id.text3, true);
                helper.setVisible(R.id.text1, true);
                // The "其他" check uses this row's own level-0 ancestor, as level-2 rows do.
                MultiItemEntity parent1 = mData.get(getParentPosition(leavel02));
                if (((Leavel0Item) mData.get(getParentPosition(parent1))).getGeenDao_user().getUsername().equals("其他")) {
                    helper.setVisible(R.id.text1, false);
                } else {
                    helper.setVisible(R.id.text1, true);
                }

                // Here the last child is found by position instead of list index. For example,
                // with the parent at position 10 and 3 children, the row at 13 gets a full-height
                // text5, while the rows at 11 and 12 get half height.
                if(helper.getAdapterPosition()==getParentPosition(item)+leavel02.getSubItems().size()) {

                    ViewGroup.LayoutParams layoutParams5 = helper.getView(R.id.text5).getLayoutParams();
                    layoutParams5.height = helper.getView(R.id.text2).getLayoutParams().height;
                    helper.getView(R.id.text5).setLayoutParams(layoutParams5);
                }else{

                    ViewGroup.LayoutParams layoutParams5 = helper.getView(R.id.text5).getLayoutParams();
                    layoutParams5.height = (helper.getView(R.id.text2).getLayoutParams().height) / 2;
                    helper.getView(R.id.text5).setLayoutParams(layoutParams5);
                }

                // When a rank name exists, only text8 changes. When the name is empty, both text8
                // and the img icon are cleared.
                if (!Utils.isEmpty(leavel03.getRankname())) {
                    helper.setText(R.id.text8, leavel03.getRankname());

                } else {
                    helper.setText(R.id.text8, "");
                    helper.setImageDrawable(R.id.img, null);
                }
                break;
        }
    }


    /**
     * Applies the left, top, right and bottom margins in pixels, but only when the view's params
     * support margins; otherwise it does nothing. requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Returns an indent in 27 dp steps through Utils.dip2Px. Both 0 and 1 give one step, and n
     * greater than 1 gives n steps; for example, 3 gives three times dip2Px(27).
     */
    private int getPadingShu(int shu) {
        if (shu == 0) {
            return Utils.dip2Px(mContext, 27);
        }
        return Utils.dip2Px(mContext, 27) * shu;
    }

    /**
     * Returns a connector width in 26 dp units. Callers pass 1 to 4, so widths range from one to
     * four times dip2Px(26).
     */
    private int getWidth2(int shu) {
        return Utils.dip2Px(mContext, 26) * shu;
    }
}
