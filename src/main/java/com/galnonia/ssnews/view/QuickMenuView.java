/*
 * Wraps a toggle button and a QuickContent menu, and turns menu slot 2 into a follow or unfollow
 * action for the Category or Secu set on it. The button shows or hides the menu with an animation.
 * twoClick builds the whole followed list as it would be after the change, sends it through the
 * given OnNetRequest and flips the slot 2 label at once. OnSuccess commits the change to
 * MyCategoryCache or MySecuCache only when the server returns result 1007. showMsg, mCategory and
 * mSecu carry the pending change from twoClick to OnSuccess, so they must stay unchanged between
 * the two calls.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.QuickMenuItem;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickMenuView extends FrameLayout implements OnRequestSuccess {
    private ImageButton quickButton;
    private QuickContent quickContent;
    private Secu mSecu;
    private Category mCategory;
    private OnNetRequest mOnNetRequest;

    public QuickMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuickMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMenuView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout with these ids; every later method uses
        // quickContent without a null check.
        quickButton = (ImageButton) findViewById(R.id.quick_button);
        quickContent = (QuickContent) findViewById(R.id.quick_content);
        quickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = null;
                // Opening and closing here animate, unlike closeMenu and the menu's own hiding
                // after a click.
                if (quickContent.getVisibility() == View.VISIBLE) {
                    quickContent.setVisibility(View.GONE);
                    anim = AnimationUtils.loadAnimation(getContext(),
                            R.anim.quick_menu_close);
                } else {
                    quickContent.setVisibility(View.VISIBLE);
                    anim = AnimationUtils.loadAnimation(getContext(),
                            R.anim.quick_menu_open);
                }
                quickContent.startAnimation(anim);
            }
        });
    }

    public boolean isOpen() {
        return quickContent.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides at once without animation, unlike the button, and does nothing when already hidden.
     */
    public void closeMenu() {
        if (quickContent.getVisibility() == View.VISIBLE) {
            quickContent.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both targets, so twoClick does nothing until setCategory or setSecu is called again.
     */
    public void initMenu(QuickMenuItem[] quickMenuItems) {
        mCategory = null;
        mSecu = null;
        quickContent.initMenu(quickMenuItems);
    }

    public void setOnQuickMenuClickListener(
            QuickContent.OnQuickMenuClickListener listener) {
        quickContent.setOnQuickMenuClickListener(listener);
    }

    public void modifyMenu(int index, String name, int drawableId,
            boolean enable) {
        quickContent.modifyMenu(index, name, drawableId, enable);
    }

    public void modifyMenu(int index, int name, int drawableId, boolean enable) {
        quickContent.modifyMenu(index, name, drawableId, enable);
    }

    /**
     * Slot 2 shows add or cancel depending on whether the category is already in MyCategoryCache;
     * a null category disables the slot, so touches on it never fire a click. mSecu is not cleared
     * here, and twoClick checks mCategory first, so a set category takes precedence.
     */
    public void setCategory(Category category) {
        mCategory = category;
        if (mCategory != null) {
            if (!MyCategoryCache.isMyCategory(getContext(), mCategory)) {
                modifyMenu(2, R.string.add_concern, R.drawable.quick_add, true);
            } else {
                modifyMenu(2, R.string.cancel_concern, R.drawable.quick_cancel,
                        true);
            }
        } else {
            modifyMenu(2, R.string.add_concern, R.drawable.quick_add, false);
        }
    }

    public Category getCategory() {
        return mCategory;
    }

    /**
     * Same as setCategory, for stocks checked against MySecuCache; mCategory is left as it is and
     * still wins in twoClick if it is non-null.
     */
    public void setSecu(Secu secu) {
        mSecu = secu;
        if (mSecu != null) {
            if (!MySecuCache.isMySecu(getContext(), mSecu)) {
                modifyMenu(2, R.string.add_select, R.drawable.quick_add, true);
            } else {
                modifyMenu(2, R.string.cancel_select, R.drawable.quick_cancel,
                        true);
            }
        } else {
            modifyMenu(2, R.string.add_select, R.drawable.quick_add, false);
        }
    }

    public Secu getSecu() {
        return mSecu;
    }

    public void oneClick() {
    }

    /**
     * Set by twoClick and compared by OnSuccess against the same literals to choose between adding
     * and removing, so the literals in both methods must stay identical.
     */
    private String showMsg;

    /**
     * Sends the whole followed set as it stands after toggling the current target, not just the
     * single change. onNetRequest is stored because the stock removal path sends later, from a
     * dialog callback.
     */
    public void twoClick(OnNetRequest onNetRequest) {
        mOnNetRequest = onNetRequest;
        final Context context = getContext();
        if (mCategory != null) {
            // Cache id 3 is the one cast to MyCategoryCache here and in OnSuccess; when it has no
            // data an empty map is used, so an add then sends only the new item.
            MyCategoryCache cache = (MyCategoryCache) CacheUtil.getMyCache(
                    getContext(), 3);
            HashMap<String, Category> map = null;
            if (cache != null && cache.getData() != null) {
                map = (HashMap<String, Category>) cache.getData();
            } else {
                map = new HashMap<String, Category>();
            }
            if (MyCategoryCache.isMyCategory(context, mCategory)) { // cancel
                if (map == null) {
                    return;
                }
                showMsg = "取消关注成功！";
                // Entries are keyed as id, underscore, type: a category with id 12 and type 1 is
                // "12_1". Unlike the stock paths, this map is changed without being copied first.
                map.remove(mCategory.getId() + "_" + mCategory.getType());
                // The label flips before the server answers; MyCategoryCache itself is added to or
                // removed from only in OnSuccess.
                modifyMenu(2, R.string.add_concern, R.drawable.quick_add, true);
            } else { // add
                if (map == null) {
                    map = new HashMap<String, Category>();
                }
                map.put(mCategory.getId() + "_" + mCategory.getType(),
                        mCategory);
                showMsg = "关注成功！";
                modifyMenu(2, R.string.cancel_concern,
                        R.drawable.quick_cancel, true);
            }
            ArrayList<Category> list = new ArrayList<Category>(map.values());
            try {
                RequestData rData = new RequestData(
                        1619,
                        "SSN/webresources/followCategoryColumn", null);
                JSONArray cArray = new JSONArray();
                JSONArray colArray = new JSONArray();
                // Items of type 1 go into the category array under category keys and every other
                // type into the column array; both arrays are sent, even when one is empty.
                for (int i = 0; i < list.size(); i++) {
                    Category c = list.get(i);
                    JSONObject json = new JSONObject();
                    if (c.getType() == 1) { // 分类
                        json.put("categoryId", c.getId());
                        json.put("categoryName", c.getName());
                        json.put("sortId", c.getSortId());
                        cArray.put(json);
                    } else {
                        json.put("columnId", c.getId());
                        json.put("columnName", c.getName());
                        json.put("sortId", c.getSortId());
                        colArray.put(json);
                    }
                }
                rData.addNVP("category", cArray);
                rData.addNVP("column", colArray);
                // This view is passed as the OnRequestSuccess target with request type 1619, which
                // OnSuccess checks to recognise the category reply.
                onNetRequest.OnRequest(this, rData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mSecu != null) {
            if (MySecuCache.isMySecu(getContext(), mSecu)) { // cancel
                // Removal waits for the dialog's listener; nothing is built or sent until it runs.
                Util.showMsgWithCancel(context, "确定删除自选股？",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                HashMap<String, Secu> map = null;
                                MySecuCache cache = (MySecuCache) CacheUtil
                                        .getMyCache(getContext(), 2);
                                if (cache != null) {
                                    map = (HashMap<String, Secu>) cache
                                            .getData();
                                }
                                if (map == null) {
                                    return;
                                }
                                // Stocks are keyed by getId() alone. A copy is changed, so the
                                // cache itself changes only when the server confirms.
                                map = new HashMap<String, Secu>(map);
                                map.remove(mSecu.getId());
                                ArrayList<Secu> list = new ArrayList<Secu>(
                                        map.values());
                                try {
                                    RequestData rData = new RequestData(
                                            1702,
                                            "SSN/webresources/followStock",
                                            null);
                                    JSONArray sArray = new JSONArray();
                                    for (int i = 0; i < list.size(); i++) {
                                        Secu secu = list.get(i);
                                        JSONObject json = new JSONObject();
                                        json.put("secuCode",
                                                secu.getSecuCode());
                                        json.put("secuAbbr",
                                                secu.getSecuAbbr());
                                        json.put("secuCategory",
                                                secu.getSecuCategory());
                                        // Every stock is sent with sortId 0.
                                        json.put("sortId", 0);
                                        sArray.put(json);
                                    }
                                    rData.addNVP("stock", sArray);
                                    // Uses the field stored at the start of twoClick, so a later
                                    // twoClick before this listener runs changes where the request
                                    // goes.
                                    mOnNetRequest.OnRequest(
                                            QuickMenuView.this, rData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This literal matches the category cancel text; OnSuccess tells
                                // them apart by request type first.
                                showMsg = "取消关注成功！";
                                modifyMenu(2, R.string.add_select,
                                        R.drawable.quick_add, true);
                                dialog.dismiss();
                            }
                        });
            } else { // add
                HashMap<String, Secu> map = null;
                MySecuCache cache = (MySecuCache) CacheUtil.getMyCache(
                        getContext(), 2);
                if (cache != null) {
                    map = (HashMap<String, Secu>) cache.getData();
                }
                if (map == null) {
                    map = new HashMap<String, Secu>();
                }
                // Putting under an existing getId() replaces that entry, so no stock is listed
                // twice; with A and B followed, adding C sends all three in HashMap iteration
                // order.
                map = new HashMap<String, Secu>(map);
                map.put(mSecu.getId(), mSecu);
                ArrayList<Secu> list = new ArrayList<Secu>(map.values());
                try {

                    RequestData rData = new RequestData(1702,
                            "SSN/webresources/followStock", null);
                    JSONArray sArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        Secu secu = list.get(i);
                        JSONObject json = new JSONObject();
                        json.put("secuCode", secu.getSecuCode());
                        json.put("secuAbbr", secu.getSecuAbbr());
                        json.put("secuCategory", secu.getSecuCategory());
                        json.put("sortId", 0);
                        sArray.put(json);
                    }
                    rData.addNVP("stock", sArray);
                    onNetRequest.OnRequest(this, rData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showMsg = "成功添加自选股！";
                modifyMenu(2, R.string.cancel_select,
                        R.drawable.quick_cancel, true);
            }
        }
    }

    @Override
    public void OnSuccess(Request request, Response response) {
        // 1619 and 1702 are the request types twoClick uses for categories and stocks. Result id
        // 1007 is the only one treated as success; any other shows the server's message and leaves
        // the caches alone. showMsg must already have been set by twoClick, or the equals call
        // throws.
        if (request.getType() == 1619) {
            if (response.getResultId() == 1007) {
                if (showMsg.equals("关注成功！")) {
                    MyCategoryCache.addCategory(getContext(), mCategory);
                    Util.showMsg(getContext(), showMsg);
                } else if (showMsg.equals("取消关注成功！")) {
                    MyCategoryCache.removeCategory(getContext(), mCategory);
                    Util.showMsg(getContext(), showMsg);
                }
                // Both request types expect a FollowCategoryColumnResponse here, and its check
                // time is stored as the cache's upload time.
                FollowCategoryColumnResponse cRes = (FollowCategoryColumnResponse) response;
                MyCategoryCache cache = (MyCategoryCache) CacheUtil.getMyCache(
                        Util.appContext, 3);
                if (cache != null) {
                    cache.setUploadTime(getContext(), cRes.getCheckTime());
                }
                // The context must be a MainActivity or this cast throws; the open fragment is
                // told to refresh only when it is a ConcernFragment.
                Fragment f = ((MainActivity) getContext()).getTabHost()
                        .getCurrentFragment();
                if (f instanceof ConcernFragment) {
                    ((ConcernFragment) f).refreshInfo();
                }
            } else {
                Util.showMsg(getContext(), response.getResultMsg());
            }
        } else if (request.getType() == 1702) {
            if (response.getResultId() == 1007) {
                // The add message is shown, but a stock removal updates the cache without a
                // message.
                if (showMsg.equals("成功添加自选股！")) {
                    MySecuCache.addScue(getContext(), mSecu);
                    Util.showMsg(getContext(), showMsg);
                } else if (showMsg.equals("取消关注成功！")) {
                    MySecuCache.removeSecu(getContext(), mSecu);
                }
                FollowCategoryColumnResponse cRes = (FollowCategoryColumnResponse) response;
                MySecuCache cache = (MySecuCache) CacheUtil.getMyCache(
                        Util.appContext, 2);
                if (cache != null) {
                    cache.setUploadTime(getContext(), cRes.getCheckTime());
                }
            } else {
                Util.showMsg(getContext(), response.getResultMsg());
            }
        }
    }

    @Override
    public void setOnNetRequest(OnNetRequest onNetRequest) {
    }

    @Override
    public void OnFailed(Request request, Response response) {
    }
}
