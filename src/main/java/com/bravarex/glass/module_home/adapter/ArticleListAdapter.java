/*
 * Feeds a RecyclerView with ArticleSimpleBean entries, one ArticleSimpleItemView per row, built in
 * code with full width and wrapped height. Each bind hands the row's position, bean and the
 * adapter's scene to the item view's update. The backing list is the one given to the constructor,
 * so it is shared with the caller. Every mutator changes that list in place and then refreshes the
 * whole list with notifyDataSetChanged. A null list counts as empty.
 */
package com.bravarex.glass.module_home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.glass.module_home.businessview.ArticleSimpleItemView;
import com.bravarex.glass.module_home.mvvm.model.data.response.article.common.ArticleSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.MyViewHolder>{

    /**
     * Assigned by reference, so the caller's list sees every change made here; may be null until
     * addItems or setItems creates one.
     */
    private List<ArticleSimpleBean> items;
    private Context context;

    //列表场景，传给条目视图
    private int scene;

    /**
     * Side margin in pixels for each row. It stays 0 unless setHorizontalMargin runs first, and it
     * is read only when a row is created, so rows made earlier keep the old value.
     */
    private int horizontalMargin;
    private int bottomMargin ;

    public ArticleListAdapter(@NonNull Context context, List<ArticleSimpleBean> data, int scene) {
        this.context = context;
        this.items = data;
        this.scene = scene;
        this.bottomMargin = ScreenUtils.dp2px(context,10.0F);
    }

    /**
     * Creates the list if none exists; a null argument is ignored, and an empty one makes addAll
     * return false, so no refresh happens.
     */
    public void addItems(List<ArticleSimpleBean> list){
        if(list!=null && items==null)
            items = new ArrayList<>();
        if(list!=null && items.addAll(list)){
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts only positions already occupied, so pos equal to the size (an append) is dropped;
     * addItem covers that case. A negative pos passes this check and goes on to List.add.
     */
    public void insertItem(int pos,ArticleSimpleBean declareSimpleBean){
        if(items!=null && pos < items.size()) {
            items.add(pos, declareSimpleBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addItems, this does nothing while the list is null.
     */
    public void addItem(ArticleSimpleBean item){
       if(items == null)
           return;
       items.add(item);
       notifyDataSetChanged();
    }


    public int getHorizontalMargin() {
        return horizontalMargin;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ArticleSimpleBean bean = items.get(position);
        holder.articleView.update(position,bean,scene);
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ArticleSimpleItemView articleSimpleItemView = new ArticleSimpleItemView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        articleSimpleItemView.setLayoutParams(params);
        params.setMargins(horizontalMargin,0,horizontalMargin,bottomMargin);
        if(articleSimpleItemView.getParent() != null){
            ((ViewGroup)articleSimpleItemView.getParent()).removeView(articleSimpleItemView);
        }
        return new MyViewHolder(articleSimpleItemView);
    }

    @Override
    public int getItemCount() {
        if(items == null)
            return 0;
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ArticleSimpleItemView articleView;
        MyViewHolder(ArticleSimpleItemView item) {
            super(item);
            articleView = item;
        }
    }

    /**
     * Clears first, so a null or empty argument leaves an empty list and still refreshes;
     * otherwise the new entries are copied in, then it refreshes.
     */
    public void setItems(List<ArticleSimpleBean> items) {
        if(this.items == null)
            this.items = new ArrayList<>();
        this.items.clear();
        //刷新
        if(items == null || items.size() == 0)
            notifyDataSetChanged();
        else if(this.items.addAll(items)){
            notifyDataSetChanged();
        }
    }

    /**
     * Same bounds rule as insertItem: pos must be below the current size.
     */
    public void removeItem(int pos){
        if(items!=null && pos<items.size()){
            items.remove(pos);
            notifyDataSetChanged();
        }
    }
    public void setItem(int pos,ArticleSimpleBean declareSimpleBean){
        if(items!=null && pos<items.size()){
            items.set(pos, declareSimpleBean);
            notifyDataSetChanged();
        }
    }
    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }
}
