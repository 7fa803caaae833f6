/*
 * Pages through images full screen for the selector, with one inflated view per page that
 * ViewPager adds and removes. When the config asks for a camera, the list's first entry is
 * skipped, so page i shows entry i + 1 and the count is one less. In multi-select mode each page
 * shows a check icon read from Constant.imageList and forwards icon and photo clicks to the
 * OnItemClickListener.
 */
package com.bravarex.glass.lib_imgselector.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bravarex.glass.lib_imgselector.ISNav;
import com.bravarex.glass.lib_imgselector.R;
import com.bravarex.glass.lib_imgselector.bean.Image;
import com.bravarex.glass.lib_imgselector.common.Constant;
import com.bravarex.glass.lib_imgselector.common.OnItemClickListener;
import com.bravarex.glass.lib_imgselector.config.ISListConfig;

import java.util.List;

/**
 * 预览页面
 */
public class PreviewAdapter extends PagerAdapter {

    private Activity activity;
    private List<Image> images;
    private OnItemClickListener itemClickListener;
    private ISListConfig config;

    public PreviewAdapter(Activity activity, List<Image> images, ISListConfig config) {

        this.activity = activity;
        this.images = images;
        this.config = config;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        View itemView = View.inflate(activity, R.layout.glass_imgselector_item_pager_img_sel, null);

        final ImageView photoView = (ImageView) itemView.findViewById(R.id.ivImage);

        final ImageView ivPhotoChecked = (ImageView) itemView.findViewById(R.id.ivPhotoCheaked);

        // Single-select pages hide the check icon and set no click listeners.
        if (config.multiSelect) {

            ivPhotoChecked.setVisibility(View.VISIBLE);
            // With needCamera and five entries there are four pages, and page 2 shows the entry at
            // index 3.
            final Image image = images.get(config.needCamera ? position + 1 : position);

            if (Constant.imageList.contains(image.path)) {

                ivPhotoChecked.setImageResource(R.drawable.glass_imgselector_ic_checked);
            } else {

                ivPhotoChecked.setImageResource(R.drawable.glass_imgselector_ic_uncheck);
            }

            // Callbacks receive the page position, not the list index, so with a camera the
            // listener gets one less than the entry's index.
            final int index = position;
            ivPhotoChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {

                        int selectedState = itemClickListener.onCheckedClick(index, image);

                        // Only a return value of 1 redraws the icon, from Constant.imageList as
                        // the listener left it.
                        if (selectedState == 1) {

                            if (Constant.imageList.contains(image.path)) {

                                ivPhotoChecked.setImageResource(R.drawable.glass_imgselector_ic_checked);
                            } else {

                                ivPhotoChecked.setImageResource(R.drawable.glass_imgselector_ic_uncheck);
                            }
                        }
                    }
                }
            });

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {

                        itemClickListener.onImageClick(index, image);
                    }
                }
            });
        } else {

            ivPhotoChecked.setVisibility(View.GONE);
        }

        // The page must be added to the container here, and destroyItem removes that same view.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadImage(photoView, images.get(config.needCamera ? position + 1 : position).path);
        return itemView;
    }

    /**
     * 加载图片
     *
     * @param photoView imageView
     * @param path 图片路径
     */
    private void loadImage(ImageView photoView, String path) {

        ISNav.getInstance().displayImage(activity, path, photoView);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // object is the view returned by instantiateItem, which is why isViewFromObject compares
        // by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        if (config.needCamera) {

            // Subtracts the skipped first entry, so the +1 offset in instantiateItem stays within
            // the list.
            return images.size() - 1;
        }

        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    public void setListener(OnItemClickListener onItemClickListener) {

        this.itemClickListener = onItemClickListener;
    }
}
