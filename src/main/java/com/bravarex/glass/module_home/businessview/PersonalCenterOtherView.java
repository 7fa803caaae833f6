/*
 * Shows another user's profile header: the avatar and name block, an account background image,
 * "article" and "declare" list tabs, and an add-friend or chat button. setPersonalInfo is the
 * entry point. It stores the bean, fills the head view, starts the Glide background load, and
 * picks the tabs through setListShowType. Picking the tabs fires a tab click synchronously, so the
 * listener must be set before setPersonalInfo to hear the first selection. Tapping the background
 * opens a reusable bottom sheet for viewing the image large or saving it. Both coroutine jobs are
 * cancelled on detach.
 */
package com.bravarex.glass.module_home.businessview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bravarex.glass.lib_base.utils.CheckUtil;
import com.bravarex.glass.lib_base.utils.XToast;
import com.bravarex.glass.lib_base.utils.dialog.BottomSheetListDialogBuilder;
import com.bravarex.glass.lib_base.utils.dialog.MyBottomSheetDialog;
import com.bravarex.glass.lib_base.utils.media.ImageUtils;
import com.bravarex.glass.lib_basemodel.model.module_account.response.UserSimpleBean;
import com.bravarex.glass.lib_router.module_account.AccountModuleRouter;
import com.bravarex.glass.module_home.R;
import com.bravarex.glass.module_home.mvvm.model.data.response.userinfo.PersonalInfoBean;

import kotlinx.coroutines.Job;

/**
 * 他人个人中心
 */
public class PersonalCenterOtherView extends FrameLayout implements View.OnClickListener {

    /**
     * The background of this view holds the displayed account image, and both getAccountBackground
     * and the save action read it back from here.
     */
    View bg_personal_center;
    LinearLayout ll_container;
    UserHeadVerticalView one_person_head;

    private Context mContext;
    private View mRootView;
    private TextView btn_add_friend;
    /**
     * Cancelled in onDetachedFromWindow when non-null.
     */
    private Job addChatFriendByChatJob;
    private Job addChatFriendByAccountJob;
    private LinearLayout layout_my_article;
    private TextView tv_my_article;
    /**
     * Underline indicator for the article tab, shown while that tab is selected.
     */
    public View view_my_article;
    private LinearLayout layout_my_declare;
    private TextView tv_my_declare;
    public View view_my_declare;

    /**
     * Receives tab selections. It may be null, and every call site checks before notifying.
     */
    private PersonalCenterOtherViewInterface personalCenterOtherViewInterface;

    public interface PersonalCenterOtherViewInterface {
        void onClickMyArticle();
        void onClickMyDeclare();
    }

    public void setPersonalCenterOtherViewInterface(PersonalCenterOtherViewInterface personalCenterOtherViewInterface) {
        this.personalCenterOtherViewInterface = personalCenterOtherViewInterface;
    }

    /**
     * Set after the declare tab has notified once in the declare-only state. It is never cleared,
     * so later clicks in that state on the same view notify nobody.
     */
    private boolean onlyDeclareFirstInit = false;

    /**
     * URL of the most recently requested background, passed to the large-photo page. It is stored
     * before the load finishes.
     */
    private String mBackground;
    /**
     * Built lazily on the first background tap and reused afterwards.
     */
    private MyBottomSheetDialog backPhotoHandleDialog;

