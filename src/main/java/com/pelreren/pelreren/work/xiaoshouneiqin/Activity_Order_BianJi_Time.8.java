package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-editing screen that prices the line items in list and opens Activity_Order_Product_Change
 * for the item at currentPos.
 */
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

	private String src;
	private Entity_Work entity;
	private EditText daiShouMoney;

	/**
	 * Index into list for the item being edited. Both backProductZsong and changeItemTotleMoney
	 * call list.get with it, so it must be in range or get throws IndexOutOfBoundsException.
	 */
	private int currentPos;
	private ArrayList<Entity_Client> list = new ArrayList<>();

	/**
	 * Handles a JSON reply carrying state, msg and data. A state of "false" only shows msg.
	 * Otherwise the item at currentPos is opened for editing, with promotion fields copied from
	 * data first when data is non-empty. A JSONException, including one from a missing key, is
	 * printed and nothing opens.
	 */
	private void backProductZsong(String result) {
		JSONObject jb;
		try {
			jb = new JSONObject(result);
			if (jb.getString("state").equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
			} else {
				JSONArray array = jb.getJSONArray("data");
				if (array.length() == 0) {
					// Nothing opens while geenDao_client is null, even when the reply succeeded.
					if (geenDao_client != null) {
						Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Order_Product_Change.class);
						intent.putExtra("src", src);
						intent.putExtra("data", list.get(currentPos));
						// In this branch the client id comes from geenDao_client, while the
						// non-empty branch takes it from entity.
						intent.putExtra("clientid", geenDao_client.getCustomerid());
						intent.putExtra("clientname", geenDao_client.getCustomername());
						intent.putExtra("ywyname", entity.getYname());
						intent.putExtra("clientlat", geenDao_client.getLat());// 位置信息
						// The unit label is built from the item: unit3 "A", count "20", unit1 "B"
						// and unit4 "C" give "A×20B/C".
						intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
						// Request code 1 marks this launch when its result returns to
						// onActivityResult.
						startActivityForResult(intent, 1);
					}
				} else {
					// Only the first element of data is read. The item is updated before the
					// intent is built, so the new fields travel with the "data" extra.
					JSONObject jbobject = array.getJSONObject(0);
					list.get(currentPos).setLmonth(jbobject.getString("lmonth"));
					list.get(currentPos).setLman(jbobject.getString("lman"));
					list.get(currentPos).setLsong(jbobject.getString("lsong"));
					list.get(currentPos).setMan(jbobject.getString("man"));
					list.get(currentPos).setSong(jbobject.getString("song"));
					list.get(currentPos).setStype(jbobject.getString("stype"));
					// 金额优惠
					list.get(currentPos).setYouhui(jbobject.getString("youhui"));
					if (geenDao_client != null) {
						Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Order_Product_Change.class);
						intent.putExtra("src", src);
						intent.putExtra("data", list.get(currentPos));
						intent.putExtra("clientid", entity.getCustomerid());
						intent.putExtra("clientname", geenDao_client.getCustomername());
						intent.putExtra("ywyname", entity.getYname());
						intent.putExtra("clientlat", geenDao_client.getLat());// 位置信息
						intent.putExtra("util", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
						startActivityForResult(intent, 1);
					}
				}
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Stays null until assigned, and backProductZsong opens nothing while it is null.
	 */
	private GeenDao_Client geenDao_client = null;

	/**
	 * Recomputes the total money and total count of the item at currentPos and writes them to both
	 * the item and item_totleprice. Unit type "2" prices with xsprice2 and any other type with
	 * xsprice1. The parameter currentPos shadows the field. Flags are compared with equals, so a
	 * null flag throws NullPointerException. Counts go through Integer.parseInt, so an empty or
	 * decimal string throws NumberFormatException. Neither exception is caught.
	 */
	private void changeItemTotleMoney(int currentPos, TextView item_totleprice, String str, String str1) {
		daiShouMoney.clearFocus();
		if (list.get(currentPos).getUnittype().equals("2")) {
			int selectcount = Integer.parseInt(list.get(currentPos).getSelectCount());

			int all = Integer.parseInt(list.get(currentPos).getCount());
			// Base total with no promotion: selectCount × price, with the count unchanged. The
			// branches below overwrite both values when their flags are "1".
			Float totleMoney = Integer.parseInt(list.get(currentPos).getSelectCount()) * Float.parseFloat(list.get(currentPos).getXsprice2());
			item_totleprice.setText(Utils.getStringByFolat(String.valueOf(totleMoney)) + "元");
			list.get(currentPos).setTotalMoney(String.valueOf(totleMoney));
			list.get(currentPos).setTotalCount(list.get(currentPos).getSelectCount());

			// 赠送
			if ((list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) && list.get(currentPos).getYhDisCount().equals("1")) {

				// This branch runs only when a gift or promotion flag and the discount flag are
				// both "1". freecount units are charged nothing. youhuicount, songcount and
				// cuxiao2count units are charged price × rate / 10, where the rates are
				// yhDisCountData, zhekoustr1 and zhekoustr2. The remaining units pay full price.
				int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
				int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
				int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
				int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

				Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());
				Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice2());
				Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
				Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
				Float youhuijiage = Float.parseFloat(list.get(currentPos).getXsprice2()) * youhuizhekou / 10 * youhuicount;
				// For example, take selectCount 10, price 5, freecount 2, youhuicount 2 at rate 8,
				// songcount 1 at zhekoustr1 5 and cuxiao2count 0. The total is 8 + 2.5 +
				// (10-2-2-1)×5 = 35.5. Nothing is clamped, so if the deducted counts exceed
				// selectCount the full-price term turns negative.
				Float lastfinalmoney = youhuijiage + lastjiage2 + lastjiage3 + (selectcount - freecount - youhuicount - songcount - cuxiao2count) * lastjiage1;

				item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
				list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
				// Only free units leave the count. Discounted units are still counted, so the
				// example above gives 8.
				list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));

			} else {
				// This is reached only when the combined case above did not apply, so this block
				// and the discount block below never both run. If yhDisCount is "1" here, every
				// gift flag is off. If no flag is "1", the base values set earlier stand.
				if (list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) {
					int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
					int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
					int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
					Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice2()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
					Float lastfinalmoney = lastjiage2 + lastjiage3 + (selectcount - freecount - songcount - cuxiao2count) * Float.parseFloat(list.get(currentPos).getXsprice2());

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
					list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoney)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
				}

				if (list.get(currentPos).getYhDisCount().equals("1")) {
					int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
					Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());
					Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice2());
					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice2()) * youhuizhekou / 10 * youhuicount;
					Float lastfinalmoney = lastjiage2 + (selectcount - youhuicount) * lastjiage1;

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");

					list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
					// A plain discount changes the money but not the count.
					list.get(currentPos).setTotalCount(String.valueOf((Integer.parseInt(list.get(currentPos).getSelectCount()))));
				}
			}
		} else {
			String modestr;
			// getCount is the divisor here, so a count of "0" throws ArithmeticException.
			if (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
				modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount()) + str);
			} else {
				modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) + str1 + Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount())
						+ str);
			}

			// Here selectCount is parsed as a float for the base total, but as an int in the
			// branches below.
			Float totleMoney = Float.parseFloat(list.get(currentPos).getSelectCount()) * Float.parseFloat(list.get(currentPos).getXsprice1());
			item_totleprice.setText(Utils.getStringByFolat(String.valueOf(totleMoney)) + "元");
			list.get(currentPos).setTotalMoney(String.valueOf(totleMoney));
			list.get(currentPos).setTotalCount(list.get(currentPos).getSelectCount());

			// 赠送
			if ((list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) && list.get(currentPos).getYhDisCount().equals("1")) {

				int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData()) + Integer.parseInt(list.get(currentPos).getPosuncount());
				int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
				int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
				int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

				Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());

				if ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
					modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list.get(currentPos).getCount()) + str);
				} else {
					modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) + str1 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list
							.get(currentPos).getCount()) + str);
				}

				Float lastjiage1 = Float.parseFloat(list.get(currentPos).getXsprice1());
				Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
				Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
				Float youhuijiage = Float.parseFloat(list.get(currentPos).getXsprice1()) * youhuizhekou / 10 * youhuicount;
				Float lastfinalmoney = youhuijiage + lastjiage2 + lastjiage3 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount - youhuicount - songcount - cuxiao2count) * lastjiage1;

				item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");
				list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoney)));
				list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
			} else {
				if (list.get(currentPos).getYhZengSong().equals("1") || list.get(currentPos).getYhZengSongCom().equals("1") || list.get(currentPos).getYhZengSongComToSale().equals("1") || list.get(currentPos).getTypeposun().equals("1") || list.get(currentPos).getYhCuXiao().equals("1") || list.get(currentPos).getYhCu2Xiao().equals("1")) {
					int freecount = Integer.parseInt(list.get(currentPos).getYhZengSongData()) + Integer.parseInt(list.get(currentPos).getYhZengSongDataCom()) + Integer.parseInt(list.get(currentPos).getPosuncount()) + Integer.parseInt(list.get(currentPos).getYhCuXiaoData());
					int songcount = Integer.parseInt(list.get(currentPos).getYhZengSongDataComToSale());
					int cuxiao2count = Integer.parseInt(list.get(currentPos).getYhCuXiao2Data());

					if ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
						modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list.get(currentPos).getCount()) + str);
					} else {
						modestr = ((Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) / Integer.parseInt(list.get(currentPos).getCount()) + str1 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount) % Integer.parseInt(list
								.get(currentPos).getCount()) + str);
					}

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr1()) / 10 * songcount;
					Float lastjiage3 = Float.parseFloat(list.get(currentPos).getXsprice1()) * Float.parseFloat(list.get(currentPos).getZhekoustr2()) / 10 * cuxiao2count;
					Float lastfinalmoneys = lastjiage2 + lastjiage3 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount - songcount - cuxiao2count) * Float.parseFloat(list.get(currentPos).getXsprice1());

					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoneys)) + "元");
					list.get(currentPos).setTotalMoney(Utils.getPoint2Num(String.valueOf(lastfinalmoneys)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount()) - freecount));
				}
				if (list.get(currentPos).getYhDisCount().equals("1")) {
					int youhuicount = Integer.parseInt(list.get(currentPos).getYhDisCountCount());
					Float youhuizhekou = Float.parseFloat(list.get(currentPos).getYhDisCountData());

					if (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) == 0) {
						modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount()) + str);
					} else {
						modestr = (Integer.parseInt(list.get(currentPos).getSelectCount()) / Integer.parseInt(list.get(currentPos).getCount()) + str1 + Integer.parseInt(list.get(currentPos).getSelectCount()) % Integer.parseInt(list.get(currentPos).getCount())
								+ str);
					}

					Float lastjiage2 = Float.parseFloat(list.get(currentPos).getXsprice1()) * youhuizhekou / 10 * youhuicount;
					Float lastfinalmoney = lastjiage2 + (Integer.parseInt(list.get(currentPos).getSelectCount()) - youhuicount) * Float.parseFloat(list.get(currentPos).getXsprice1());
					item_totleprice.setText(Utils.getStringByFolat(String.valueOf(lastfinalmoney)) + "元");

					list.get(currentPos).setTotalMoney(Utils.getStringByFolat(String.valueOf(lastfinalmoney)));
					list.get(currentPos).setTotalCount(String.valueOf(Integer.parseInt(list.get(currentPos).getSelectCount())));
				}
			}
		}
	}

	/**
	 * Treats the soft keyboard as shown when the decor view height differs from the bottom of the
	 * visible display frame. Any nonzero gap counts; there is no threshold.
	 */
	private boolean isSoftShowing() {
		int screenHeight = getWindow().getDecorView().getHeight();
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int usableHeight = r.bottom;
		return screenHeight - usableHeight != 0;
	}

}
