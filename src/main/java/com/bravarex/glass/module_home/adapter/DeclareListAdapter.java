/*
 * Feeds a RecyclerView with DeclareSimpleBean entries, building a DeclareSimpleItemView for each
 * row and binding it with the row's position, bean and the adapter's scene. The item view is not
 * itself a View, so its root view is the one laid out and held by the holder. The list passed to
 * the constructor is shared, not copied, and each mutator edits it in place and then calls
 * notifyDataSetChanged. A null list counts as empty.
 */
package com.bravarex.glass.module_home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_widget.utils.ScreenUtils;
import com.bravarex.glass.module_home.businessview.DeclareSimpleItemView;
import com.bravarex.glass.module_home.mvvm.model.data.response.declare.common.DeclareSimpleBean;

import java.util.ArrayList;
import java.util.List;

public class DeclareListAdapter extends RecyclerView.Adapter<DeclareListAdapter.MyViewHolder>{

    private List<DeclareSimpleBean> items;
    private Context context;

    //列表场景，传给条目视图
    private int scene;

    private int spacing;

    public DeclareListAdapter(@NonNull Context context, List<DeclareSimpleBean> data, int scene) {
        this.context = context;
        this.items = data;
        this.scene = scene;
        // One spacing unit in pixels, fixed at construction; every row margin below is derived
        // from it.
        this.spacing = ScreenUtils.dp2px(context,10.0F);
    }

    public void addItems(List<DeclareSimpleBean> list){
        if(list!=null && items == null)
            items = new ArrayList<>();
        if(list!=null && items.addAll(list)){
            notifyDataSetChanged();
        }
    }

    /**
     * Only occupied positions are accepted, so inserting at the size is ignored; addItem appends
     * instead.
     */
    public void insertItem(int pos,DeclareSimpleBean declareSimpleBean){
        if(items!=null && pos < items.size()) {
            items.add(pos, declareSimpleBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Silently skips when the list is null, unlike addItems, which creates it.
     */
    public void addItem(DeclareSimpleBean declareSimpleBean){
       if(items == null)
           return;
       items.add(declareSimpleBean);
       notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final DeclareSimpleBean bean = items.get(position);
        holder.declareView.update(position,bean,scene);
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DeclareSimpleItemView declareSimpleItemView = new DeclareSimpleItemView();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        declareSimpleItemView.getRootView().setLayoutParams(params);
        // Side margins are two spacing units and the bottom gap is one, so rows sit twice as far
        // from the edges as from each other.
        params.setMargins(spacing*2,0,spacing*2,spacing);
        if(declareSimpleItemView.getRootView().getParent() != null){
            ((ViewGroup)declareSimpleItemView.getRootView().getParent()).removeView(declareSimpleItemView.getRootView());
        }
        return new MyViewHolder(declareSimpleItemView);
    }

    @Override
    public int getItemCount() {
        if(items == null)
            return 0;
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        DeclareSimpleItemView declareView;
        MyViewHolder(DeclareSimpleItemView item) {
            // The holder is built on the item's root view, while declareView keeps the
            // DeclareSimpleItemView itself so binding can call update.
            super(item.getRootView());
            declareView = item;
        }
    }

    /**
     * Clears before filling; a null or empty argument leaves an empty list but still refreshes.
     */
    public void setItems(List<DeclareSimpleBean> items) {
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

    public void removeItem(int pos){
        if(items!=null && pos<items.size()){
            items.remove(pos);
            notifyDataSetChanged();
        }
    }
    public void setItem(int pos,DeclareSimpleBean declareSimpleBean){
        if(items!=null && pos<items.size()){
            items.set(pos, declareSimpleBean);
            notifyDataSetChanged();
        }
    }
}