    public PersonalCenterOtherView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PersonalCenterOtherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCenterOtherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        accountModuleRouter = (AccountModuleRouter) ARouter.getInstance().build("/glass_module_account/router").navigation();
        mContext = context;
        // With attachToRoot true, inflate returns the root passed in, so mRootView is this
        // FrameLayout itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.glass_home_view_personal_center_other, this, true);
        ll_container = mRootView.findViewById(R.id.ll_container);
        bg_personal_center = mRootView.findViewById(R.id.bg_personal_center);
        one_person_head = mRootView.findViewById(R.id.one_person_head);
        btn_add_friend = mRootView.findViewById(R.id.btn_add_friend);
        layout_my_article = mRootView.findViewById(R.id.layout_my_article);
        layout_my_declare = mRootView.findViewById(R.id.layout_my_declare);
        tv_my_article = mRootView.findViewById(R.id.tv_my_article);
        tv_my_declare = mRootView.findViewById(R.id.tv_my_declare);
        view_my_article = mRootView.findViewById(R.id.view_my_article);
        view_my_declare = mRootView.findViewById(R.id.view_my_declare);
        bg_personal_center.setOnClickListener(this);
        btn_add_friend.setOnClickListener(this);
        // Selecting the article tab colours its text with the button colour, shows its underline,
        // dims the declare tab and then notifies the listener.
        layout_my_article.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_my_article.setTextColor(context.getResources().getColor(R.color.glass_baseresource_primary_color_button));
                view_my_article.setVisibility(View.VISIBLE);
                tv_my_declare.setTextColor(context.getResources().getColor(R.color.glass_baseresource_primary_color_text));
                view_my_declare.setVisibility(View.INVISIBLE);
                if(personalCenterOtherViewInterface != null){
                    personalCenterOtherViewInterface.onClickMyArticle();
                }
            }
        });
        layout_my_declare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab styling switches only when info is loaded and the role is not 1. With role
                // 1, or before any info, only the declare list exists, so only the first click
                // notifies. For example, setListShowType(1) performs a click that notifies once,
                // and later user taps do nothing.
                if(personalInfoBean != null && personalInfoBean.getUserInfo().getRole() != 1) {
                    tv_my_article.setTextColor(context.getResources().getColor(R.color.glass_baseresource_primary_color_text));
                    view_my_article.setVisibility(View.INVISIBLE);
                    tv_my_declare.setTextColor(context.getResources().getColor(R.color.glass_baseresource_primary_color_button));
                    view_my_declare.setVisibility(View.VISIBLE);
                    if(personalCenterOtherViewInterface != null){
                        personalCenterOtherViewInterface.onClickMyDeclare();
                    }
                } else {
                    // 只有申报列表时，仅首次通知
                    if(!onlyDeclareFirstInit) {
                        if(personalCenterOtherViewInterface != null){
                            personalCenterOtherViewInterface.onClickMyDeclare();
                        }
                        onlyDeclareFirstInit = true;
                    }
                }
            }
        });
    }

    /**
     * 获取账户背景图drawable
     *
     * @return drawable
     */
    public Drawable getAccountBackground() {
        // Null until a bitmap is set, and it can become null again when Glide clears the target
        // with a null placeholder.
        return bg_personal_center.getBackground();
    }

    /**
     * 获取账户基本信息
     *
     * @return 账户基本信息
     */
    public UserSimpleBean getData() {
        return one_person_head.getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bg_personal_center) {
            //查看大图或保存图片到相册
            if (bg_personal_center.getBackground() == null) {
                return;
            }
            if (backPhotoHandleDialog == null) {
                // The sheet is created against the current top activity rather than mContext. Its
                // listener reads mBackground and the background drawable at click time, so reusing
                // the sheet after a new background still acts on the new image.
                backPhotoHandleDialog = new BottomSheetListDialogBuilder(ActivityUtils.getTopActivity())
                        .addItem(mContext.getString(R.string.glass_baseresource_see_big_picture))
                        .addItem(mContext.getString(R.string.glass_baseresource_save_picture))
                        .setOnSheetItemClickListener(new BottomSheetListDialogBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(MyBottomSheetDialog dialog, View itemView, int position, String tag) {
                                // Item 0 opens the large-photo route with the stored URL and a
                                // default drawable. Item 1 saves the drawable currently on the
                                // background view.
                                if (position == 0) {
                                    ARouter.getInstance().build("/glass_module_home/large_photo").withString("imageUrl",
                                            mBackground).withInt("imageDefaultResId",
                                            R.drawable.glass_home_bg_my_page_head).navigation();
                                } else if (position == 1) {
                                    ImageUtils.saveImageToGallery(bg_personal_center.getBackground());
                                    XToast.showMessage("图片保存到相册成功");
                                }
                                dialog.dismiss();
                            }
                        }).create();
            }
            backPhotoHandleDialog.show();
        } else if (v.getId() == R.id.btn_add_friend) {
            personalInfoBean.getUserInfo().getNickName();
            personalInfoBean.getUserInfo().getChatId();
            // Only non-friends go through CheckUtil.checkPower with code 2. For friends this click
            // does nothing here.
            if(!personalInfoBean.isFriend()){
                CheckUtil.INSTANCE.checkPower(2, null, null, () -> null, null, null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jobs are cancelled before super so their work stops while the view is leaving the
        // window.
        if (addChatFriendByChatJob != null) {
            addChatFriendByChatJob.cancel(null);
        }
        if (addChatFriendByAccountJob != null) {
            addChatFriendByAccountJob.cancel(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置账户背景图背景图
     *
     * @param background 图片
     */
    public void setAccountBackground(Bitmap background) {
        // Wrapping with the context's resources lets the drawable use the display density.
        bg_personal_center.setBackground(new BitmapDrawable(mContext.getResources(), background));
    }

    /**
     * 设置账户基本数据
     *
     * @param userSimpleBean 账户基本数据
     */
    public void setData(UserSimpleBean userSimpleBean) {
        one_person_head.setData(userSimpleBean);
    }

    /**
     * 设置列表显示类型，文章或者申报；role为1时只显示申报
     *
     * @param role 账户角色
     */
    public void setListShowType(int role) {
        // performClick runs the tab's click listener synchronously. For role 1 the article tab is
        // hidden and the declare tab is clicked; otherwise both show and the article tab is
        // clicked, so the listener hears onClickMyArticle.
        if(role == 1){
            layout_my_article.setVisibility(View.GONE);
            layout_my_declare.setVisibility(View.VISIBLE);
            layout_my_declare.performClick();
        } else {
            layout_my_article.setVisibility(View.VISIBLE);
            layout_my_declare.setVisibility(View.VISIBLE);
            layout_my_article.performClick();
        }
    }

    private PersonalInfoBean personalInfoBean;

    public void setPersonalInfo(PersonalInfoBean personalInfoBean) {
        // A null bean is ignored and the view keeps its previous state.
        if (personalInfoBean == null) {
            return;
        }
        // The bean is stored before setListShowType so the declare click handler can read the
        // role. With role 1 the handler reaches its else branch and notifies only the first time.
        this.personalInfoBean = personalInfoBean;
        setData(personalInfoBean.getUserInfo());
        setAccountBackground(personalInfoBean.getUserInfo().getAccountBackPhoto());
        setListShowType(personalInfoBean.getUserInfo().getRole());
        // The button appears only when the user has a chat id. Its text depends on friendship:
        // chat now for friends, add friend otherwise.
        if(TextUtils.isEmpty(personalInfoBean.getUserInfo().getChatId())){
            //没有chatId，不显示添加好友按钮
            btn_add_friend.setVisibility(View.GONE);
        }else{
            btn_add_friend.setVisibility(View.VISIBLE);
            if (personalInfoBean.isFriend()) {
                btn_add_friend.setText(R.string.glass_home_chat_immedately);
            } else {
                btn_add_friend.setText(R.string.glass_home_chat_add_friend);
            }
        }
    }

    /**
     * 设置账户背景图
     *
     * @param accountBackground 图片地址
     */
    public void setAccountBackground(String accountBackground) {
        // A finishing activity gets no load started against it.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        mBackground = accountBackground;
        // The load is requested as a Bitmap so onResourceReady can hand it to the Bitmap overload.
        // The CustomViewTarget is bound to the background view, so Glide manages requests on that
        // view.
        Glide.with(mContext).asBitmap().load(accountBackground)
                .into(new CustomViewTarget<View, Bitmap>(bg_personal_center) {
                    // A failed load leaves the current background as it is; clearing drops the
                    // released bitmap from the view.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        bg_personal_center.setBackground(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Delivers the decoded image through setAccountBackground(Bitmap), which
                        // wraps it as a BitmapDrawable.
                        setAccountBackground(resource);
                    }
                });
    }

    private AccountModuleRouter accountModuleRouter;
}
