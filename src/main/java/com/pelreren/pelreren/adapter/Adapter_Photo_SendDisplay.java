/*
 * Backs a photo grid in which each path in the list gets a cell, plus one trailing cell that acts
 * as an add button. Tapping the add cell shows a camera-or-album dialog or opens the camera
 * directly, depending on the album flag, unless the list has reached the maximum. Tapping an image
 * starts a preview activity for result. The context must be an Activity, and the adapter keeps the
 * caller's list rather than a copy.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.common.Activity_Skim_Image_Delete;
import com.pelreren.pelreren.image.album.PhotoSelectorActivity;
import com.pelreren.pelreren.utils.Bitmap_Camera;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Photo_Clip;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Adapter_Photo_SendDisplay extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Set through setCopyUrl before the dialog's clip-text option is used, because clipText calls
     * it without a null check.
     */
    public CopyUrl listener;

    public Bitmap_Camera camera;
    private int maxPhoto;
    /**
     * Boxed, so a null passed to the constructor throws when unboxed in the branch checks.
     */
    private Boolean isNeedAlbum;




    private Dialog_Photo_Clip dialogPhoto;

    /**
     * The argument is ignored; this opens the same entry as the add cell but skips the maxPhoto
     * check.
     */
    public void setLinist(String linist) {
        if (isNeedAlbum){
            dialogPhoto.dialog();
        }else {
            camera.OpenCamera();
        }
    }

    public Adapter_Photo_SendDisplay(final Context context, ArrayList<String> list,Boolean isNeedAlbum,int MaxPhoto) {
        this.list = list;
        this.context = context;
        this.maxPhoto = MaxPhoto;
        this.isNeedAlbum = isNeedAlbum;
        dialogPhoto = new Dialog_Photo_Clip(context);
        camera = new Bitmap_Camera(context);
        dialogPhoto.setPhotoClick(new Dialog_Photo_Clip.PhotoClick() {
            @Override
            public void takePhoto() {
                camera.OpenCamera();
            }

            @Override
            public void selectPhoto() {
                // The album result goes to the hosting activity's onActivityResult under request
                // code 1002.
                Intent intent = new Intent(context, PhotoSelectorActivity.class);
                // request code for picking from the album
                ((Activity)context).startActivityForResult(intent, 1002);
            }

            @Override
            public void clipText() {
                listener.copy();
            }
        });
    }



    // one extra cell for the "add image" button
    @Override
    public int getCount() {
        return list.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        int i = position;
        // The add cell's position equals list.size(), so it is clamped to the last image; with an
        // empty list i becomes -1 and get throws.
        if (position>=list.size()){
            i = list.size()-1;

        }
        return list.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old image and listener, so both are set again below on every
        // call.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gridview_img,null);
        }
        ImageView imageView = (ImageView)convertView.findViewById(R.id.unitHead);

        if (position == list.size()){
            imageView.setImageResource(R.drawable.image_add);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with maxPhoto 9 and 9 paths, a toast is shown and no picker
                    // opens.
                    if (list.size() >= maxPhoto){
                        DialogFactory.showToast(context,"最多可选择"+maxPhoto+"张图片");
                    }else {
                        if (isNeedAlbum){
                            dialogPhoto.dialog();
                        }else {
                            camera.OpenCamera();
                        }

                    }


                }
            });

        }else {
            ImageLoader.getInstance().displayImage(list.get(position), imageView, new SimpleImageLoadingListener() {

            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideInput(context, v);
                    Intent intent = new Intent(context, Activity_Skim_Image_Delete.class);
                    intent.putExtra("image_index", position);
                    // ArrayList is Serializable, so the whole list travels as an extra with the
                    // tapped index.
                    intent.putExtra("image_urls", list);
                    // request code for previewing / deleting images
                    ((Activity)context).startActivityForResult(intent, 1003);

                }
            });
        }


        // The tag is the position this view was last bound to.
        convertView.setTag(position);
        return convertView;
    }

    public void setCopyUrl(CopyUrl copyUrl){
        listener = copyUrl;
    }


    public interface CopyUrl{
        void copy();
    }
}
