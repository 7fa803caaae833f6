/*
 * Lists all stored contacts, with their associations loaded, under a letter index and a side bar
 * that jumps to a letter. A search mode filters the contacts by nickname. onResume reloads,
 * letters and sorts the list each time the screen returns, so a contact added from the toolbar
 * shows up. A tap hands back a result only when the screen was opened from OutActivity. In that
 * case the first address whose coin type matches the passed coin's chain is returned with the
 * contact's nickname; with no coin, the first address is returned.
 */
package com.bravarex.pwallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravarex.glass.lib_widget.recycleviewbase.CommonAdapter;
import com.bravarex.glass.lib_widget.recycleviewbase.ViewHolder;
import com.bravarex.pwallet.R;
import com.bravarex.pwallet.db.entity.Address;
import com.bravarex.pwallet.db.entity.Coin;
import com.bravarex.pwallet.db.entity.Contacts;
import com.bravarex.pwallet.ui.base.BaseActivity;
import com.bravarex.pwallet.ui.widget.contacts.SideBar;
import com.bravarex.pwallet.ui.widget.contacts.pinyin.PinyinComparator;
import com.bravarex.pwallet.utils.common.ToastUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

/**
 * The contacts, sorted by the letters of their names with an index bar, searched by name. Opened
 * to send a coin, a tap hands back the contact's address of that coin; a new contact is added from
 * the toolbar.
 */
public class ContactsActivity extends BaseActivity {

    LinearLayout mLlSearch;
    EditText mEtSearch;
    TextView mTvCancle;
    LinearLayout mLlDoSearch;
    RecyclerViewFinal mRvList;
    TextView mTvDialog;
    SideBar mSidebarCharacter;
    FrameLayout mFlContent;
    RecyclerViewFinal mRvSearchList;
    LinearLayout mLlContactNone;
    TextView mTvNonePrompt;

    /**
     * Backs the main list. It is final and refilled in place, so the adapter bound to it stays
     * valid.
     */
    private final List<Contacts> mContacts = new ArrayList<>();
    /**
     * Backs the search results, refilled on each search key change.
     */
    private final List<Contacts> mFound = new ArrayList<>();
    private String mFrom;
    private Coin mCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwallet_activity_contacts);
        ButterKnife.bind(this);
        setTitle(R.string.pwallet_contacts);
        mFrom = getIntent().getStringExtra("from");
        mCoin = (Coin) getIntent().getSerializableExtra(Coin.class.getSimpleName());
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchList.setLayoutManager(new LinearLayoutManager(this));
        // Each adapter holds its list object itself, so clearing and refilling a list and calling
        // notify is enough to update it.
        mRvList.setAdapter(adapter(mContacts));
        mRvSearchList.setAdapter(adapter(mFound));
        mRvList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                choose(mContacts.get(position));
            }
        });
        mRvSearchList.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                choose(mFound.get(position));
            }
        });
        mSidebarCharacter.setTextView(mTvDialog);
        mSidebarCharacter.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The scan stops at the first contact with the touched letter. Because the list is
                // sorted, that contact starts the letter's group. If no contact has the letter,
                // the list does not move.
                for (int i = 0; i < mContacts.size(); i++) {
                    if (letter.equals(mContacts.get(i).getSortLetters())) {
                        ((LinearLayoutManager) mRvList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    private CommonAdapter<Contacts> adapter(List<Contacts> list) {
        return new CommonAdapter<Contacts>(this, R.layout.pwallet_listitem_contacts, list) {
            @Override
            protected void convert(ViewHolder holder, Contacts contacts, int position) {
                holder.setText(R.id.tv_index, contacts.getSortLetters());
                // The index letter appears only on the first item of each letter group, which
                // relies on the list being sorted. For example, letters A, A, B show the header at
                // positions 0 and 2.
                holder.setVisible(R.id.tv_index, position == 0
                        || !TextUtils.equals(contacts.getSortLetters(), mDatas.get(position - 1).getSortLetters()));
                holder.setText(R.id.tv_name, contacts.getNickName());
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContacts.clear();
        // Passing true loads associations eagerly, so getAddressList is filled when choose reads
        // it.
        mContacts.addAll(LitePal.findAll(Contacts.class, true));
        for (Contacts contacts : mContacts) {
            // Only the header's first character counts, upper-cased. For example, "zhang" gives
            // "Z", while "1ab" and an empty header both give "#".
            String letter = TextUtils.isEmpty(contacts.getHeader()) ? "#" : contacts.getHeader().substring(0, 1).toUpperCase();
            contacts.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        }
        // Sorting must follow lettering, because the comparator and the index headers use the
        // letters just set.
        Collections.sort(mContacts, new PinyinComparator());
        mRvList.getAdapter().notifyDataSetChanged();
        mLlContactNone.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void choose(Contacts contacts) {
        // When the screen was opened from anywhere else, a tap does nothing.
        if (!OutActivity.class.getSimpleName().equals(mFrom)) {
            return;
        }
        for (Address address : contacts.getAddressList()) {
            // With no coin passed, the first address is accepted, whatever its coin type.
            if (mCoin == null || TextUtils.equals(address.getCointype(), mCoin.getChain())) {
                setResult(RESULT_OK, new Intent().putExtra("name", contacts.getNickName()).putExtra("address", address.getAddress()));
                finish();
                return;
            }
        }
        // Reached when the contact has no address for this chain, or has no addresses at all.
        ToastUtils.showToast(mContext, getString(R.string.pwallet_contacts_no_address));
    }

    public void handleSearch(Editable s) {
        String key = s.toString().trim();
        mFound.clear();
        for (Contacts contacts : mContacts) {
            // An empty key matches nothing, so clearing the field empties the results. The match
            // is a case-sensitive substring test on the nickname.
            if (!key.isEmpty() && contacts.getNickName() != null && contacts.getNickName().contains(key)) {
                mFound.add(contacts);
            }
        }
        mRvSearchList.getAdapter().notifyDataSetChanged();
        // The no-result prompt appears only when something was typed and nothing matched.
        mTvNonePrompt.setVisibility(!key.isEmpty() && mFound.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_search) {
            mLlDoSearch.setVisibility(View.VISIBLE);
            mFlContent.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_cancle) {
            mEtSearch.setText("");
            mLlDoSearch.setVisibility(View.GONE);
            mFlContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is given R.id.btn_add_contacts so that onOptionsItemSelected can recognize it.
        menu.add(0, R.id.btn_add_contacts, 0, R.string.pwallet_title_add_contacts).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_add_contacts) {
            // The new contact appears on return because onResume reloads the list.
            startActivity(new Intent(mContext, AddContactsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
