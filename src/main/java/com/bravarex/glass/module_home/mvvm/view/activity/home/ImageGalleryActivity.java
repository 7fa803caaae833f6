/*
 * Shows a list of image paths or URLs as swipeable, zoomable full-screen pages, with a position
 * counter and an optional delete button. onCreate looks up the views, then reads the list, start
 * index and delete flag from the intent and attaches the inner PagerAdapter, then wires the delete
 * button. The visible page index is kept in currentIndex: the page listener updates it, the delete
 * handler removes by it, and the adapter's getItemPosition compares against it to decide which
 * pages to rebuild. Deleting posts the removed index on RxBus before changing the list, and closes
 * the screen when no images remain.
 */
package com.bravarex.glass.module_home.mvvm.view.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravarex.glass.lib_base.BaseActivity;
import com.bravarex.glass.lib_rxbus.rxbus.RxBus;
import com.bravarex.glass.lib_widget.photoview.PhotoView;
import com.bravarex.glass.module_home.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Describe : 图片画廊(大图浏览)
 *
 */
@Route(path = "/glass_module_home/image_gallery")
public class ImageGalleryActivity extends BaseActivity {

    /**
     * UI
     */
    private ViewPager vp_big_image;
    private TextView tv_indicator;
    private View iv_delete;

    private BigImageAdapter adapter;

    /**
     * 图片URL集合
     */
    @Autowired
    public ArrayList<String> imageList = new ArrayList<>();
    /**
     * 是否展示删除控件
     */
    @Autowired
    public boolean showDelete = false;

    /**
     * 当前下标
     */
    @Autowired
    public int currentIndex = 0;

    public static final String EXTRA_CURRENT_INDEX = "currentIndex";
    public static final String EXTRA_SHOW_DELETE = "showDelete";
    public static final String EXTRA_IMAGE_LIST = "imageList";
    /**
     * Tag under which the delete handler posts the removed image's index on RxBus.
     */
    public static final String RXBUS_TAG_DELETE_IMAGE = "rxbus_tag_delete_iamge";

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected void subscribeUI() {
    }

    @Override
    protected void initUIData() {
    }

    @Override
    protected void onRetryUI() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glass_home_activity_image_gallery);
        // initView must run first because initData and setEvent use the views it looks up, and
        // setEvent reads showDelete, which initData sets.
        initView();
        initData();
        setEvent();
    }

    private void initData() {
        ARouter.getInstance().inject(this);

        // Values are read straight from the intent, defaulting to false and 0, after ARouter
        // injection has filled the same fields.
        imageList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_LIST);
        showDelete = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, false);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);

        // The adapter keeps a reference to imageList itself, so removals in the delete handler
        // change its data before notifyDataSetChanged is called.
        adapter = new BigImageAdapter(this, imageList);
        // Keeps up to three pages on each side of the current one alive, so nearby images stay
        // loaded while swiping.
        vp_big_image.setOffscreenPageLimit(3);
        vp_big_image.setAdapter(adapter);
        vp_big_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page for the delete handler and getItemPosition; the counter
                // is one-based, e.g. position 2 of 5 shows "3/5".
                currentIndex = position;
                tv_indicator.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        vp_big_image.setCurrentItem(currentIndex);
        // With one image the counter is hidden; otherwise it shows the starting page, e.g.
        // currentIndex 0 in a list of 4 gives "1/4".
        if (imageList.size() == 1) {
            tv_indicator.setVisibility(View.GONE);
        } else {
            tv_indicator.setVisibility(View.VISIBLE);
            tv_indicator.setText((currentIndex + 1) + "/" + imageList.size());
        }
    }

    private void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(android.R.color.black));

        vp_big_image = findViewById(R.id.vp_big_image);
        tv_indicator = findViewById(R.id.tv_indicator);
        iv_delete = findViewById(R.id.iv_delete);
    }

    private void setEvent() {
        // The delete button appears only when the caller asked for it.
        iv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is posted before removal, so receivers get the position in the list as
                // it was before this delete.
                RxBus.getDefault().postWithTag(currentIndex, RXBUS_TAG_DELETE_IMAGE);

                // remove(int) removes by position, and the adapter shares this list, so the pager
                // sees the shorter list; removing the last image closes the screen instead of
                // showing an empty pager.
                imageList.remove(currentIndex);
                if (imageList.size() <= 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds one page per list entry; each page view is both the child added to the container and
     * the key object ViewPager passes back, and is tagged with its position.
     */
    private class BigImageAdapter extends PagerAdapter {

        private Context context;
        private List<String> images;

        private BigImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public int getCount() {
            // A null list gives no pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Refreshes the counter whenever a page is removed, which also happens after a
            // deletion, when the list size has changed.
            tv_indicator.setText((vp_big_image.getCurrentItem() + 1)
                    + "/" + imageList.size());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages at or after the current index are rebuilt after notifyDataSetChanged and pages
            // before it are kept; e.g. deleting index 2 of 5 rebuilds the views tagged 2, 3 and 4,
            // since those positions now show different images, while 0 and 1 stay.
            int index = (int) ((View) object).getTag();
            if (index >= currentIndex) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.glass_home_item_image_gallery, null);

            PhotoView photoView = view.findViewById(R.id.pv_big_image);
            // Decoded images are scaled to fit inside the view, and the transformed result is
            // cached on disk.
            RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // An empty entry leaves the page blank with no load started.
            if (!TextUtils.isEmpty(images.get(position))) {
                Glide.with(context)
                        .asBitmap()
                        .apply(options)
                        .load(images.get(position).startsWith("http") ?
                                buildGlideUrl(images.get(position)) : "file://" + images.get(position))
                        .into(new CustomViewTarget<PhotoView, Bitmap>(photoView) {
                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The loaded bitmap is set on the PhotoView directly; a cleared
                                // resource or a failed load leaves the view as it is.
                                photoView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }
                        });
            }

            // Tapping the image closes the gallery.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // getItemPosition reads this position tag to decide whether the page must be rebuilt.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        private GlideUrl buildGlideUrl(String url) {
            // An empty URL gets a GlideUrl with no headers; any other URL gets a Cookie header
            // attached through LazyHeaders.
            if (TextUtils.isEmpty(url)) {
                return new GlideUrl("");
            } else {
                return new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Cookie", "ImageGallery")
                        .build());
            }
        }
    }
}
