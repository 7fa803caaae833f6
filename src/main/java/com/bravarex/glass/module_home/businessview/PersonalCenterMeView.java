/*
 * Renders the signed-in user's own profile header: background image, avatar and nickname, and an
 * article/declaration tab pair. Taps on the background, avatar, nickname edit and either tab are
 * forwarded to an optional PersonalCenterMeViewInterface. The tabs also swap their own text colour
 * and underline. setMyInfo fills the header and then selects the article tab through a simulated
 * click. That click reaches the listener only if the listener was set before. The background can
 * come from a Bitmap or from a URL loaded with Glide.
 */
package com.bravarex.glass.module_home.businessview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravarex.glass.lib_basemodel.model.module_account.response.MyInfoBean;
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean;
import com.bravarex.glass.module_home.R;

public class PersonalCenterMeView extends FrameLayout {

    /**
     * Receives every user action from this view; while null, taps only change the tab
     * highlighting.
     */
    private PersonalCenterMeViewInterface personalCenterMeViewInterface;

    private Context mContext;
    private View mRootView;

    View bg_personal_center;//我的背景图 and 点击监听
    UserHeadVerticalView one_person_head; //头像 and 修改头像 and 修改昵称
    private LinearLayout layout_my_article;//我的文章 layout
    private LinearLayout layout_my_declare;//我的声明 layout
    private TextView tv_my_article;//我的文章 textview
    private TextView tv_my_declare;//我的声明 textview
    public View view_my_article;
    public View view_my_declare;
    private MyInfoBean myInfoBean;

    LinearLayout ll_container;
    private boolean onlyDeclareFirstInit = false;

    public PersonalCenterMeView(@NonNull Context context) {
        super(context);
        init(context);
    }



    public PersonalCenterMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCenterMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context){
        this.mContext = context;
        // Inflating with attachToRoot true returns the root passed in, so mRootView is this view
        // with the layout added as children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.glass_home_view_personal_center_me,this,true);

        ll_container = (LinearLayout) mRootView.findViewById(R.id.ll_container);
        bg_personal_center = (View) mRootView.findViewById(R.id.bg_personal_center);
        one_person_head = (UserHeadVerticalView) mRootView.findViewById(R.id.one_person_head);
        layout_my_article = (LinearLayout) mRootView.findViewById(R.id.layout_my_article);
        layout_my_declare = (LinearLayout) mRootView.findViewById(R.id.layout_my_declare);

        tv_my_article = (TextView)mRootView.findViewById(R.id.tv_my_article);
        tv_my_declare = (TextView)mRootView.findViewById(R.id.tv_my_declare);

        view_my_article = (View) mRootView.findViewById(R.id.view_my_article);
        view_my_declare = (View)mRootView.findViewById(R.id.view_my_declare);

        // Each tap only forwards to the listener if one is set; with none set, the tap is ignored.
        bg_personal_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalCenterMeViewInterface!=null){
                    personalCenterMeViewInterface.onModifyUserBackgroundPhoto();
                }
            }
        });

        one_person_head.setUserHeadClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalCenterMeViewInterface!=null){
                    personalCenterMeViewInterface.onModifyUserHeadPhoto();
                }
            }
        });

        one_person_head.setOnEditNameClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalCenterMeViewInterface!=null){
                    personalCenterMeViewInterface.onModifyUserNickName();
                }
            }
        });

         /*    我的文章
            listener
            */
        layout_my_article.setOnClickListener(new View.OnClickListener() {
            // The selected tab gets the highlight colour and a visible underline, and the other
            // tab turns grey and keeps its space with INVISIBLE; only then is the listener told.
            @Override
            public void onClick(View v) {
                tv_my_article.setTextColor(Color.parseColor("#2458FF"));
                view_my_article.setVisibility(View.VISIBLE);
                tv_my_declare.setTextColor(Color.parseColor("#9E9E9E"));
                view_my_declare.setVisibility(View.INVISIBLE);
                if(personalCenterMeViewInterface!=null){
                    personalCenterMeViewInterface.onClickMyArticle();
                }
            }
        });

        layout_my_declare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_my_article.setTextColor(Color.parseColor("#9E9E9E"));
                view_my_article.setVisibility(View.INVISIBLE);
                tv_my_declare.setTextColor(Color.parseColor("#2458FF"));
                view_my_declare.setVisibility(View.VISIBLE);
                if(personalCenterMeViewInterface!=null){
                    personalCenterMeViewInterface.onClickMyDeclare();
                }
            }
        });
    }


    public Drawable getAccountBackground() {
        return bg_personal_center.getBackground();
    }

    public UserSimpleBean getData() {
        return one_person_head.getData();
    }

    public void setAccountBackground(Bitmap bitmap){
        // Wrapping the bitmap with the context's resources gives the drawable the screen density.
        bg_personal_center.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
    }
    public void setData(UserSimpleBean data) {
        one_person_head.setData(data);
    }


    /**
     * role is not read: both tabs are shown, and performClick runs the article tab's listener, so
     * the tab is highlighted and onClickMyArticle fires if a listener is set.
     */
    public void setListShowType(int role) {
        //不区分角色，两种列表都显示
        layout_my_article.setVisibility(View.VISIBLE);

        layout_my_declare.setVisibility(View.VISIBLE);
        layout_my_article.performClick();
    }

    /**
     * Expects getUserInfo() to be non-null. Order is profile, then background load, then tab
     * selection, so the interface should be set before this call to get the first
     * onClickMyArticle.
     */
    public void setMyInfo(MyInfoBean myInfo){
        if(myInfo == null)
            return;
        this.myInfoBean = myInfo;
        setData(myInfo.getUserInfo());
        setAccountBackground(myInfo.getUserInfo().getAccountBackPhoto());
        setListShowType(myInfo.getUserInfo().getRole());
    }

    public void setPersonalCenterMeViewInterface(PersonalCenterMeViewInterface personalCenterMeViewInterface) {
        this.personalCenterMeViewInterface = personalCenterMeViewInterface;
    }

    public interface PersonalCenterMeViewInterface{
        void onClickMyArticle();
        void onClickMyDeclare();
        void onModifyUserBackgroundPhoto();
        void onModifyUserHeadPhoto();
        void onModifyUserNickName();
    }

    /**
     * Returns without loading when there is no context or when the context is an Activity that is
     * finishing.
     */
    public void setAccountBackground(String url){
        if(mContext!=null){
            if((mContext instanceof Activity)&&((Activity) mContext).isFinishing()){
                return;
            }
        }else{
            return;
        }

        Glide.with(mContext).asBitmap().load(url)
                .into(new CustomViewTarget<View, Bitmap>(bg_personal_center) {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        bg_personal_center.setBackgroundResource(R.drawable.glass_home_bg_my_page_head);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        setAccountBackground(resource);
                    }
                });
    }
}
