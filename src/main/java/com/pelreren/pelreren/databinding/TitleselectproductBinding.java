/*
 * Typed view references for the titleselectproduct layout, so callers can reach its text fields,
 * images, inputs and radio controls without looking up ids themselves. Both inflate methods build
 * the view tree and hand its root to bind. bind looks up every required id in a fixed order and
 * stops at the first one that is absent. If all are found, it passes the views to the private
 * constructor, which stores each in a final field. Once created, a binding never changes which
 * views it points to.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Each public field holds the view found under the matching id. Most names equal their id, but
 * img_more becomes imgMore, radio_button0 and radio_button1 become radioButton0 and radioButton1,
 * and text1_title becomes text1Title.
 */
public final class TitleselectproductBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allmoney;

  @NonNull
  public final TextView beizhu;

  @NonNull
  public final TextView chengdan;

  @NonNull
  public final TextView chengdan2;

  @NonNull
  public final LinearLayout chengdan2Layout;

  @NonNull
  public final LinearLayout chengdanLayout;

  @NonNull
  public final TextView cjallmoney;

  @NonNull
  public final ImageView deleteChu;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout10;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final TextView moLing;

  @NonNull
  public final EditText money;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView order2Type;

  /**
   * The group and its two buttons are separate lookups from the root, so the binding does not
   * check that radioButton0 and radioButton1 sit inside this group.
   */
  @NonNull
  public final RadioGroup radio;

  @NonNull
  public final RadioButton radioButton0;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final ImageView searchDel;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text1Title;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView tuihuo;

  @NonNull
  public final TextView tuihuoreson;

  @NonNull
  public final TextView wuliu;

  @NonNull
  public final TextView wuliudaozhan;

  @NonNull
  public final TextView youHui;

  @NonNull
  public final TextView zenghuo;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null. That is
   * why the constructor does no null checks of its own. Its parameters follow the same order as
   * bind's lookups, so a new view must be added in the same position in both places.
   */
  private TitleselectproductBinding(@NonNull LinearLayout rootView, @NonNull TextView allmoney,
      @NonNull TextView beizhu, @NonNull TextView chengdan, @NonNull TextView chengdan2,
      @NonNull LinearLayout chengdan2Layout, @NonNull LinearLayout chengdanLayout,
      @NonNull TextView cjallmoney, @NonNull ImageView deleteChu, @NonNull EditText edit1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull ImageView img6,
      @NonNull ImageView imgMore, @NonNull ImageView imgSearch, @NonNull LinearLayout layout,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout10, @NonNull LinearLayout layout3,
      @NonNull TextView moLing, @NonNull EditText money, @NonNull TextView moneyText,
      @NonNull TextView order2Type, @NonNull RadioGroup radio, @NonNull RadioButton radioButton0,
      @NonNull RadioButton radioButton1, @NonNull EditText remarks, @NonNull ImageView searchDel,
      @NonNull EditText searchEdit, @NonNull LinearLayout searchLayout, @NonNull TextView text10,
      @NonNull TextView text1Title, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text5, @NonNull TextView totalPrice, @NonNull TextView tuihuo,
      @NonNull TextView tuihuoreson, @NonNull TextView wuliu, @NonNull TextView wuliudaozhan,
      @NonNull TextView youHui, @NonNull TextView zenghuo) {
    this.rootView = rootView;
    this.allmoney = allmoney;
    this.beizhu = beizhu;
    this.chengdan = chengdan;
    this.chengdan2 = chengdan2;
    this.chengdan2Layout = chengdan2Layout;
    this.chengdanLayout = chengdanLayout;
    this.cjallmoney = cjallmoney;
    this.deleteChu = deleteChu;
    this.edit1 = edit1;
    this.image2 = image2;
    this.image3 = image3;
    this.img6 = img6;
    this.imgMore = imgMore;
    this.imgSearch = imgSearch;
    this.layout = layout;
    this.layout1 = layout1;
    this.layout10 = layout10;
    this.layout3 = layout3;
    this.moLing = moLing;
    this.money = money;
    this.moneyText = moneyText;
    this.order2Type = order2Type;
    this.radio = radio;
    this.radioButton0 = radioButton0;
    this.radioButton1 = radioButton1;
    this.remarks = remarks;
    this.searchDel = searchDel;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
    this.text10 = text10;
    this.text1Title = text1Title;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.totalPrice = totalPrice;
    this.tuihuo = tuihuo;
    this.tuihuoreson = tuihuoreson;
    this.wuliu = wuliu;
    this.wuliudaozhan = wuliudaozhan;
    this.youHui = youHui;
    this.zenghuo = zenghuo;
  }

  /**
   * Returns the same object bind received, after its cast to LinearLayout. For a binding made by
   * inflate, that is the top view of the inflated layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static TitleselectproductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleselectproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can give the root layout params that suit that parent,
    // but false is passed so attaching happens only in the explicit step below. The root is
    // therefore never added twice.
    View root = inflater.inflate(R.layout.titleselectproduct, parent, false);
    // If attachToParent is true, parent must be non-null, because it is dereferenced here without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a complete binding or throws, so inflate never returns a partly filled
    // one.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so any view whose subtree contains
   * every required id will pass the lookups. All ids are required, so a layout variant that lacks
   * any one of them makes this method throw.
   */
  @NonNull
  public static TitleselectproductBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, used for the error message.
    int id;
    // id is reassigned before each lookup, so when a break happens it still holds the id that
    // failed. For example, if allmoney and beizhu are found but chengdan is not, the block exits
    // with id equal to R.id.chengdan, and the error names chengdan.
    missingId: {
      id = R.id.allmoney;
      TextView allmoney = rootView.findViewById(id);
      if (allmoney == null) {
        break missingId;
      }

      id = R.id.beizhu;
      TextView beizhu = rootView.findViewById(id);
      if (beizhu == null) {
        break missingId;
      }

      id = R.id.chengdan;
      TextView chengdan = rootView.findViewById(id);
      if (chengdan == null) {
        break missingId;
      }

      id = R.id.chengdan2;
      TextView chengdan2 = rootView.findViewById(id);
      if (chengdan2 == null) {
        break missingId;
      }

      id = R.id.chengdan2Layout;
      LinearLayout chengdan2Layout = rootView.findViewById(id);
      if (chengdan2Layout == null) {
        break missingId;
      }

      id = R.id.chengdanLayout;
      LinearLayout chengdanLayout = rootView.findViewById(id);
      if (chengdanLayout == null) {
        break missingId;
      }

      id = R.id.cjallmoney;
      TextView cjallmoney = rootView.findViewById(id);
      if (cjallmoney == null) {
        break missingId;
      }

      id = R.id.deleteChu;
      ImageView deleteChu = rootView.findViewById(id);
      if (deleteChu == null) {
        break missingId;
      }

      id = R.id.edit1;
      EditText edit1 = rootView.findViewById(id);
      if (edit1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = rootView.findViewById(id);
      if (img6 == null) {
        break missingId;
      }

      // The resource id uses an underscore, while the local variable and field use camel case.
      id = R.id.img_more;
      ImageView imgMore = rootView.findViewById(id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout10;
      LinearLayout layout10 = rootView.findViewById(id);
      if (layout10 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.moLing;
      TextView moLing = rootView.findViewById(id);
      if (moLing == null) {
        break missingId;
      }

      // money is an EditText, unlike the TextView fields such as allmoney and totalPrice.
      id = R.id.money;
      EditText money = rootView.findViewById(id);
      if (money == null) {
        break missingId;
      }

      id = R.id.moneyText;
      TextView moneyText = rootView.findViewById(id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.order2Type;
      TextView order2Type = rootView.findViewById(id);
      if (order2Type == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioGroup radio = rootView.findViewById(id);
      if (radio == null) {
        break missingId;
      }

      // The ids of the two buttons use underscores, which become the camel-case names radioButton0
      // and radioButton1.
      id = R.id.radio_button0;
      RadioButton radioButton0 = rootView.findViewById(id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radio_button1;
      RadioButton radioButton1 = rootView.findViewById(id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = rootView.findViewById(id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.searchDel;
      ImageView searchDel = rootView.findViewById(id);
      if (searchDel == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = rootView.findViewById(id);
      if (text10 == null) {
        break missingId;
      }

      // text1_title is bound under the name text1Title.
      id = R.id.text1_title;
      TextView text1Title = rootView.findViewById(id);
      if (text1Title == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = rootView.findViewById(id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tuihuo;
      TextView tuihuo = rootView.findViewById(id);
      if (tuihuo == null) {
        break missingId;
      }

      id = R.id.tuihuoreson;
      TextView tuihuoreson = rootView.findViewById(id);
      if (tuihuoreson == null) {
        break missingId;
      }

      id = R.id.wuliu;
      TextView wuliu = rootView.findViewById(id);
      if (wuliu == null) {
        break missingId;
      }

      id = R.id.wuliudaozhan;
      TextView wuliudaozhan = rootView.findViewById(id);
      if (wuliudaozhan == null) {
        break missingId;
      }

      id = R.id.youHui;
      TextView youHui = rootView.findViewById(id);
      if (youHui == null) {
        break missingId;
      }

      // This is the last required lookup. The order of the lookups only affects which id is
      // reported when several views are missing at once.
      id = R.id.zenghuo;
      TextView zenghuo = rootView.findViewById(id);
      if (zenghuo == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup has succeeded. A root of another
      // type that contains all the ids gets through the lookups and then fails here with a
      // ClassCastException, not with the missing-view error below.
      return new TitleselectproductBinding((LinearLayout) rootView, allmoney, beizhu, chengdan,
          chengdan2, chengdan2Layout, chengdanLayout, cjallmoney, deleteChu, edit1, image2, image3,
          img6, imgMore, imgSearch, layout, layout1, layout10, layout3, moLing, money, moneyText,
          order2Type, radio, radioButton0, radioButton1, remarks, searchDel, searchEdit,
          searchLayout, text10, text1Title, text3, text4, text5, totalPrice, tuihuo, tuihuoreson,
          wuliu, wuliudaozhan, youHui, zenghuo);
    }
    // This point is reached only through a break, so id names the first missing view.
    // getResourceName turns the int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so every caller of bind or
    // inflate either gets a fully populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
