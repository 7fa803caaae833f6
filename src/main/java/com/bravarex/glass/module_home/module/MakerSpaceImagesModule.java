/*
 * Shows a plain list of image URLs in a six-column grid inside the rv_images view of the given
 * root. setImages copies the caller's URLs into the internal imageUrls list and refreshes. The
 * adapter and span lookup both read that list, so cell widths follow the count. Tapping an image
 * opens the gallery at its index.
 */
package com.bravarex.glass.module_home.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravarex.glass.lib_base.BasicBaseApplication;
import com.bravarex.glass.lib_base.utils.glide.GlideApp;
import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.MultiItemTypeAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.glass.module_home.R;

import java.util.ArrayList;
import java.util.List;

public class MakerSpaceImagesModule {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CommonAdapter<String> adapter;
    /**
     * Owned by this module and shared with the adapter and span lookup, so it is only cleared and
     * refilled, never replaced.
     */
    private List<String> imageUrls;

    public MakerSpaceImagesModule(Context context, View rootView){
        this.context = context;
        this.rootView = rootView;
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_images);
        // Spans work as in the declare grid: 1 image spans 6 columns, 4 images span 3 for a 2×2
        // grid, and any other count spans 2.
        layoutManager = new GridLayoutManager(rootView.getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(imageUrls.size() == 1){
                    return 6;
                } else if(imageUrls.size() == 4){
                    return 3;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<String>(context, R.layout.glass_home_view_maker_space_image_list, imageUrls) {
            @Override
            protected void convert(ViewHolder holder, String imageUrl, int position) {
                // Loading through the application instance keeps the request independent of any
                // activity.
                GlideApp.with(BasicBaseApplication.sInstance).
                        load(imageUrl).
                        placeholder(R.drawable.glass_home_bg_placeholder).
                        into((ImageView) holder.getView(R.id.iv_market_space));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The URLs are copied into a new ArrayList because withStringArrayList takes an
                // ArrayList.
                ArrayList<String> imageList = new ArrayList<>();
                imageList.addAll(imageUrls);
                ARouter.getInstance().build("/glass_module_home/image_gallery").withStringArrayList("imageList",
                        imageList).withInt("currentIndex", position).navigation();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void setImages(List<String> imageUrls){
        // The qualified this is needed because the parameter shadows the field.
        MakerSpaceImagesModule.this.imageUrls.clear();
        // The argument must be non-null. An empty list hides the grid.
        if(imageUrls.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            // The URLs are copied, so later changes to the caller's list do not reach the grid
            // until setImages is called again.
            MakerSpaceImagesModule.this.imageUrls.addAll(imageUrls);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
