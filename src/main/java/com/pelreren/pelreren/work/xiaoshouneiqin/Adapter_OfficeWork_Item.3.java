package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Client;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

// Adapter that builds each row of the office work order list, wiring up its text, buttons and click handling.
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

	private List<Entity_Work> list;
	private Context context;

	private Adapter_Reply_List adapterReply;
	private Dialog_Center delItemDialog;
	private Dialog dialog;
	private BitmapUtils bitmap;
	private String zitiType = "", src, msrc, productnameid, ysy;
	private int currentPos, comment_index,replyPos, cupositon;
	private View view;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private String[] xgddArray = {"发送票据到邮箱", "打印票据", "分享票据到微信好友"};
	private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};
	private Dialog_List dialog_list;
    private OnUpdateData onUpdateData;
    private CheckOrderListener checkOrderListener;
	private Dialog_ShowWuLiu dialog_Listwul;
	private String type="",showtype="";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
			holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
			holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.youHui = (TextView) convertView.findViewById(R.id.youHui);
			holder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
			holder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
			holder.dzdBtn =  (TextView) convertView.findViewById(R.id.dzdBtn); 
			holder.yddBtn = (TextView) convertView.findViewById(R.id.yddBtn);
			holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
			holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
			holder.infoText10 = (TextView) convertView.findViewById(R.id.peopleDetail10);
			holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
			holder.outputBtn = (TextView) convertView.findViewById(R.id.sendBtn);
			holder.buhuoBtn = (TextView) convertView.findViewById(R.id.buhuoBtn);
			holder.dropBtn = (TextView) convertView.findViewById(R.id.dropBtn);
			holder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
			holder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
			holder.yishoudao = (TextView) convertView.findViewById(R.id.yishoudao);
			holder.updatachengdan = (TextView) convertView.findViewById(R.id.updatachengdan);
			holder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
			holder.shoukuanbtn = (TextView) convertView.findViewById(R.id.shoukuanbtn);
			holder.qiankuanbtn = (TextView) convertView.findViewById(R.id.qiankuanbtn);
			holder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
			holder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
			holder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
			holder.listlinierlayout = (LinierLayout_OfficeWork) convertView.findViewById(R.id.listlinierlayout);
			holder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
			holder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
			holder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
			holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are recycled through the ViewHolder, so every button whose visibility or text
		// depends on the order is reset here first. Each state branch below then only has to turn
		// on what it needs.
		holder.outputBtn.setVisibility(View.GONE);
		holder.buhuoBtn.setVisibility(View.GONE);
		
		if(!Utils.isEmpty(src) && src.equals("see")) {
			holder.dropBtn.setVisibility(View.GONE);
		}else {
			holder.dropBtn.setVisibility(View.VISIBLE);
		}
		holder.dropBtn.setText("作废");
		holder.zuoFei.setVisibility(View.GONE);
		holder.listViewReply.setVisibility(View.GONE);
		holder.infoLayout10.setVisibility(View.GONE);
		holder.jieSuanBtn.setVisibility(View.GONE);
		holder.youHuoBtn.setVisibility(View.GONE);
		holder.yishoudao.setVisibility(View.GONE);
		holder.updatachengdan.setVisibility(View.GONE);
		holder.qiankuanbtn.setVisibility(View.GONE);
		holder.shoukuanbtn.setVisibility(View.GONE);
		holder.commentImg.setVisibility(View.VISIBLE);
		holder.ruzhangBtn.setVisibility(View.GONE);
		// This resets the background because the isxianfa "4" case swaps it to btn_txt. Without
		// the reset, a recycled row would keep that look for other orders.
		holder.outputBtn.setBackgroundResource(R.drawable.btn_selector);
		// Everything below runs inside one try block. An exception from any getter, a null field
		// or a parse stops binding at that point, and the row is returned with whatever was set so
		// far.
		try {
			// The head image tag holds the URL last shown in this view. A recycled row showing the
			// same URL skips a reload; a different URL is fetched and the tag is updated.
			if (!list.get(position).getHeadimg().equals(holder.headImg.getTag())) {
				bitmap.display(holder.headImg, list.get(position).getHeadimg());
				holder.headImg.setTag(list.get(position).getHeadimg());
			}
			if(list.get(position).getCustomermobile() != null && !Utils.isEmpty(list.get(position).getCustomermobile())) {
				holder.headImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The customer mobile field is a comma-separated list. Each part becomes
						// one entry in the selection dialog, e.g. "a,b" gives two entries.
						String[] arrPeople = list.get(position).getCustomermobile().split(",");
						// listSelect is a single field shared by every dialog in this adapter.
						// Each menu clears it before filling, so only the most recently built menu
						// is valid.
						listSelect.clear();
						for(int i=0;i<arrPeople.length;i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(arrPeople[i]);
							listSelect.add(entity_Sign);
						}
						dialog_list.dialogInit(listSelect);
					}
				});
			}
			
			holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			holder.name.setText(list.get(position).getNum());
			// An isywy value of "0" selects the first label; any other value selects the second.
			ysy = list.get(position).getIsywy().equals("0")? "销售经理: ":"业务员: ";
			// A ywyid of "0" means no salesman is assigned. Otherwise the name is shown, falling
			// back to the raw id when the name is empty.
			if(list.get(position).getYwyid().equals("0")) {
				holder.code.setText(ysy+"暂无");
            }else{
                holder.code.setText(ysy + (Utils.isEmpty(list.get(position).getYname())?list.get(position).getYwyid():list.get(position).getYname()));
            }
            if(list.get(position).getCreatedate() != null) {
                // For this state the time is appended to the salesman line instead of the creator
                // line.
                if(list.get(position).getState().equals("原单销售退货已入账")){
                    holder.salesName.setText(list.get(position).getName());
                    holder.code.setText(ysy + list.get(position).getYname()+" "+getTime_HM(list.get(position).getCreatedate()));
                    holder.kaidanName.setText("开单人: "+list.get(position).getCreatename() );
                }else{
                    holder.salesName.setText(list.get(position).getName());
                    holder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate())+"\t\t开单人: "+list.get(position).getCreatename() );
                }

            }else{
                holder.salesName.setText(list.get(position).getName());
                holder.kaidanName.setText("开单人: "+list.get(position).getCreatename() );
            }

			holder.type.setText(list.get(position).getFtype());
			holder.state.setText(list.get(position).getState());
			// An empty reply count is shown as "0".
			holder.replyCount.setText(" | 回复"+ (Utils.isEmpty(list.get(position).getReplycount())?"0":list.get(position).getReplycount()));
			if(!Utils.isEmpty(list.get(position).getFlag())) {
				holder.text1.setText(list.get(position).getFlag()); 
			}
			if(Utils.isEmpty(list.get(position).getBak())) {
				holder.infoLayout5.setVisibility(View.GONE);//备注 
			}else {
				holder.infoLayout5.setVisibility(View.VISIBLE);
				holder.infoText5.setText("备注:"+list.get(position).getBak());
			}
			holder.infoText10.setText(list.get(position).getHasreadstr());
			// A zdata of "10" is treated the same as no discount. For example, "9" shows "整单9折",
			// and the mol text is appended unless it equals "不抹零".
			if(!Utils.isEmpty(list.get(position).getZdata()) &&  !list.get(position).getZdata().equals("10")) {
				holder.infoLayout10.setVisibility(View.VISIBLE);
				if(!Utils.isEmpty(list.get(position).getMol()) &&   !list.get(position).getMol().equals("不抹零")) {
					holder.youHui.setText("整单"+list.get(position).getZdata()+"折"+ "\t\t" +  list.get(position).getMol());
				}else {
					holder.youHui.setText("整单"+list.get(position).getZdata()+"折");
				}
			}else{
				if(!Utils.isEmpty(list.get(position).getMol()) && !list.get(position).getMol().equals("不抹零")) {
					holder.youHui.setText(list.get(position).getMol());
					holder.infoLayout10.setVisibility(View.VISIBLE);
				}else{
					holder.youHui.setText("");
					holder.infoLayout10.setVisibility(View.GONE);
				}
			}
			// This holds the last position bound, not the one clicked. Click handlers use
			// currentPos instead.
			cupositon = position;
			holder.listlinierlayout.setListProduct(list.get(position).getDetail());
			holder.listlinierlayout.setState(list.get(position).getState()); 
			if(!Utils.isEmpty(src) && src.equals("9") && !Utils.isEmpty(productnameid)) {
				holder.listlinierlayout.setProductnameid(productnameid); 
			}
			holder.listlinierlayout.setContext(context);

			// From here src is compared directly, so it must be non-null for the row to finish
			// binding.
			if(src.equals("my")) { 
				// In "my" mode, states 9, 0, 1 and 2 show the reminder button in place of the void
				// button.
				if(list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1")  || list.get(position).getStateint().equals("2")) {
					holder.youHuoBtn.setText("催单"); 
					holder.dropBtn.setVisibility(View.GONE);
					holder.youHuoBtn.setVisibility(View.VISIBLE);
				}
			}else {
				if (list.get(position).getStateint().equals("9")) {
					if(!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
						holder.shoukuanbtn.setVisibility(View.VISIBLE); 
						holder.qiankuanbtn.setVisibility(View.VISIBLE);  
						holder.dropBtn.setVisibility(View.GONE);
					}else {
						if (list.get(position).getSendtype1().equals("2")) {
							holder.jieSuanBtn.setVisibility(View.VISIBLE);
							holder.jieSuanBtn.setText("通过");
							holder.yishoudao.setVisibility(View.GONE);
						} else {
							holder.jieSuanBtn.setVisibility(View.VISIBLE);
							holder.jieSuanBtn.setText("通过");
							holder.yishoudao.setVisibility(View.GONE);
						}
					}

				}else if(list.get(position).getStateint().equals("13")) {
					if(!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
						holder.shoukuanbtn.setVisibility(View.VISIBLE);
						holder.qiankuanbtn.setVisibility(View.VISIBLE);
						holder.dropBtn.setVisibility(View.GONE);
					}else {
						holder.jieSuanBtn.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStateint().equals("2")) {
                    // Only isxianfa "1", "3" and "4" show outputBtn. The label set here is what
                    // the click handler at 688 depends on: "3" calls getXianFaType, "1" calls
                    // orderrefrash, and "4" does nothing on click.
                    if(!Utils.isEmpty(list.get(position).getIsxianfa()) && (list.get(position).getIsxianfa().equals("1") || list.get(position).getIsxianfa().equals("3") || list.get(position).getIsxianfa().equals("4"))) {
                        if(list.get(position).getIsxianfa().equals("1")){
                            holder.outputBtn.setText("检查库存");
                        }else if(list.get(position).getIsxianfa().equals("3")){
                            holder.outputBtn.setText("有货先发");
                        }else if(list.get(position).getIsxianfa().equals("4")){
                            holder.outputBtn.setText("检查库存");
                            holder.outputBtn.setBackgroundResource(R.drawable.btn_txt);
                        }

                        holder.outputBtn.setVisibility(View.VISIBLE);
                    }else{
                        holder.outputBtn.setVisibility(View.GONE);
                    }
				}else if(list.get(position).getStateint().equals("12")) {
					// A carryfeecdtype other than "-1" asks for a freight split first. "-1" goes
					// straight to approval.
					if(!list.get(position).getCarryfeecdtype().equals("-1")) {
						holder.jieSuanBtn.setVisibility(View.VISIBLE);
						holder.jieSuanBtn.setText("运费分摊");
						holder.yishoudao.setVisibility(View.GONE);
					}else {
						holder.jieSuanBtn.setVisibility(View.VISIBLE);
						holder.jieSuanBtn.setText("通过");
						holder.yishoudao.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStateint().equals("7")){
					holder.jieSuanBtn.setVisibility(View.GONE);
					// The jieSuanBtn click handler dispatches on this text, so labels here must
					// match the strings compared at 778, 786 and 794 exactly.
					holder.jieSuanBtn.setText("结算单");
				}else if (list.get(position).getStateint().equals("0")) {
					if (list.get(position).getSendtype1().equals("3")) {
						if (list.get(position).getAllmoney().equals(list.get(position).getYidakuan())) {
							holder.yishoudao.setVisibility(View.GONE);
						} else {
							holder.yishoudao.setVisibility(View.GONE);
						}
					} else {
						holder.yishoudao.setVisibility(View.GONE);
					}
                    if(!Utils.isEmpty(list.get(position).getIsxianfa()) && (list.get(position).getIsxianfa().equals("1") || list.get(position).getIsxianfa().equals("3") || list.get(position).getIsxianfa().equals("4"))) {
                        if(list.get(position).getIsxianfa().equals("1")){
                            holder.outputBtn.setText("检查库存");
                        }else if(list.get(position).getIsxianfa().equals("3")){
                            holder.outputBtn.setText("有货先发");
                        }else if(list.get(position).getIsxianfa().equals("4")){
                            holder.outputBtn.setText("检查库存");
                            holder.outputBtn.setBackgroundResource(R.drawable.btn_txt);
                        }

                        holder.outputBtn.setVisibility(View.VISIBLE);
                    }else {
                        holder.outputBtn.setVisibility(View.GONE);
                    }
				} else if(list.get(position).getStateint().equals("3")) {
					holder.dropBtn.setVisibility(View.VISIBLE);
				}
			}
			if(!Utils.isEmpty(list.get(position).getFdate())) {
				holder.productMoney.setText(list.get(position).getFdate());
			}
			if(Utils.isEmpty(list.get(position).getAgencypricelog())) {
				holder.txtLog.setVisibility(View.GONE);
			}else{
				holder.txtLog.setVisibility(View.VISIBLE);
				holder.txtLog.setText(list.get(position).getAgencypricelog());
			}
			// This pass runs after the src-specific block for every mode. For the listed states it
			// overrides dropBtn visibility whatever the earlier branch chose.
			if(list.get(position).getStateint().equals("2")) {
				holder.state.setTextColor(context.getResources().getColor(R.color.red));
			}else if (list.get(position).getStateint().equals("4")) {
				holder.dropBtn.setVisibility(View.GONE);

			} else if(list.get(position).getStateint().equals("7")){
				holder.dropBtn.setVisibility(View.GONE);
			} else if(list.get(position).getStateint().equals("5")) {//作废
				holder.dropBtn.setVisibility(View.GONE);
				holder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
				holder.zuoFei.setVisibility(View.VISIBLE);
			}else if (list.get(position).getStateint().equals("7") || list.get(position).getStateint().equals("10") || list.get(position).getStateint().equals("19") || list.get(position).getStateint().equals("15") || list.get(position).getStateint().equals("16") || list.get(position).getStateint().equals("17") || list.get(position).getStateint().equals("18") || list.get(position).getStateint().equals("21")  ||
					list.get(position).getStateint().equals("22") || list.get(position).getStateint().equals("4") || list.get(position).getStateint().equals("6")|| list.get(position).getStateint().equals("24") || list.get(position).getStateint().equals("26") || list.get(position).getStateint().equals("23") || list.get(position).getStateint().equals("28")) {
				holder.dropBtn.setVisibility(View.GONE);
			}else{ 
                // States 11, 27, 25 and 20 replace the void button with the ruzhang button. The
                // handler at 740 sends state 20 to a different screen from the others.
                if(list.get(position).getStateint().equals("11") || list.get(position).getStateint().equals("27")) {
                    holder.dropBtn.setVisibility(View.GONE);
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                } else if(list.get(position).getStateint().equals("25") || list.get(position).getStateint().equals("20")) {
                    holder.dropBtn.setVisibility(View.GONE);
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                }
			}


			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentPos is shared by all rows. task2, the dialogs and the HTTP callbacks
					// read it later, so it must be set before any of them start.
					currentPos = position;
					if(src.equals("9")) {
						// only an addressed user or the salesman may mark the order as read
						if(list.get(currentPos).getIfhasread().equals("0")) {
							// hasReadId stays empty unless the current user id appears in
							// touserid. touserid may be a single id or a comma-separated list.
							String hasReadId = "";
							if(list.get(currentPos).getTouserid() != null && !Utils.isEmpty(list.get(currentPos).getTouserid())) {
								if(list.get(currentPos).getTouserid().contains(",")) {
									String[] arrTouserid = Utils.strToArray(list.get(currentPos).getTouserid(),",");
									for(int i=0;i<arrTouserid.length;i++) {
										if(arrTouserid[i].equals(UserData.UserId(context))) {
											hasReadId = arrTouserid[i];
											break;
										}
									}
								}else {
									if(list.get(currentPos).getTouserid().equals(UserData.UserId(context))) {
										hasReadId = list.get(currentPos).getTouserid();
									}
								}
								if(!Utils.isEmpty(hasReadId)) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										// The row is marked read locally before task2 and the HTTP
										// call start, so a second tap in the meantime does not
										// send again.
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
									}
									notifyDataSetChanged();
								}else if(list.get(currentPos).getYwyid().equals(UserData.UserId(context))) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
										notifyDataSetChanged();
									}
								}else {
									DialogFactory.showDialog(context, "您没有权限查看该单据详情");
								}
							}else {
								if(list.get(currentPos).getYwyid().equals(UserData.UserId(context))) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
										notifyDataSetChanged();
									}
								}else {
									DialogFactory.showDialog(context, "您没有权限查看该单据详情");
								}
							}
						}
					}else {
						// Outside mode "9", any user may mark the order read. Their id is appended
						// to the comma-separated hasread list, e.g. "12" plus user "34" becomes
						// "12,34".
						if(list.get(currentPos).getIfhasread().equals("0")) {
							if(Utils.isEmpty(list.get(currentPos).getHasread())) {
								list.get(currentPos).setHasread(UserData.UserId(context));
							}else{
								list.get(currentPos).setHasread(list.get(currentPos).getHasread()+","+UserData.UserId(context));
							}
							list.get(currentPos).setIfhasread("1");
							notifyDataSetChanged();
							new Thread(task2).start();
							changeHasReadHttp(list.get(currentPos).getId());
						}
					}
				}
			});
			// The long-press menu is attached only to rows already marked read.
			if(list.get(position).getIfhasread().equals("1")) {
				holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						currentPos = position;
						view = v;
						if(!src.equals("9")) {
							// States 0 to 4 get the fuller menu in the else branch. All other
							// states get the shorter one below.
							if(!list.get(position).getStateint().equals("2") && !list.get(position).getStateint().equals("0") && !list.get(position).getStateint().equals("1")  && !list.get(position).getStateint().equals("3") && !list.get(position).getStateint().equals("4")) {
								currentPos = position;
								listSelect.clear();
								if(src.equals("my")) {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("分享票据到微信好友");
									listSelect.add(entity_Sign);
								}else {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[0]);
									listSelect.add(entity_Sign);
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[1]);
									listSelect.add(entity_Sign);
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[2]);
									listSelect.add(entity_Sign);
									if (!list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改运费分摊");
										listSelect.add(entity_Sign);
									}
									if (!list.get(position).getStateint().equals("5")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("重新计算返利差价");
										listSelect.add(entity_Sign);
									}
									// "编辑订单" is offered in this menu only for states 9, 12, 28, 7
									// and 13.
									if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("12") || list.get(position).getStateint().equals("28") || list.get(position).getStateint().equals("7") || list.get(position).getStateint().equals("13")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("编辑订单");
										listSelect.add(entity_Sign);
									}
								}
								dialog_list.dialogInit(listSelect);
							} else {

								listSelect.clear();
								if (src.equals("my")) {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("分享票据到微信好友");
									listSelect.add(entity_Sign);
								}else {
									if(list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改提付现金");
										listSelect.add(entity_Sign);
									}
									for(int i=0;i<xgddArray.length;i++) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName(xgddArray[i]);
										listSelect.add(entity_Sign);
									}
									// Because && binds tighter than ||, each of the three states
									// requires sendtype1 not equal to "3" before the pickup option
									// is added.
									if ((list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3")) || list.get(position).getState().equals("缺货") && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("发货类型改为客户自提");
										listSelect.add(entity_Sign);
									}
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("修改物流到站信息");
									listSelect.add(entity_Sign);
									if (list.get(position).getState().equals("已发货") || list.get(position).getState().equals("已提货")) {
										Entity_Sign sign1 = new Entity_Sign(); //设置回款催收
										sign1.setName("设置回款催收");
										listSelect.add(sign1);
									}
									if (!list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改运费分摊");
										listSelect.add(entity_Sign);
									}
									if (!list.get(position).getStateint().equals("5")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("重新计算返利差价");
										listSelect.add(entity_Sign);
									}
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("编辑订单");
									listSelect.add(entity_Sign);
								}
								dialog_list.dialogInit(listSelect);
							}
						}
						return true;
					}
				});
				// For read orders in state 0 or 1, this replaces the mark-as-read click listener
				// with the checkOrderListener callback.
				if(list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1")) {
					holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(checkOrderListener != null) {
								checkOrderListener.updateorder(position);
							}
						}
					});
				}
			}

			if(list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
				holder.listViewReply.setVisibility(View.VISIBLE);
					// A new reply adapter is built on every bind, from the reply list of this row.
					adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
					holder.listViewReply.setAdapter(adapterReply);
			}
			holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int arg2, long arg3) {
					currentPos = position;
					replyPos = arg2;
					// Users can delete only their own replies. Replies whose URL-decoded text
					// contains either marker string cannot be deleted. If decoding fails, the
					// delete dialog still opens.
					if(list.get(position).getReplylist().get(arg2).getUserid().equals(UserData.UserId(context))) {
						try {
							String content = URLDecoder.decode(
									list.get(position).getReplylist().get(arg2).getContent(), "UTF-8");
							if(content.contains("原运费分摊规则") ||  content.contains("重新编辑单据")) {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						delItemDialog = new Dialog_Center(context,"确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

							@Override
							public void ok() {
								// replyPos is read when the user confirms, not when the dialog
								// opens.
								deleteReply(list.get(position).getReplylist().get(replyPos));
							}

							@Override
							public void cancel() {

							}
						});
					}else {
						// comment_index 2 marks the comment dialog as a reply to another user,
						// while 1 marks a new comment.
						comment_index = 2;
						showtype="";
						showDialogComment("", "回复"+list.get(position).getReplylist().get(replyPos).getUsername());
					}
				}
			});
			
	        // An unread order shows only the state image; its content is hidden until it is
	        // opened.
	        if (list.get(position).getIfhasread().equals("0")) {
	        	holder.stateImg.setVisibility(View.VISIBLE);
	        	holder.visibleLayout.setVisibility(View.GONE);
	        }else {
	        	holder.visibleLayout.setVisibility(View.VISIBLE);
	        	holder.stateImg.setVisibility(View.GONE);
			}
	        
	        if(!list.get(position).getIsVisibleInfo()) {
	        	holder.infoBtn.setText("详情");
				holder.infoLayout.setVisibility(View.GONE);
	        	holder.layout5.setVisibility(View.GONE);
	        }else {
	        	holder.infoBtn.setText("隐藏");
	        	holder.infoLayout.setVisibility(View.VISIBLE);
	        	holder.layout5.setVisibility(View.VISIBLE);
			}
	        // msrc "jilu" hides layout5 even when details are expanded.
	        if(!Utils.isEmpty(msrc) && msrc.equals("jilu")) {
	        	holder.layout5.setVisibility(View.GONE);
	        }
	        
	        holder.lsxsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,Activity_Order_XiaoShouJiLu.class);
					if(src.equals("my")) {
						intent.putExtra("src", "2");
					}else{
						intent.putExtra("src", "1");
					}
					intent.putExtra("customerid", list.get(position).getCustomerid());
					intent.putExtra("name", list.get(position).getName());
					context.startActivity(intent);
				}
			});
	        
	        holder.gtplBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_CallTell_Info_Detil.class);
					intent.putExtra("type", "1");
					intent.putExtra("ftype", "4");
					intent.putExtra("fromid", list.get(position).getCustomerid());
					intent.putExtra("fromname", list.get(position).getName());
					context.startActivity(intent);
				}
			});
	        
	        if (Utils.isEmpty(src) ||  (!src.equals("9") && !src.equals("my"))) {
	        	holder.dzdBtn.setVisibility(View.VISIBLE);
			}
			if(list.get(position).getStateint().equals("21") || list.get(position).getStateint().equals("11")){
				// orderid_yuan must be numeric when non-empty, since a parse failure ends binding.
				// A value above 0 means a linked order exists.
				if(!Utils.isEmpty(list.get(position).getOrderid_yuan()) && Integer.parseInt(list.get(position).getOrderid_yuan()) > 0) {
					holder.yddBtn.setVisibility(View.VISIBLE);
					holder.yddBtn.setText("原订单");
				}else {
					holder.yddBtn.setVisibility(View.GONE);
				}
			}else if(list.get(position).getStateint().equals("28")){
				if(!Utils.isEmpty(list.get(position).getOrderid_yuan()) && Integer.parseInt(list.get(position).getOrderid_yuan()) > 0) {
					holder.yddBtn.setVisibility(View.VISIBLE);
					holder.yddBtn.setText("退货单");
				}else {
					holder.yddBtn.setVisibility(View.GONE);
				}
			}else {
				holder.yddBtn.setVisibility(View.GONE);
			}

			holder.yddBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,Activity_OrderJiLuByDataBase.class);
					intent.putExtra("ftype","forder");
					intent.putExtra("orderid",list.get(position).getOrderid_yuan());
					context.startActivity(intent);
				}
			});

	        holder.dzdBtn.setOnClickListener(new View.OnClickListener() {//对账单
				@Override
				public void onClick(View v) {
					currentPos = position;
					Entity_Client entity_Client = new Entity_Client();
					entity_Client.setId(list.get(currentPos).getCustomerid());
					entity_Client.setName(list.get(currentPos).getName());

					Entity_User entity_User = new Entity_User();

					entity_User.setUserid(list.get(currentPos).getYwyid());
					entity_User.setUsername(list.get(currentPos).getYname());
					// Any isywy other than "0" is passed on as "1".
					entity_User.setIsywy(!list.get(position).getIsywy().equals("0") ? "1":"0");

					entity_Client.setUserinfo(entity_User);

					Intent intent = new Intent();
					intent.setClass(context, Activity_Table_KuaiJi_ShouKuan.class);
					intent.putExtra("src", "kuaiji_yingshou");
					intent.putExtra("data", entity_Client);
					intent.putExtra("month", "");
					intent.putExtra("ftype", "my");
					context.startActivity(intent);
				}
			});
	        
	        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// This toggles the detail section. Collapsing asks the host to remove its
					// footer, and expanding asks it to load details for this order id and
					// position.
					if(list.get(position).getIsVisibleInfo()) {
						if (onUpdateData != null) {
							onUpdateData.remoneFoot();
						}
						list.get(currentPos).setIsVisibleInfo(false);
					}else {
						list.get(position).setIsVisibleInfo(true);
						if (onUpdateData != null) {
							onUpdateData.infobtn(list.get(position).getId(), position+"");
						}
					}
					notifyDataSetChanged();
				}
			});
	        
	        holder.outputBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
                    if (!Utils.isEmpty(list.get(currentPos).getIsxianfa()) && (list.get(currentPos).getIsxianfa().equals("3"))) {
                        getXianFaType();
                    } else if(!Utils.isEmpty(list.get(currentPos).getIsxianfa())&&(list.get(currentPos).getIsxianfa().equals("1"))){
                            // checkOrderListener must be set when isxianfa is "1".
                            checkOrderListener.orderrefrash(currentPos);
                    }
				}
			});
	        
	        
	        holder.buhuoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent mIntent = new Intent(context,Activity_Product_Have.class);
					mIntent.putExtra("src", "officework");
					mIntent.putExtra("pos", currentPos + "");
					mIntent.putExtra("orderid", list.get(currentPos).getId());
					((Activity)context).startActivityForResult(mIntent, 1);
				}
			});
	        
	        holder.dropBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// The action is chosen from the button's current label, so the text set during
					// binding decides which action runs.
					if(holder.dropBtn.getText().toString().equals("作废")) {
						showtype="zuofei";
						comment_index = 1;
						showDialogComment("", "请输入作废原因");
					}else if(holder.dropBtn.getText().toString().equals("客户已提货")) {
						delItemDialog = new Dialog_Center(context,"确定已提货吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

							@Override
							public void ok() {
								dropOrder(list.get(position).getId());
							}

							@Override
							public void cancel() {

							}
						});
					}
				}
			});
	        
	        holder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// State 20 opens the list screen and other states open the return screen. Both
					// use request code 9, and pos lets the result find the row.
					if(list.get(position).getStateint().equals("20")) {
						Intent intent_dbxsth = new Intent(context, Activity_Salesman_db_List.class);
						intent_dbxsth.putExtra("src","ruzhang");
						intent_dbxsth.putExtra("orderid",list.get(position).getId());
						intent_dbxsth.putExtra("pos",position+"");
						((Activity)context).startActivityForResult(intent_dbxsth, 9);
					}else {
						Intent mintent = new Intent(context,Activity_YanDan_TuiHuo.class);
						mintent.putExtra("data", (Serializable) list.get(position));
						mintent.putExtra("pos", position+"");
						((Activity) context).startActivityForResult(mintent, 9);
					}
				}
			});
	        
	        holder.yishoudao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(position).getState().equals("备货中")) {
						Utils.toggleInput(context);
						showPop(v,list.get(currentPos).getPayprice());
					}else {
						// The shared red-point counter is lowered by one only when jieSuanBtn is
						// not showing for this row.
						if(holder.jieSuanBtn.getVisibility() != View.VISIBLE) {
							Entity_RedPoint.xsnq_dsh = Entity_RedPoint.xsnq_dsh-1;
						}
						Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
						intent.putExtra("entity",(Serializable)list.get(currentPos));
						intent.putExtra("pos", currentPos+"");
						((Activity)context).startActivityForResult(intent, 3);
					}
				}
			});
	        
	        holder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(holder.jieSuanBtn.getText().toString().equals("结算单")) {
						Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("num", list.get(currentPos).getNum());
						intent.putExtra("name", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());
						intent.putExtra("createname", list.get(currentPos).getCreatename());
						context.startActivity(intent);
					}else if(holder.jieSuanBtn.getText().toString().equals("运费分摊")){
						listSelect.clear();
						for(int i=0;i<yunfeiArray.length;i++) {
							 entity_Sign = new Entity_Sign();
							entity_Sign.setName(yunfeiArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_list.dialogInit(listSelect);
					}else if(holder.jieSuanBtn.getText().toString().equals("通过")) {
						currentPos = position;
						zitiType = "1";
						checkChongtu();
					}
				}
			});
	        
	        holder.updatachengdan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listSelect.clear();
					for(int i=0;i<yunfeiArray.length;i++) {
						entity_Sign = new Entity_Sign();
						entity_Sign.setName(yunfeiArray[i]);
						listSelect.add(entity_Sign);
					}
					dialog_list.dialogInit(listSelect);
				}
			});

	        holder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(position).getState().equals("备货中")) {
						Utils.toggleInput(context);
						showPop(v,list.get(currentPos).getPayprice());
					}else {
						Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
						intent.putExtra("entity", (Serializable)list.get(currentPos));
						intent.putExtra("pos", currentPos+"");
						intent.putExtra("src", "9");
						((Activity)context).startActivityForResult(intent, 3);
					}
				}
			});
	        
	        holder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Activity_Cashier_SK_Client.class);
					intent.putExtra("name", "收款");
					intent.putExtra("from", "in");
					intent.putExtra("type", "8");
					intent.putExtra("userid", list.get(position).getCustomerid());
					intent.putExtra("username", list.get(position).getName());
					// strip the trailing "元" unit from the amount
					intent.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0,list.get(position).getYdk().length()-1) : list.get(position).getYdk());
					intent.putExtra("pos", position + "");
					intent.putExtra("data", (Serializable) list.get(position));
					((Activity)context).startActivityForResult(intent, 10);
				}
			});

	        holder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(src.equals("my")) {
						if(holder.youHuoBtn.getText().equals("催单")) {
							// The button is greyed as soon as it is tapped, whether or not the
							// reminder is then sent.
							holder.youHuoBtn.setBackgroundResource(R.color.text_grey);
							boolean bl = true;
							if(!list.get(position).getReplylist().isEmpty()) {
								// skip sending if the same reminder was posted a short while ago
								for(int i=0;i<list.get(position).getReplylist().size();i++) {
									// A reminder is skipped when a reply with the same fixed
									// content already exists and its createdate2 differs from the
									// current time by less than 60 as measured by
									// Utils.differ_time.
									if(list.get(position).getReplylist().get(i).getContent().equals("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B")
											&& !Utils.isEmpty(list.get(position).getReplylist().get(i).getCreatedate2()) && Utils.differ_time(list.get(position).getReplylist().get(i).getCreatedate2(), Utils.getCurrentTime()) < 60) {
										bl = false;
										break;
									}
								}
							    if(bl) {
									commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B");
								}
							}else{
								// comment_index is set to 1 only when the order has no replies.
								// The other path keeps whatever value is already stored.
								comment_index = 1;
								commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B");
							}
						}else if(holder.youHuoBtn.getText().equals("客户已提货")) {
							delItemDialog = new Dialog_Center(context,"确定已提货吗？");
							delItemDialog.dialog();
							delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									dropOrder(list.get(position).getId());
								}

								@Override
								public void cancel() {

								}
							});
						}
					}else {
						currentPos = position;
						Intent mIntent = new Intent(context,Activity_Product_Have.class);
						mIntent.putExtra("src", "officework");
						mIntent.putExtra("pos", currentPos + "");
						mIntent.putExtra("orderid", list.get(currentPos).getId());
						((Activity)context).startActivityForResult(mIntent, 1);
					}
				}
			});

	        if(list.get(position).getStateint().equals("4")) {
				holder.wuLinBtn.setVisibility(View.VISIBLE);
				holder.wuLinBtn.setText("物流追踪");
				holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position ;
						// Each tracking entry gets an id "j_i" from its waybill and detail index.
						// A waybill with no details shows the no-info dialog but does not stop the
						// menu from being used.
						if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0) {
							String str ="0";
							listSelect.clear();
							for (int j = 0; j < list.get(position).getDetail_wuliudan().size(); j++) {
								if (list.get(position).getDetail_wuliudan().get(j).getDetail().size() == 0) {
									str ="1";
									break;
								}
								for (int i = 0; i < list.get(position).getDetail_wuliudan().get(j).getDetail().size(); i++) {
									WuLiu_SendInfo.DetailBean detail_wuliudan = list.get(position).getDetail_wuliudan().get(j).getDetail().get(i);
									entity_Sign = new Entity_Sign();
									entity_Sign.setId(j+"_"+i);
									entity_Sign.setName(detail_wuliudan.getLogisticsname()+" "+detail_wuliudan.getExpressnum());
									listSelect.add(entity_Sign);
								}
							}
							if (str.equals("1")){
								DialogFactory.showDialog(context,"暂无物流信息");
							}
						}else {
							DialogFactory.showDialog(context,"暂无物流信息");
						}
						// With exactly one entry, tracking opens directly from the first detail of
						// the first waybill. With zero or several entries, the selection dialog is
						// used instead.
						if (listSelect.size() != 1){
							dialog_Listwul.dialogInit(listSelect);
						}else {
							Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
							intent.putExtra("expressnum",list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());
							intent.putExtra("pos", currentPos + "");
							intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());
							intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());
							intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());
							intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());
							intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());
							intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());
							intent.putExtra("data", (Serializable) list.get(currentPos));
							intent.putExtra("orderid", list.get(currentPos).getId());
							intent.putExtra("state1", list.get(currentPos).getState());
							intent.putExtra("yewuyuan",list.get(currentPos).getYname());
							intent.putExtra("dingdannum",list.get(currentPos).getNum());
							((Activity) context).startActivityForResult(intent, 3);
						}
					}
				});
			}else {
				holder.wuLinBtn.setVisibility(View.GONE);
			}
	        // In mode "9" this runs last, so it overrides any earlier visibility set for the void
	        // and tracking buttons.
	        if(src.equals("9")) {
	        	holder.dropBtn.setVisibility(View.GONE);
	        	holder.wuLinBtn.setVisibility(View.GONE);
			}
			holder.commentImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In "see" mode commenting is blocked and only a message is shown.
					if(src.equals("see")) {
						DialogFactory.showDialog(context,"完成开单后方可使用该功能");
					}else{
						showtype="";
						comment_index = 1;
						currentPos = position;
						showDialogComment("", "");
					}
				}
			});

		} catch (Exception e) {
			
		}
		// If the try block failed, the view is still returned, bound as far as it got.
		return convertView;

	}
}
