/*
 * Shows a list of company-circle posts and handles taps on each row: copying text, opening images,
 * long text or a link, liking, commenting, replying, deleting and sharing. getView binds each row
 * from an Entity_Circle and attaches listeners that record the row index, and sometimes the reply
 * index, in shared fields before starting a request through xhu. handlerMessage routes each
 * response by msg.what to a handler, which reads those same fields to update the list and redraw.
 * The fields keep only the latest request of each kind. The nested Adapter_Reply_List drops
 * replies with an empty name and renders the rest under a post.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.common.Activity_Skim_LongText;
import com.pelreren.pelreren.entity.Entity_Circle;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.EmojiParser;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司圈的adapter
 */
public class Adapter_Company_Circle extends BaseAdapter implements
		HandlerUtils.OnReceiveMessageListener {
	private Context context;
	private List<Entity_Circle> list;
	private int currentPos;
	/**
	 * Two loaders with different placeholders: bitmap for avatars (img_head), bitmapUrl for
	 * link-preview thumbnails (img_default_load).
	 */
	private BitmapUtils bitmap, bitmapUrl;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private Adapter_Photo_ListViewItem adapter;
	private DialogCommentFragment bottomEdit;

	/**
	 * Wraps this adapter as the message listener, and is passed to xhu so that request results
	 * come back through handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog_Center delItemDialog;
	private Adapter_Reply_List adapterReply;
	private Entity_Circle.Entity_Reply entityReply;
	private ClipboardManager myClipboard;
	private Class_UmengInit umeng;
	private int replyPos; // 回复位置
	private int comment_index; // 弹出评论的类型标志
	private String praisePrev; // 点赞前的点赞人
	private int praisePos; // 点赞位置
	private int commentPos; // 评论位置
	private int deletePos; // 删除位置
	private String deleteType; // 删除类型

	/**
	 * Progress dialog opened by deleteHttp; handlerMessage dismisses it on every message it
	 * receives.
	 */
	private Dialog dialog;

	/**
	 * The context is cast to Activity for umeng, so this adapter must be built with an Activity or
	 * construction throws ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	public Adapter_Company_Circle(Context context, List<Entity_Circle> list) {
		this.context = context;
		this.list = list;
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		myClipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		umeng = new Class_UmengInit((Activity) context);
		xhu = new XutilsHttpUtil(context, handlerHolder);
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		bitmapUrl = new BitmapUtils(context);
		bitmapUrl.configDefaultLoadFailedImage(R.drawable.img_default_load);
		bitmapUrl.configDefaultLoadingImage(R.drawable.img_default_load);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every listener captures the final position, so a recycled row's handlers always act on the
	 * post it is bound to now.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycles rows: the ViewHolder is stored as the view's tag so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_friendcirle_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.contents = (TextView) convertView.findViewById(R.id.contents);
			holder.launchText = (TextView) convertView
					.findViewById(R.id.launchText);
			holder.praise = (ImageView) convertView.findViewById(R.id.praise);
			holder.comment = (ImageView) convertView.findViewById(R.id.comment);
			holder.share = (ImageView) convertView.findViewById(R.id.share);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridView);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.praisePeople = (TextView) convertView
					.findViewById(R.id.praisePeople);
			holder.pcLayout = (LinearLayout) convertView
					.findViewById(R.id.pcLayout);
			holder.replyListView = (ListView) convertView
					.findViewById(R.id.replyListView);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.locationLayout);
			
			holder.url_layout = (LinearLayout) convertView
					.findViewById(R.id.url_layout);
			holder.url_img = (ImageView) convertView
					.findViewById(R.id.url_img);
			holder.url_content = (TextView) convertView
					.findViewById(R.id.url_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmap.display(holder.head, list.get(position).getHeadimg());
		holder.job.setText(list.get(position).getCreatetime());
		holder.name.setText(Utils.dropNull(list.get(position).getRealname()));
		//判断是否显示长文
		if (Utils.isEmpty(list.get(position).getContext())) {
			holder.content.setVisibility(View.GONE);
			holder.contents.setVisibility(View.GONE);
		}else {
			if (list.get(position).getContext().length() > 500) {
				holder.content.setVisibility(View.GONE);
				holder.contents.setVisibility(View.VISIBLE);
			}else {
				holder.contents.setVisibility(View.GONE);
				holder.content.setVisibility(View.VISIBLE);
			}
		}
		// Both views get the text even though at most one is visible, so a recycled row always
		// carries the current post's text in whichever view is shown.
		EmojiParser.setTextViewEmoji(context, holder.content,
				list.get(position).getContext());
		EmojiParser.setTextViewEmoji(context, holder.contents,
				list.get(position).getContext());
		
		// Long-press asks for confirmation, then copies the currently displayed inline text to the
		// clipboard as plain text.
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final Dialog_Center center = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
				center.dialog();
				center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						ClipData clip = ClipData.newPlainText("text", holder.content.getText().toString());
						myClipboard.setPrimaryClip(clip);
						DialogFactory.showToast(context, "复制成功");
					}
					@Override
					public void cancel() {
					}
				});
				return true;
			}
		});
		holder.contents.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,Activity_Skim_LongText.class);
				intent.putExtra("text", list.get(position).getContext());
				context.startActivity(intent);
			}
		});
		// Tapping the avatar opens the image viewer with a one-element list holding the head image
		// URL, passed with image_index 1.
		holder.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<String> urlList = new ArrayList<String>();
				urlList.add(list.get(position).getHeadimg());
				Intent intent = new Intent(context,Activity_Skim_Image1.class);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_urls", urlList);
				context.startActivity(intent);
			}
		});
		// The delete icon shows for every post when the stored role is "2" or "3"; otherwise it
		// shows only on posts whose uid equals the current user id.
		if (UserData.UserRole(context).equals("2") ||
				UserData.UserRole(context).equals("3")) {
			holder.delete.setVisibility(View.VISIBLE);
		}else {
			if (list.get(position).getUid().equals(UserData.UserId(context))) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 图片展示
		 */
		if (list.get(position).getImgs().size() == 0) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			holder.gridView.setVisibility(View.VISIBLE);
			adapter = new Adapter_Photo_ListViewItem(context, list.get(position)
					.getImgs());
			holder.gridView.setAdapter(adapter);

		}
		// The grid shows getImgs, but a tap passes the tapped index together with the getBigimgs
		// list to the viewer.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				Intent intent = new Intent(context,Activity_Skim_Image1.class);
				intent.putExtra("image_index", position1);
				intent.putExtra("image_urls", list.get(position).getBigimgs());
				context.startActivity(intent);
			}
		});
		// Likes optimistically: the model is updated and redrawn before the request is sent, and
		// praiseBackInfo restores the previous state if the server reports failure.
		holder.praise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.pcLayout.setVisibility(View.VISIBLE);
				holder.praisePeople.setVisibility(View.VISIBLE);
				if (list.get(position).getHaspraised().equals("false")) {
					holder.praise.setImageResource(R.drawable.img_zan);
					holder.praise.setClickable(true);
				}else {
					holder.praise.setImageResource(R.drawable.img_zan_have);
					holder.praise.setClickable(false);
				}
				// Appends the stored username to the displayed names, e.g. "A" becomes "A、B" for
				// user B; if nobody has liked yet the name is shown alone.
				if (Utils.isEmpty(list.get(position).getPraise())) {
					holder.praisePeople.setText(Utils.Get_Data_From(context, "user_info", "username"));
				}else {
					holder.praisePeople.setText(holder.praisePeople.getText().toString() + "、"
							+ Utils.Get_Data_From(context, "user_info", "username"));
				}
				// Saves the old liker string before overwriting the model, so praiseBackInfo can
				// restore exactly that value on failure.
				praisePrev = list.get(position).getPraise();
				list.get(position).setPraise(holder.praisePeople.getText().toString());
				list.get(position).setHaspraised("true");
				notifyDataSetChanged();
				currentPos = position;
				praiseHttp(currentPos);
				
			}
		});
		
		// Once haspraised is anything other than "false", the button shows the liked icon and is
		// made unclickable, so a post can be liked only once from this screen.
		if (list.get(position).getHaspraised().equals("false")) {
			holder.praise.setImageResource(R.drawable.img_zan);
			holder.praise.setClickable(true);
		}else {
			holder.praise.setImageResource(R.drawable.img_zan_have);
			holder.praise.setClickable(false);
		}
		
		// The like/comment panel is hidden only when there are no likers and no replies; inside
		// it, each part is hidden separately when it is empty.
		if (Utils.isEmpty(list.get(position).getPraise())
				&& list.get(position).getReplylist().size() == 0) {
			holder.pcLayout.setVisibility(View.GONE);
		} else {
			holder.pcLayout.setVisibility(View.VISIBLE);
			if (Utils.isEmpty(list.get(position).getPraise())) {
				holder.praisePeople.setVisibility(View.GONE);
			} else {
				holder.praisePeople.setVisibility(View.VISIBLE);
				holder.praisePeople.setText(list.get(position).getPraise());
			}
			if (list.get(position).getReplylist().size() == 0) {
				holder.replyListView.setVisibility(View.GONE);
			} else {
				holder.replyListView.setVisibility(View.VISIBLE);
			}
		}

		//处理链接文本
		if (!Utils.isEmpty(list.get(position).getHasurl())) {
			if (list.get(position).getHasurl().equals("true")) {
				holder.url_layout.setVisibility(View.VISIBLE);
				holder.url_content.setText(list.get(position).getTitle());
				bitmapUrl.display(holder.url_img, list.get(position).getImg());
			}else {
				holder.url_layout.setVisibility(View.GONE);
			}
		} else {
			holder.url_layout.setVisibility(View.GONE);
		}
		
		holder.url_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(list.get(position).getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		});
		
		// Long-pressing the link card passes the app name, the title and the url with the post id
		// appended to umeng.click.
		holder.url_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				umeng.click(context.getString(R.string.app_name),
						list.get(position).getTitle(), list.get(position).getUrl() + list.get(position).getId());
				return true;
			}
		});
		// Deletion runs only after the dialog's ok; the row index is stored in currentPos at that
		// moment.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delItemDialog = new Dialog_Center(context, "确定删除吗？");
				delItemDialog.dialog();
				delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						currentPos = position;
						deleteHttp(currentPos, "circle");
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
		// comment_index 0 marks a top-level comment on the post; commentHttp reads it to pick the
		// target user and a parentid of "0".
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment_index = 0;
				currentPos = position;
				showDialogComment("", "");
			}
		});
		//回复列表
		if (list.get(position).getReplylist().size()>0) {
			adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist());
			holder.replyListView.setAdapter(adapterReply);
		}
		// Tapping a reply written by the current user (matched by stored username) offers
		// deletion; otherwise it opens the comment box with "回复 " plus that name as content, and
		// comment_index 1 makes the comment a reply.
		holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1,
					long id) {
				comment_index = 1;
				currentPos = position;
				replyPos = position1;
				if (list.get(position).getReplylist().get(position1).getName().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
					delItemDialog = new Dialog_Center(context, "确定删除吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							deleteHttp(currentPos,"repley");
						}
						@Override
						public void cancel() {
						}
					});
				}else {
					showDialogComment("", "回复 " + list.get(position).getReplylist().get(position1).getName());
				}
			}
		});
		// Sharing passes a fixed title, the post text and the stored share url with the post id
		// appended to umeng.click.
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				umeng.click("合拍档",list.get(position).getContext(), Utils.Get_Data_From(context, "user_info", "shareurl") + list.get(position).getId());
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView name, time, content, contents, launchText, praisePeople;
		private ImageView praise, comment, share, head, delete, url_img;
		private GridView gridView;
		private LinearLayout pcLayout, url_layout;
		private ListView replyListView;
		private TextView job, location, url_content;
		private LinearLayout locationLayout;
	}
	/**
	 * 点击弹出评论框
	 */
	private void showDialogComment(String hint, String content) {
		bottomEdit = new DialogCommentFragment(context, hint, content);
		bottomEdit.showLayoutFragActivity();
		bottomEdit
				.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
					@Override
					public void btnPress(String text) {
						commentHttp(text);
					}
				});

	}
	/**
	 * The progress dialog is dismissed before dispatch; 200 goes to the like result, 202 to delete
	 * and 203 to comment, and any other value is ignored.
	 */
	@Override
	public void handlerMessage(Message msg) {
		DialogFactory.dialogDismiss(context, dialog);
		switch (msg.what) {
		case 200:
			praiseBackInfo(msg.obj.toString());
			break;
		case 202:
			deleteBackInfo(msg.obj.toString());
			break;
		case 203:
			commentBackInfo(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	/**
	 * 点赞请求
	 */
	private void praiseHttp(int position) {
		praisePos = position;
		params = new RequestParams();
		params.addQueryStringParameter("id", list.get(position).getId());
		params.addQueryStringParameter("uid", UserData.UserId(context));
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=PraiseSignCircle&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 点赞返回信息
	 */
	private void praiseBackInfo(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			if (object.getString("state").equals("false")) {
				list.get(praisePos).setPraise(praisePrev);
				list.get(praisePos).setHaspraised("false");
				notifyDataSetChanged();
				DialogFactory.showToast(context, object.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 删除请求
	 */
	private void deleteHttp(int position, String type) {
		dialog = DialogFactory.loadDialogBlack(context, "正在删除...");
		params = new RequestParams();
		if (type.equals("circle")) {
			params.addQueryStringParameter("id", list.get(position).getId());
			xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=DeleteSignCircle&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else {
			params.addQueryStringParameter("id", list.get(position).getReplylist().get(replyPos).getId());
			xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=DeleteSignCReply&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		deletePos = position;
		deleteType = type;
	}
	/**
	 * 删除返回信息
	 */
	private void deleteBackInfo(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(context, object.getString("msg"));
				return;
			} 
			if (deleteType.equals("circle")) {
				list.remove(deletePos);
			} else {
				list.get(deletePos).getReplylist().remove(replyPos);
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 评论请求
	 */
	private void commentHttp(String commentInfo) {
		params = new RequestParams();
		// sid 帖子ID（圈ID），uid 用户ID(操作者)，parentid 点击的回复父类ID（0为评论），context 内容
		commentPos = currentPos;
		params.addQueryStringParameter("sid", list.get(currentPos).getId());
		params.addQueryStringParameter("uid", UserData.UserId(context));
		// For a reply, touid and parentid come from the tapped reply; for a top-level comment,
		// touid is the post author and parentid is "0".
		if (comment_index == 1) {
			params.addQueryStringParameter("touid", list.get(currentPos).getReplylist().get(replyPos).getUid());
			params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
		} else {
			params.addQueryStringParameter("touid", list.get(currentPos).getUid());
			params.addQueryStringParameter("parentid", "0");
		}
		params.addQueryStringParameter("context", commentInfo);
		xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=SaveSignCReply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 评论返回信息
	 */
	private void commentBackInfo(String msg) {
		try {
			JSONObject object = new JSONObject(msg);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(context, object.getString("msg"));
				return;
			} else {
				JSONObject object2 = new JSONObject(object.getString("data"));
				entityReply = new Entity_Circle.Entity_Reply();
				entityReply.setId(object2.getString("id"));
				entityReply.setUid(object2.getString("uid"));
				entityReply.setTouid(object2.getString("touid"));
				entityReply.setName(object2.getString("name"));
				entityReply.setToname(object2.getString("toname"));
				entityReply.setContext(object2.getString("context"));
				list.get(commentPos).getReplylist().add(entityReply);
				notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 回复列表
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		private Context context;
		private List<Entity_Circle.Entity_Reply> list;

		public Adapter_Reply_List(Context context, List<Entity_Circle.Entity_Reply> list) {
			this.context = context;
			// Removes in place from the list it was given, which is the post's own reply list, so
			// replyPos indices match the filtered list. Decrementing i re-checks the element that
			// shifts into the freed slot, e.g. with names ["", "", "A"] both empty entries are
			// removed.
			for (int i = 0; i < list.size(); i++) {
				if (Utils.isEmpty(list.get(i).getName())) {
					list.remove(i);
					i--;
				}
			}
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.midReply = (TextView) convertView
						.findViewById(R.id.midReply);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.toName = (TextView) convertView
						.findViewById(R.id.toName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty toname means a direct comment, so the middle label and target name are
			// hidden and the colon follows the author's name; otherwise the colon follows the
			// target name.
			if (Utils.isEmpty(list.get(position).getToname())) {
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(list.get(position).getName() + ": ");
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(list.get(position).getName());
				holder.toName.setText(list.get(position).getToname() + ": ");
			}
			EmojiParser.setTextViewEmoji(context, holder.content,
					list.get(position).getContext());
			return convertView;
		}

		private class ViewHolder {
			private TextView name, content, toName, midReply;
		}
	}
}
