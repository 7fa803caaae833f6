/*
 * Binds a grid of images for the selector, optionally turning position 0 into a take-photo tile.
 * Each cell loads its picture through ISNav. In multi-select mode it shows a check icon whose
 * state is read from the shared Constant.imageList of selected paths. Clicks go to the
 * OnItemClickListener, which decides selection; the adapter only redraws the icon afterwards.
 */
package com.bravarex.glass.lib_imgselector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bravarex.glass.lib_imgselector.ISNav;
import com.bravarex.glass.lib_imgselector.R;
import com.bravarex.glass.lib_imgselector.bean.Image;
import com.bravarex.glass.lib_imgselector.common.Constant;
import com.bravarex.glass.lib_imgselector.common.OnItemClickListener;
import com.bravarex.glass.lib_imgselector.config.ISListConfig;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ImageListAdapter extends EasyRVAdapter<Image> {

    private Context context;
    private OnItemClickListener itemClickListener;
    private ISListConfig config;
    private boolean showCamera;
    private boolean multiSelect;

    public ImageListAdapter(Context context, List<Image> imageList, ISListConfig config) {
        // Registers both the image cell layout and the take-photo layout, since the grid can hold
        // both kinds of item.
        super(context, imageList, R.layout.glass_imgselector_item_img_sel, R.layout.glass_imgselector_item_img_sel_take_photo);

        this.context = context;

        this.config = config;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 is returned only for position 0 while showCamera is set; every other position,
        // including 0 without the camera, is an image cell.
        if (position == 0 && showCamera) {

            return 1;
        }
        return 0;
    }

    @Override
    protected void onBindData(final EasyRVHolder holder, final int position, final Image image) {

        // 拍照
        if (position == 0 && showCamera) {

            // The tile still receives the list's entry at position 0 and passes it to
            // onImageClick, so the listener tells the tile apart by position.
            ImageView ivTakePhoto = (ImageView) holder.getView(R.id.ivTakePhoto);

            ivTakePhoto.setImageResource(R.drawable.glass_imgselector_ic_take_photo);

            ivTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemClickListener != null) {

                        itemClickListener.onImageClick(position, image);
                    }
                }
            });

            // Returning here keeps the image loading and check icon logic away from the tile.
            return;
        }

        // 单选或多选
        if (multiSelect) {

            holder.getView(R.id.ivPhotoCheaked).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemClickListener != null) {

                        int selectedState = itemClickListener.onCheckedClick(position, image);

                        // The icon is redrawn only when the listener returns 1, and then from
                        // Constant.imageList, so it shows whatever selection the listener left
                        // there.
                        if (selectedState == 1) {

                            if (Constant.imageList.contains(image.path)) {

                                holder.setImageResource(R.id.ivPhotoCheaked, R.drawable.glass_imgselector_ic_checked);
                            } else {

                                holder.setImageResource(R.id.ivPhotoCheaked, R.drawable.glass_imgselector_ic_uncheck);
                            }
                        }
                    }
                }
            });
        }

        holder.setOnItemViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (itemClickListener != null) {

                    itemClickListener.onImageClick(position, image);
                }
            }
        });

        final ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);

        ISNav.getInstance().displayImage(context, image.path, ivImage);

        // 单选或多选
        if (multiSelect) {

            holder.setVisible(R.id.ivPhotoCheaked, true);

            // The icon is set on every bind because holders are recycled and would otherwise keep
            // another image's state.
            if (Constant.imageList.contains(image.path)) {

                holder.setImageResource(R.id.ivPhotoCheaked, R.drawable.glass_imgselector_ic_checked);
            } else {

                holder.setImageResource(R.id.ivPhotoCheaked, R.drawable.glass_imgselector_ic_uncheck);
            }
        } else {

            holder.setVisible(R.id.ivPhotoCheaked, false);
        }
    }

    /**
     * Neither setter refreshes the list, so they should be called before items are bound; rows
     * already shown keep their old state.
     */
    public void setMultiSelect(boolean mutiSelect) {

        this.multiSelect = mutiSelect;
    }

    public void setShowCamera(boolean showCamera) {

        this.showCamera = showCamera;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.itemClickListener = onItemClickListener;
    }
}
