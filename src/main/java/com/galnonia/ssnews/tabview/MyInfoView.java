/*
 * Shows the user's followed categories and columns as a menu, and lets the user edit that set on
 * the second page of the flipper. Child 0 holds the InfoView menu and child 1 holds the
 * InfoEditListView. edit() flips to the editor, and save() posts the chosen set and flips back.
 * Loading runs through initConcern, which picks either a network request or cached data, and
 * OnSuccess sends each reply, by request type, back into the same chain. The request sender must
 * be set before loading, because every request goes through it; setOnNetRequest stores it and also
 * starts the first load.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.InfoListCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.listadapter.CategoryListAdapter;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listview.InfoEditListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.CheckNewInfoResponse;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidpn.client.NotificationService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoView extends ViewFlipper implements EditInterface, OnRequestSuccess {
    private  InfoView infoView;
    private InfoEditListView infoEditListView;
    private OnEditChangeListener mOnEditChangeListener;

    /**
     * Followed items in menu order, loaded from the cache with id 3. requestCheckNew reads this
     * list, so it must be loaded before that method runs.
     */
    private ArrayList<Category> categoryList;
    /**
     * Followed set built by save(), keyed by id and type joined with an underscore. It is held
     * until the 1619 reply writes it to the cache and clears it.
     */
    private HashMap<String, Category> categoryMap;
    private OnNetRequest mOnNetRequest;
    /**
     * Taken from the current tab's fragment when the view is inflated, and passed to every
     * initMenu call.
     */
    private boolean mFirst;
    /**
     * New-item flags per category and per column from the last successful 1622 reply. refrashInfo
     * reuses them so the menu keeps its markers.
     */
    private Map<Integer, Boolean> mCategoryMap;
    private Map<Integer, Boolean> mColumnMap;

    public MyInfoView(Context context,AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyInfoView(Context context)
    {
       this(context,null);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        infoView=(InfoView) findViewById(R.id.info_view) ;
        infoEditListView =(InfoEditListView) findViewById(R.id.info_edit_view);
        infoView.removeAdView();
        // Assumes the hosting context is MainActivity and the current tab's fragment is a
        // BaseFragment; if either is not, the cast throws.
        BaseFragment fragment = (BaseFragment)((MainActivity) getContext()).getTabHost().getCurrentTabSpec().getFragment();
        mFirst = fragment.getFirst();
    }

    @Override
    public int getEditState() {
        // Only the editor page (child 1) counts as editing; every other child reports 0.
        return getDisplayedChild() == 1 ? 1 : 0;
    }

    @Override
    public void edit() {
        // The editor is shown before its list is filled. initEditList fills it at once from cache,
        // or only later when the 1629 reply arrives.
        setDisplayedChild(1);
        initEditList();
        if(mOnEditChangeListener != null)
            mOnEditChangeListener.onEditChange(1);
    }

    @Override
    public void save() {
        setDisplayedChild(0);
        CategoryListAdapter adapter = (CategoryListAdapter) infoEditListView.getAdapter();
        List<EditCategory> list = adapter.getData();
        // A fresh map on each save, so the stored set holds only the items still marked as
        // followed.
        categoryMap = new HashMap<String, Category>();
        JSONArray categoryJsonArr = null, columnJsonArr = null;
        // Followed items are renumbered from 1 in their current list order. For example, three
        // followed rows get sort ids 1, 2 and 3 whatever their old values were.
        int sortId = 1;
        RequestData requestData = new RequestData(1619, "SSN/webresources/followCategoryColumn", null);
        try {
            categoryJsonArr = new JSONArray();
            columnJsonArr = new JSONArray();
            for(int i = 0 ;i < list.size(); i++) {
                EditCategory category = list.get(i);
                if(category.isMy())
                {
                    category.getCategory().setSortId(sortId++);
                    // Key format is id_type; for example, id 12 of type 1 gives "12_1", the same
                    // form initEditList looks up in the cached set.
                    categoryMap.put(category.getCategory().getId() + "_" + category.getCategory().getType(), category.getCategory());
                    Category categoryTemp = category.getCategory();
                    JSONObject jsonObject = new JSONObject();
                    // Type 1 goes to the category array, and any other type is sent as a column.
                    if(categoryTemp.getType() == 1)
                    {
                        jsonObject.put("categoryId", categoryTemp.getId());
                        jsonObject.put("categoryName", categoryTemp.getName());
                        jsonObject.put("sortId", categoryTemp.getSortId());
                        categoryJsonArr.put(jsonObject);
                    }
                    else
                    {
                        jsonObject.put("columnId", categoryTemp.getId());
                        jsonObject.put("columnName", categoryTemp.getName());
                        jsonObject.put("sortId", categoryTemp.getSortId());
                        columnJsonArr.put(jsonObject);
                    }

                }
            }
            requestData.addNVP("category", categoryJsonArr);
            requestData.addNVP("column", columnJsonArr);
          // Sent only if every JSON put succeeded. On a JSONException the request is skipped, but
          // the view still reloads and reports state 0 below.
          mOnNetRequest.OnRequest(this, requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reloads the menu from whatever the cache with id 3 holds at this point. On success, the
        // 1619 reply stores the new set and rebuilds the menu through refrashInfo.
        initConcern();
        if(mOnEditChangeListener != null)
            mOnEditChangeListener.onEditChange(0);
    }

    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        mOnEditChangeListener = onEditChangeListener;
    }

    public void initConcern()
    {
        // With network and nothing cached under id 12, this sends request 1601 first, and its
        // reply calls initConcern again. Otherwise, including when offline, it works from the
        // followed-set cache.
        if(Util.networkAvailable && CacheUtil.getMyCache(getContext(), 12) == null) {
            RequestData requestData = new RequestData(1601,"SSN/webresources/readableColumnList",null);
            mOnNetRequest.OnRequest(this, requestData);
        } else{
            MyCategoryCache cache = (MyCategoryCache) CacheUtil.getMyCache(getContext(), 3);
            // When no followed set is cached, it is requested (1628) with an empty category check
            // time. The reply then continues at the same step as the cached branch below.
            if(cache == null) {
                if(null != mOnNetRequest) {
                    MySecuCache myCache = (MySecuCache) CacheUtil.getMyCache(Util.appContext, 2);
                    RequestData requestData = new RequestData(1628,"SSN/webresources/checkNewFollowed",null);
                    requestData.addNVP("categoryColumnLastCheckTime", "");
                    // Sends the stock cache's check date only when that cache holds data;
                    // otherwise it sends an empty string.
                    if(myCache != null && myCache.getData() != null) {
                        requestData.addNVP("stockLastCheckTime", myCache.getCheckDate() == null ? "" : myCache.getCheckDate());
                    } else {
                        requestData.addNVP("stockLastCheckTime", "");
                    }
                    mOnNetRequest.OnRequest(this, requestData);
                }
            } else {
                categoryList = cache.getList(getContext());
                // When offline, the menu is built without new-item maps.
                if(Util.networkAvailable){
                    requestCheckNew();
                } else {
                    infoView.initMenu(categoryList, mFirst, null ,null, 0);
                }
            }
        }
    }

    public void initEditList()
    {
        // Full list of categories and columns from the cache with id 2. If that cache is missing,
        // request 1629 is sent and OnSuccess builds the same list from the cache.
        CategoryCache cache = (CategoryCache) CacheUtil.getCache(getContext(),2);
        if(cache == null) {
            if(null != mOnNetRequest) {
                RequestData requestData = new RequestData(1629, "SSN/webresources/checkAllCategoryColumn", null);
                requestData.addNVP("lastCheckTime", "");
                mOnNetRequest.OnRequest(this, requestData);
            }
        } else {
            ArrayList<Category> categories = (ArrayList<Category>)cache.getData();
            ArrayList<EditCategory> data = new ArrayList<EditCategory>();
            MyCategoryCache mCache = (MyCategoryCache) CacheUtil.getMyCache(getContext(), 3);
            // When a followed set is cached, each entry whose id_type key is in it is marked as
            // followed and uses the followed copy, which carries its saved sort id. Other entries
            // use the full-list copy.
            if(null != mCache)
            {
            Map<String, Category> mData = (HashMap<String, Category>) mCache.getData();
            for(int i = 0;i < categories.size(); i++)
            {
                Category category = categories.get(i);
                // The category with this fixed name is left out of the editor.
                if(category.getName().equals("最热")) continue;
                EditCategory editCategory = new EditCategory();
                if(mData.containsKey(category.getId() + "_" + category.getType()))
                {
                    editCategory.setMy(true);
                    editCategory.setCategory(mData.get(category.getId() + "_" + category.getType()));
                }
                else
                {
                    editCategory.setMy(false);
                    editCategory.setCategory(category);
                }
                data.add(editCategory);
            }
            }
            else
            {
                for(int i = 0;i < categories.size(); i++)
                {
                    Category category = categories.get(i);
                    if(category.getName().equals("最热")) continue;
                    EditCategory editCategory = new EditCategory();
                    editCategory.setMy(false);
                    editCategory.setCategory(category);
                    data.add(editCategory);
                }
            }
            Collections.sort(data, editCategoryComparator);
            infoEditListView.initInfos(data);
        }
    }

    // Followed categories first, then by sort id
    private static Comparator<EditCategory> editCategoryComparator = new Comparator<EditCategory>() {
        @Override
        public int compare(EditCategory lhs, EditCategory rhs) {
            // Example: a followed item with sort id 5 against an unfollowed one with sort id 1
            // gives -1, so the followed one comes first. Two followed items with sort ids 2 and 4
            // give 2 - 4 = -2.
            return lhs.isMy() != rhs.isMy() ?
                    (lhs.isMy() ? -1 : 1) : lhs.getCategory().getSortId() - rhs.getCategory().getSortId();
        }
    };

    @Override
    public void setOnNetRequest(OnNetRequest onNetRequest) {
        mOnNetRequest = onNetRequest;
        infoView.setOnNetRequest(onNetRequest);
       // Setting the sender starts the first load, so this call must come after inflation, once
       // infoView exists.
       initConcern();
    }

    @Override
    public void OnSuccess(Request request, Response response) {
        // Replies are told apart by the type each RequestData was created with.
        if(request.getType() == 1629) {
            // Same list build as initEditList, run on the cache after the reply. If the cache is
            // still empty, the editor stays unfilled.
            CategoryCache cache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
            if (cache != null) {
                ArrayList<Category> categories = (ArrayList<Category>) cache.getData();
                ArrayList<EditCategory> data = new ArrayList<EditCategory>();
                MyCategoryCache mCache = (MyCategoryCache) CacheUtil.getMyCache(getContext(), 3);
               if(null != mCache)
                {
                    Map<String, Category> mData = (HashMap<String, Category>) mCache.getData();
                    for(int i = 0;i < categories.size(); i++)
                    {
                        Category category = categories.get(i);
                        if(category.getName().equals("最热")) continue;
                        EditCategory editCategory = new EditCategory();
                        if(mData.containsKey(category.getId() + "_" + category.getType()))
                        {
                            editCategory.setMy(true);
                            editCategory.setCategory(mData.get(category.getId() + "_" + category.getType()));
                        }
                        else
                        {
                            editCategory.setMy(false);
                            editCategory.setCategory(category);
                        }
                        data.add(editCategory);
                    }
                }
                else
                {
                    for(int i = 0;i < categories.size(); i++)
                    {
                        Category category = categories.get(i);
                        if(category.getName().equals("最热")) continue;
                        EditCategory editCategory = new EditCategory();
                        editCategory.setMy(false);
                        editCategory.setCategory(category);
                        data.add(editCategory);
                    }
                }
                Collections.sort(data, editCategoryComparator);
                infoEditListView.initInfos(data);
            }
        } else if(request.getType() == 1628) {
            MyCategoryCache mCache = (MyCategoryCache) CacheUtil.getMyCache(getContext(), 3);
            // Mirrors the cached branch of initConcern. If the cache is still empty, no menu is
            // built here.
            if(mCache != null) {
                categoryList = mCache.getList(getContext());
                if(Util.networkAvailable){
                    requestCheckNew();
                } else {
                    infoView.initMenu(categoryList,mFirst,null,null,0);
                }

            }
        } else if(request.getType() == 1622) {
            // Result 1000 carries the new-item maps; any other result builds the menu without
            // them.
            if(response.getResultId() == 1000) {
                CheckNewInfoResponse checkNewInfoResponse = (CheckNewInfoResponse) response;
                mCategoryMap = checkNewInfoResponse.getCategoryMap();
                mColumnMap = checkNewInfoResponse.getColumnMap();
                infoView.initMenu(categoryList,mFirst,mCategoryMap,mColumnMap,0);
            } else {
                infoView.initMenu(categoryList,mFirst,null,null,0);
            }
        } else if(request.getType() == 1619){
            // On result 1007, the pending set becomes the cache with id 3, its upload time is set
            // from the reply's check time, and the menu reloads. Any other result only shows the
            // server's message and leaves the pending set in place.
            if(response.getResultId() == 1007) {
                Util.showMsg(getContext(), "关注设置成功！");
                // The constructor is called only for its effect; the instance is not kept.
                new MyCategoryCache(getContext(),3,categoryMap);
                categoryMap = null;
                FollowCategoryColumnResponse mResponse = (FollowCategoryColumnResponse) response;
                MyCategoryCache mCache = (MyCategoryCache) CacheUtil.getMyCache(Util.appContext,3);
                mCache.setUploadTime(getContext(),mResponse.getCheckTime());
                refrashInfo();
            } else {
                Util.showMsg(getContext(),response.getResultMsg());
            }
        } else if(request.getType() == 1601) {
            initConcern();
            // Push starts only when ReadableColumn.ifPush agrees and the notification setting is
            // on; that setting counts as true if it was never saved. The service is then also
            // started directly, with a reStart flag in its extras.
            if(ReadableColumn.ifPush(getContext()) && getContext().getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
                    .getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
                ((MainActivity) getContext()).getServiceManager().startService();
                Intent intent = new Intent(getContext(), NotificationService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("reStart", true);
                intent.putExtras(bundle);
                getContext().startService(intent);
            } else {
                Util.debug("关闭推送服务");
                // The service is stopped only if it is running.
                if(NotificationService.isServiceRunning(getContext()))
                    ((MainActivity) getContext()).getServiceManager().stopService();
            }
        }
    }

    @Override
    public void OnFailed(Request request, Response response) {

    }


    public Category getCategory(){
        // Delegates to the menu view's current category.
        return infoView.getCategory();
    }

    public void requestCheckNew() {
        RequestData requestData=new RequestData(1622,"SSN/webresources/checkNewInfo",null);
        JSONArray categoryJsonArr = new JSONArray();
        JSONArray mColumnArr = new JSONArray();
        // Cached info lists are keyed by each item's sId. For any item with a cached list, its
        // check time becomes the release time of the first info in that list.
        InfoListCache cache = (InfoListCache) CacheUtil.getCache(getContext(), 7);
        InfoResponse response ;
        if(cache != null && cache.getData() != null)
        {
            for(int i = 0; i < categoryList.size(); i++)
            {
                Category category = categoryList.get(i);
                if(category.getType() == 1)
                {
                    response = cache.getData().get(category.getSId());
                }
                else
                {
                    response = cache.getData().get(category.getSId());
                }
                if(response != null )
                    category.setCheckTime(((Info) response.getInfoList().get(0)).getReleaseTime());
            }
        }
        try {
            // Each followed item goes out with its id and check time, split by type as in save().
            // The reply comes back as request type 1622.
            for(int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);
                JSONObject jsonObject = new JSONObject();
                if(category.getType() == 1)
                {
                    jsonObject.put("categoryId", category.getId());
                    jsonObject.put("checkTime", category.getCheckTime());
                    categoryJsonArr.put(jsonObject);
                }
                else
                {
                    jsonObject.put("columnId", category.getId());
                    jsonObject.put("checkTime", category.getCheckTime());
                    mColumnArr.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a failed put, carrying whatever entries were added before it.
        requestData.addNVP("category", categoryJsonArr);
        requestData.addNVP("column", mColumnArr);
        mOnNetRequest.OnRequest(this, requestData);
    }

    public void refrashInfo() {
        // Reloads the followed list from cache if one exists, otherwise keeps the current list,
        // then rebuilds the menu with the last known new-item maps.
        MyCategoryCache cache = (MyCategoryCache) CacheUtil.getMyCache(getContext(), 3);
        if(cache != null) {
            categoryList = cache.getList(getContext());
        }
        infoView.initMenu(categoryList,mFirst,mCategoryMap,mColumnMap,0);
    }
}
