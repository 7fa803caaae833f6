/*
 * Shows a declaration's pictures or videos in a six-column grid inside the rv_images view of the
 * given root. setDeclareData refills the single mediaList that both the adapter and the span
 * lookup read, then refreshes, so the cell sizes follow the item count. Each refill holds either
 * pictures or videos, never a mix. Tapping a picture opens the image gallery at that index, and
 * tapping a video opens the video player.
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
import com.bravarex.glass.module_home.bean.DeclareMediaBean;
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean;
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class DeclareImagesModule {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CommonAdapter<DeclareMediaBean> adapter;
    /**
     * The same instance is cleared and refilled and never replaced, because the adapter and span
     * lookup hold this reference.
     */
    private List<DeclareMediaBean> mediaList;

    public DeclareImagesModule(Context context, View rootView){
        this.context = context;
        this.rootView = rootView;
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_images);
        // The grid has 6 columns. One item spans 6 and fills the row, four items span 3 each for a
        // 2×2 grid, and any other count spans 2, giving three per row. Five items, for example,
        // lay out as a row of three then a row of two.
        layoutManager = new GridLayoutManager(rootView.getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(mediaList.size() == 1){
                    return 6;
                } else if(mediaList.size() == 4){
                    return 3;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<DeclareMediaBean>(context, R.layout.glass_home_view_declare_image_list, mediaList) {
            @Override
            protected void convert(ViewHolder holder, DeclareMediaBean declareMediaBean, int position) {
                // Loads through the application instance, so the request is not tied to an
                // activity. It uses the video's preview picture when the item is a video, and the
                // picture URL otherwise.
                GlideApp.with(BasicBaseApplication.sInstance).
                        load(declareMediaBean.declareVideoBean != null ? declareMediaBean.declareVideoBean.showPictureUrl : declareMediaBean.declarePictureBean.showPictureUrl).
                        placeholder(R.drawable.glass_home_bg_placeholder).
                        into((ImageView) holder.getView(R.id.iv_declare));
                // The play icon shows only on video items.
                holder.setVisible(R.id.iv_video, declareMediaBean.declareVideoBean != null);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Building the gallery list reads declarePictureBean from every item. This relies
                // on setDeclareData never mixing pictures and videos in one refill.
                if(mediaList.get(position).declarePictureBean != null) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for(DeclareMediaBean bean : mediaList){
                        imageList.add(bean.declarePictureBean.showPictureUrl);
                    }
                    ARouter.getInstance().build("/glass_module_home/image_gallery").withStringArrayList("imageList",
                            imageList).withInt("currentIndex", position).navigation();
                } else {
                    // The player receives the video's remote video URL and remote preview picture
                    // URL.
                    ARouter.getInstance().build("/glass_lib_video/video_player").withString("videoUrl",
                            mediaList.get(position).declareVideoBean.remoteVideoUrl).withString("imageUrl",
                            mediaList.get(position).declareVideoBean.remotePictureUrl).navigation();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Nested scrolling is disabled so the grid moves with its scrolling parent instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public void setDeclareData(DeclareSimpleBean declareSimpleBean){
        mediaList.clear();
        // Images take priority, and videos are used only when the image list is empty.
        // getImageList must return a non-null list, because its size is read without a check.
        if(declareSimpleBean.getImageList().size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            for (String showPictureUrl : declareSimpleBean.getImageList()){
                // The same URL fills both fields of the picture bean.
                mediaList.add(new DeclareMediaBean(new DeclareMediaBean.DeclarePictureBean(showPictureUrl, showPictureUrl)));
            }
        } else {
            if(declareSimpleBean.getVideos() != null && declareSimpleBean.getVideos().size() > 0){
                recyclerView.setVisibility(View.VISIBLE);
                for (VideoBean videoBean : declareSimpleBean.getVideos()){
                    // The preview URL fills the first two arguments and the video URL the last
                    // two.
                    mediaList.add(new DeclareMediaBean(new DeclareMediaBean.DeclareVideoBean(videoBean.previewUrl, videoBean.previewUrl, videoBean.url, videoBean.url)));
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        // A full refresh also reflows the spans, since the lookup depends on the list size.
        adapter.notifyDataSetChanged();
    }
}
