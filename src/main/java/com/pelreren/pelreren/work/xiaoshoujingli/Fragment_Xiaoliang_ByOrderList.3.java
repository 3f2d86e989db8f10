package com.pelreren.pelreren.work.xiaoshoujingli;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;

public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    private ArrayList<Entity_Work> list = new ArrayList<>();

    /**
     * Builds the freight cost-sharing text for one order. The first parameter is never read;
     * everything comes from the order. Every field compared here must be non-null, since equals is
     * called on the getter's result.
     */
    private String getYunFeiChengDan(Entity_Work list, GeenDao_Order order) {
        String yunfeichengdan = "";
        String all = "(运费分摊规则:本单运费由";
        String kehu = "";
        String gongsi = "";
        String yewuyuan = "";
        // Code "3" is the value dataToString shows as customer pickup. It returns an empty string
        // before any amounts are read.
        if (order.getSendtype1().equals("3")) {
            return "";
        }
        // The check is an exact string match on "0". A value such as "0.00" does not count as zero
        // and is shown as an amount.
        if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0")) {
            yunfeichengdan = "尚未产生运费";
        } else {
            yunfeichengdan = "客户" + order.getMoney_chengdan0() + "元,公司" + order.getMoney_chengdan1() + "元,业务员" + order.getMoney_chengdan2() + "元";
        }
        if (order.getCarryfeecdtype().equals("0")) {
            // 客户主承担: 固定分摊类型 1 为公司, 2 为业务员
            if (order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                yewuyuan = order.getFixedcarryfee();
            }
            // When both fixed-share slots name the same party, this second slot's amount replaces
            // the first one's.
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                yewuyuan = order.getFixedcarryfee2();
            }
            all += "客户主承担";
            if (!Utils.isEmpty(gongsi)) {
                all += ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(yewuyuan)) {
                all += ",业务员分摊" + yewuyuan + "元";
            }
            all += ")";
            yunfeichengdan += all;
        } else if (order.getCarryfeecdtype().equals("2")) {
            // 业务员主承担: 固定分摊类型 1 为公司, 0 为客户
            if (order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                kehu = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                kehu = order.getFixedcarryfee2();
            }
            all += "业务员主承担";
            if (!Utils.isEmpty(gongsi)) {
                all += ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(kehu)) {
                all += ",客户分摊" + kehu + "元";
            }
            all += ")";
            yunfeichengdan += all;
        } else if (order.getCarryfeecdtype().equals("3")) {
            // The percentage fields run in a different order from money_chengdan: percent0 is the
            // salesperson and percent2 is the customer. In money_chengdan, index 0 is the customer
            // and index 2 is the salesperson.
            yunfeichengdan += "(运费分摊规则:";
            all = yunfeichengdan + "业务员承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,客户承担" + order.getCarryfeepercent2() + "%)";
            yunfeichengdan = all;
        } else {
            // Every carryfeecdtype other than "0", "2" and "3" is treated as company-borne. If
            // both cdtype3 and cdtype4 are set, the cdtype3 branch wins and cdtype4 is ignored.
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                // 公司承担: 固定分摊类型 2 为业务员, 0 为客户
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    yewuyuan = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    kehu = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    yewuyuan = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    kehu = order.getFixedcarryfee2();
                }
                all += "公司承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员分摊" + yewuyuan + "元";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户分摊" + kehu + "元";
                }
                all += ")";
                yunfeichengdan += all;
            } else if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                // The share is a percentage of the absolute money_cj, so a negative amount still
                // gives a positive share. For example, money_cj "-200" with percent "5" gives 200
                // * 5 / 100 = 10. A non-numeric field throws NumberFormatException.
                String a = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100f));
                // "0" assigns the share to the customer and "2" to the salesperson. Any other
                // value assigns nobody, so only the company-borne label is printed.
                if (!order.getFixedcarryfeecdtype3().equals("0")) {
                    if (order.getFixedcarryfeecdtype3().equals("2")) {
                        yewuyuan = a;
                    }
                } else {
                    kehu = a;
                }

                all += "公司主承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + yewuyuan + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + kehu + "元)之外的部分";
                }
                all += ")";
                yunfeichengdan += all;
            } else if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                // This uses the same rule as the cdtype3 branch, but based on allmoney and
                // fixedcarryfeepercent4. For example, allmoney "1000" with percent "3" gives 30.
                String a = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100f));
                if (!order.getFixedcarryfeecdtype4().equals("0")) {
                    if (order.getFixedcarryfeecdtype4().equals("2")) {
                        yewuyuan = a;
                    }
                } else {
                    kehu = a;
                }

                all += "公司主承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + yewuyuan + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + kehu + "元)之外的部分";
                }
                all += ")";
                yunfeichengdan += all;
            }

        }
        return yunfeichengdan;
    }

    /**
     * Builds the multi-line detail text for the entry at position. Only non-empty fields get a
     * line. Position must be a valid index into list, or get throws IndexOutOfBoundsException.
     */
    private String dataToString(int position) {
        String data = "";

        if (!Utils.isEmpty(list.get(position).getSendtype1()))
            if (list.get(position).getSendtype1().equals("3"))
                data += "客户自提" + "\n";

        if (!Utils.isEmpty(list.get(position).getMoney_tifu()) && !list.get(position).getMoney_tifu().equals("0"))
            data += "提付:" + list.get(position).getMoney_tifu() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getSendtype2())) {
            if (list.get(position).getSendtype2().equals("1"))
                data += "整单赠送给客户" + "\n";
            else if (list.get(position).getSendtype2().equals("2"))
                data += "整单赠送给业务员" + "\n";
            // This is a separate if rather than else-if. Since "3" cannot also equal "1" or "2",
            // at most one gift line is added.
            if (list.get(position).getSendtype2().equals("3"))
                data += "整单不计算返利差价" + "\n";
        }


        if (!Utils.isEmpty(list.get(position).getMoney_yunfei()))
            data += "运费分摊规则:" + list.get(position).getMoney_yunfei() + "\n";

        if (!Utils.isEmpty(list.get(position).getCj()))
            data += list.get(position).getCj().replace(",", "  ") + "\n";

        if (!Utils.isEmpty(list.get(position).getZdwuliu()))
            data += "指定物流:" + list.get(position).getZdwuliu() + "\n";

        if (!Utils.isEmpty(list.get(position).getLogistics()))
            data += "物流信息:" + list.get(position).getLogistics() + "\n";

        if (!Utils.isEmpty(list.get(position).getWuliu()))
            data += "物流到站:" + list.get(position).getWuliu() + "\n";

        if (!Utils.isEmpty(list.get(position).getExpressnum()))
            data += "物流单号:" + list.get(position).getExpressnum() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakeuser()))
            data += "提货人:" + list.get(position).getTakeuser() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakephone()))
            data += "提货电话:" + list.get(position).getTakephone() + "\n";

        if (!Utils.isEmpty(list.get(position).getXianfaname()))
            data += "有货先发操作人:" + list.get(position).getXianfaname() + "\n";

        if (!Utils.isEmpty(list.get(position).getShenheusername()))
            data += "审核人:" + list.get(position).getShenheusername() + "\n";

        if (!Utils.isEmpty(list.get(position).getSkr()))
            data += "收款人:" + list.get(position).getSkr() + "\n";

        if (!Utils.isEmpty(list.get(position).getRepairusername()))
            data += "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t" + list.get(position).getRepairdate() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakecheckusername()))
            data += "出库操作人:" + list.get(position).getTakecheckusername() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakecheckuserid()))
            data += "领货操作人:" + list.get(position).getTakecheckuserid() + "\n";

        if (!Utils.isEmpty(list.get(position).getCtakecheckusername()))
            data += "提货操作人:" + list.get(position).getCtakecheckusername() + "\n";


        if (!Utils.isEmpty(list.get(position).getTh_logisticsname()))
            data += "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_expressnum()))
            data += "退货物流单号:" + list.get(position).getTh_expressnum() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuouser()))
            data += "退货发货人:" + list.get(position).getTh_fahuouser() + "\n";

        if (!Utils.isEmpty(list.get(position).getJkr()))
            data += "交库人:" + list.get(position).getJkr() + "\n";
        if (!Utils.isEmpty(list.get(position).getRkr()))
            data += "入库人:" + list.get(position).getRkr() + "\n";
        if (!Utils.isEmpty(list.get(position).getRzr()))
            data += "入账人:" + list.get(position).getRzr() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuorenphone()))
            data += "退货发货人电话:" + list.get(position).getTh_fahuorenphone() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuoaddress()))
            data += "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";


        if (!Utils.isEmpty(list.get(position).getTh_checkjian()))
            data += "退货件数:" + list.get(position).getTh_checkjian() + "件" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_agencyprice()))
            data += "退货代收金额:" + list.get(position).getTh_agencyprice() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_carryfee_tifu()))
            data += "退货提付运费:" + list.get(position).getTh_carryfee_tifu() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku()))
            data += "退货交库时间:" + list.get(position).getTh_createdate_jiaoku() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_bak_jiaoku()))
            data += "退货交库摘要:" + list.get(position).getTh_bak_jiaoku() + "\n";
        if (!Utils.isEmpty(list.get(position).getTh_huishoudetail()))
            data += "包材更换:" + list.get(position).getTh_huishoudetail() + "\n";
        if (!Utils.isEmpty(list.get(position).getTh_yunfeichengdan()))
            data += "退货运费承担方:" + list.get(position).getTh_yunfeichengdan() + "\n";

        if (!Utils.isEmpty(list.get(position).getUserid_zfr()))
            data += "作废操作人:" + list.get(position).getUserid_zfr() + "\n";

        if (!Utils.isEmpty(list.get(position).getFahuouname()))
            data += "发货录单人:" + list.get(position).getFahuouname() + "\t\t" + list.get(position).getSenddate() + "\n";

        // Each shipment adds one date line followed by a block for each of its logistics details.
        // A shipment with no details still adds its date line.
        if (list.get(position).getDetail_wuliudan() != null) {
            if (list.get(position).getDetail_wuliudan().size() != 0) {
                for (int j = 0; j < list.get(position).getDetail_wuliudan().size(); j++) {
                    data += "发货日期:" + list.get(position).getDetail_wuliudan().get(j).getSenddate_real() + "\n";
                    for (int x = 0; x < list.get(position).getDetail_wuliudan().get(j).getDetail().size(); x++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(j).getDetail().get(x);
                        data += "----发货物流详情----" + "\n";
                        data += "物流公司:" + detailBean.getLogisticsname() + "\n";
                        data += "物流单号:" + detailBean.getExpressnum() + "\n";
                        data += "件数:" + detailBean.getCheckjian() + "件" + "\n";
                        data += "运费:" + detailBean.getCarryfee() + "元" + "(" + detailBean.getPaytype() + ")" + "\n";
                    }
                }
            }
        }
        // The empty check is needed because substring(0, -1) would throw when nothing was
        // appended.
        if (!Utils.isEmpty(data)) {
            // 去掉末尾的换行
            data = data.substring(0, data.length() - 1);
        }

        return data;
    }

    @Override
    public void infobtn(String type, String id) {

    }

    /**
     * Returns a new list with duplicates removed, keeping the order of first occurrence. The input
     * list is not modified. A null element is kept once, because ArrayList.contains matches null.
     * The contains check scans linearly, so large lists cost quadratic time.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList<String> tempList = new ArrayList();   //用来存储每个元素
        ArrayList<String> returnList = new ArrayList();  //存储返回的集合
        Iterator<String> it = list.iterator();

        while (it.hasNext()) {
            String obj = it.next();
            // tempList always holds exactly the same elements as returnList. It serves only as the
            // lookup for what has already been kept.
            if (!tempList.contains(obj)) {
                tempList.add(obj);
                returnList.add(obj);
            }
        }
        return returnList;
    }

    @Override
    public void dayin(Entity_Work entity_work, String s) {

    }

    @Override
    public void onClick(View v) {
    }

    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Adapter_Reply_List adapterReply;         //评论的回复列表
        private DialogCommentFragment bottomEdit;
    }

    @Override
    public void updata(int position) {

    }
}
