/*
 * Wraps the inflated patch_sign layout, whose root is a SmartRefreshLayout, and exposes fifteen
 * typed children: weather images and texts for two days, a RecyclerView, a no-data text and sign
 * text. The inflate overloads produce the root view and hand it to bind. bind checks each child in
 * a fixed order and throws on the first one missing, so a returned instance always has every field
 * set. The root itself doubles as the refrelayout field, so refresh handling and getRoot act on
 * the same view.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PatchSignBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ImageView imgToday;

  @NonNull
  public final ImageView imgTomorrow;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recy;

  /**
   * Always the same object as rootView, since bind takes it from the root cast instead of a child
   * lookup.
   */
  @NonNull
  public final SmartRefreshLayout refrelayout;

  @NonNull
  public final TextView signText;

  @NonNull
  public final TextView temToday;

  @NonNull
  public final TextView temTomorrow;

  @NonNull
  public final TextView todayWeatherInfo;

  @NonNull
  public final LinearLayout todaylayout;

  @NonNull
  public final LinearLayout tomorrowlayout;

  @NonNull
  public final TextView weatherToday;

  @NonNull
  public final TextView weatherTodayTitle;

  @NonNull
  public final TextView weatherTomorrow;

  @NonNull
  public final TextView weatherTomorrowTitle;

  /**
   * The argument order must match the call at the end of bind, where most arguments share a type
   * (twelve TextView or LinearLayout slots), so a swap here would still compile and silently cross
   * the fields.
   */
  private PatchSignBinding(@NonNull SmartRefreshLayout rootView, @NonNull ImageView imgToday,
      @NonNull ImageView imgTomorrow, @NonNull TextView noData, @NonNull RecyclerView recy,
      @NonNull SmartRefreshLayout refrelayout, @NonNull TextView signText,
      @NonNull TextView temToday, @NonNull TextView temTomorrow, @NonNull TextView todayWeatherInfo,
      @NonNull LinearLayout todaylayout, @NonNull LinearLayout tomorrowlayout,
      @NonNull TextView weatherToday, @NonNull TextView weatherTodayTitle,
      @NonNull TextView weatherTomorrow, @NonNull TextView weatherTomorrowTitle) {
    this.rootView = rootView;
    this.imgToday = imgToday;
    this.imgTomorrow = imgTomorrow;
    this.noData = noData;
    this.recy = recy;
    this.refrelayout = refrelayout;
    this.signText = signText;
    this.temToday = temToday;
    this.temTomorrow = temTomorrow;
    this.todayWeatherInfo = todayWeatherInfo;
    this.todaylayout = todaylayout;
    this.tomorrowlayout = tomorrowlayout;
    this.weatherToday = weatherToday;
    this.weatherTodayTitle = weatherTodayTitle;
    this.weatherTomorrow = weatherTomorrow;
    this.weatherTomorrowTitle = weatherTomorrowTitle;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root has no container layout params
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because the inflater itself is told
    // not to attach.
    View root = inflater.inflate(R.layout.patch_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchSignBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first missing ID is reported, so a layout
      // missing both img_today and recy names only img_today.
      id = R.id.img_today;
      ImageView imgToday = rootView.findViewById(id);
      if (imgToday == null) {
        break missingId;
      }

      id = R.id.img_tomorrow;
      ImageView imgTomorrow = rootView.findViewById(id);
      if (imgTomorrow == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recy;
      RecyclerView recy = rootView.findViewById(id);
      if (recy == null) {
        break missingId;
      }

      // No lookup happens for this field: the root is cast directly. A root that is not a
      // SmartRefreshLayout throws ClassCastException here, after the first four children were
      // found and before signText is checked.
      SmartRefreshLayout refrelayout = (SmartRefreshLayout) rootView;

      id = R.id.signText;
      TextView signText = rootView.findViewById(id);
      if (signText == null) {
        break missingId;
      }

      id = R.id.tem_today;
      TextView temToday = rootView.findViewById(id);
      if (temToday == null) {
        break missingId;
      }

      id = R.id.tem_tomorrow;
      TextView temTomorrow = rootView.findViewById(id);
      if (temTomorrow == null) {
        break missingId;
      }

      id = R.id.today_weather_info;
      TextView todayWeatherInfo = rootView.findViewById(id);
      if (todayWeatherInfo == null) {
        break missingId;
      }

      id = R.id.todaylayout;
      // Assigned as LinearLayout, so a view with this ID of another class throws
      // ClassCastException instead of counting as missing.
      LinearLayout todaylayout = rootView.findViewById(id);
      if (todaylayout == null) {
        break missingId;
      }

      id = R.id.tomorrowlayout;
      LinearLayout tomorrowlayout = rootView.findViewById(id);
      if (tomorrowlayout == null) {
        break missingId;
      }

      id = R.id.weather_today;
      TextView weatherToday = rootView.findViewById(id);
      if (weatherToday == null) {
        break missingId;
      }

      id = R.id.weather_today_title;
      TextView weatherTodayTitle = rootView.findViewById(id);
      if (weatherTodayTitle == null) {
        break missingId;
      }

      id = R.id.weather_tomorrow;
      TextView weatherTomorrow = rootView.findViewById(id);
      if (weatherTomorrow == null) {
        break missingId;
      }

      id = R.id.weather_tomorrow_title;
      TextView weatherTomorrowTitle = rootView.findViewById(id);
      if (weatherTomorrowTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as refrelayout, which keeps both
      // fields pointing at the same view.
      return new PatchSignBinding((SmartRefreshLayout) rootView, imgToday, imgTomorrow, noData,
          recy, refrelayout, signText, temToday, temTomorrow, todayWeatherInfo, todaylayout,
          tomorrowlayout, weatherToday, weatherTodayTitle, weatherTomorrow, weatherTomorrowTitle);
    }
    // Reached only by a break; the message carries the first missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
