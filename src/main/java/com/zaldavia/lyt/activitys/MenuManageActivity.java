/*
 * Lets the user split menu categories between a "my" grid and an "other" grid, and saves the
 * result. initData fetches all menus: the first returned group fills myChildren and the second
 * fills otherChildren, items whose catid is already in the my list are dropped from the other
 * list, and bindMenusToUi shows both lists in four-column grids. Tapping a non-fixed item moves it
 * to the opposite grid, and a long-press drag reorders items within a grid. When the screen
 * closes, finish or onDestroy sends the comma-joined catids of the my list to the server, stores a
 * copy in AppApplication and posts an UpdateMenus event, at most once.
 */
package com.zaldavia.lyt.activitys;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import network.RetrofitClient;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MenuManageAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.MenuApi;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.menu.LayoutMenuResponse;
import com.zaldavia.lyt.http.entity.menu.MenusItem;
import com.zaldavia.lyt.other.AppApplication;

import util.NewsParser;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuManageActivity extends AppActivity {
    /**
     * Number of columns in both grids.
     */
    private static final int SPAN_COUNT = 4;

    private RecyclerView recyclerViewMy;
    private RecyclerView recyclerViewOther;

    /**
     * These lists start empty so the UI can bind before a server reply arrives, or without one.
     * The fetched lists replace them.
     */
    private List<MenusItem> myChildren = new ArrayList<>();
    private List<MenusItem> otherChildren = new ArrayList<>();

    private MenuManageAdapter adapterMy;
    private MenuManageAdapter adapterOther;

    /**
     * Set once the ids have been sent, so whichever of finish and onDestroy runs second does not
     * send again.
     */
    private boolean menusUpdateNotified;
    /**
     * True once the adapters exist; later binds only hand them the current lists.
     */
    private boolean uiBound;

    @Override
    public void finish() {
        // Persists before the base class closes the screen. onDestroy repeats the call, but the
        // flag stops a second send.
        persistAndNotifyMenusUpdate();
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu_manage;
    }

    @Override
    public void initData() {
        GetOtherMenus();
    }

    /**
     * 设置本地更新信息到服务器
     */
    private void SaveChannel(String menids) {
        // The signed values are sorted before signing, so the order in which they are added does
        // not matter. The same timestamp is used in the signature and sent in the request.
        List<String> sets = new ArrayList<>();
        String userid=AppApplication.currentTimeSeconds();
        sets.add(AppApplication.getToken());
        sets.add(userid);
        sets.add(AppApplication.getSignSalt());
        sets.add("sss");
        sets.add(AppApplication.sn);
        Collections.sort(sets);
        // No reply is awaited: a successful body is read and discarded, and failures are ignored,
        // so closing the screen never waits on this call.
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(MenuApi.class)
                .Update(AppApplication.getAuthHeader(),menids,"1",AppApplication.sn,
                        userid,
                        SignUtils.sign(sets))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try
                        {
                            if(response.isSuccessful()&&response.body()!=null){
                                response.body().string();
                            }
                        }catch (Exception xx){
                            xx.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void GetOtherMenus() {
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(MenuApi.class)
                .getAllUserMenu(AppApplication.getAuthHeader()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                bindMenusToUi();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every failure path still calls bindMenusToUi, so the grids get adapters over the
                // current lists and stay usable.
                if (response.code() != 200 || response.body() == null) {
                    bindMenusToUi();
                    return;
                }
                try {
                    LayoutMenuResponse rail = NewsParser.parse(response.body().string());
                    // At least two groups are required because index 0 is read as the user's menus
                    // and index 1 as the rest.
                    if (rail == null || rail.getData() == null || rail.getData().getLayoutMenuDataItems() == null
                            || rail.getData().getLayoutMenuDataItems().size() < 2) {
                        bindMenusToUi();
                        return;
                    }
                    List<MenusItem> my = rail.getData().getLayoutMenuDataItems().get(0).getChildrenItems();
                    List<MenusItem> other = rail.getData().getLayoutMenuDataItems().get(1).getChildrenItems();
                    // Null children become empty lists so the dedupe and binding steps can iterate
                    // them.
                    myChildren = my != null ? my : new ArrayList<>();
                    otherChildren = other != null ? other : new ArrayList<>();

                    removeDuplicateItems();

                    bindMenusToUi();
                } catch (Exception e) {
                    e.printStackTrace();
                    bindMenusToUi();
                }
            }
        });
    }

    @Override
    public void initView() {
        recyclerViewMy = findViewById(R.id.recyclerViewMy);
        recyclerViewOther = findViewById(R.id.recyclerViewOther);
        recyclerViewMy.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerViewOther.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));

    }

    @Override
    public void onDestroy() {
        persistAndNotifyMenusUpdate();
        super.onDestroy();
    }

    /**
     * 移除重复菜单项
     */
    public void removeDuplicateItems() {
        // If either list is null or empty there is nothing to compare, so both lists are left
        // unchanged.
        if (myChildren == null || otherChildren == null) {
            return;
        }

        if (myChildren.isEmpty() || otherChildren.isEmpty()) {
            return;
        }

        // 将myChildren中的catid存入Set中
        Set<Integer> myCatidSet = new HashSet<>();
        // The my catids are collected first so that each membership test is a hash lookup.
        // Example: my holds catids 3 and 7 and other holds 2, 3 and 5; other ends as 2 and 5.
        for (MenusItem item : myChildren) {
            myCatidSet.add(item.getCatid());
        }

        // 遍历otherChildren，移除myChildren中已存在的项
        Iterator<MenusItem> iterator = otherChildren.iterator();
        while (iterator.hasNext()) {
            MenusItem item = iterator.next();
            if (myCatidSet.contains(item.getCatid())) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
    }

    private void bindMenusToUi() {
        // Before initView finds the views there is nothing to bind. uiBound stays false, so a
        // later call still creates the adapters.
        if (recyclerViewMy == null || recyclerViewOther == null) {
            return;
        }
        if (!uiBound) {
            // Each click handler ignores fixed items. It checks the opposite adapter because
            // adapterOther is still null when the first handler is created.
            adapterMy = new MenuManageAdapter(myChildren, (item, position) -> {
                if (item == null || item.isFixed()) {
                    return;
                }
                if (adapterOther != null) {
                    moveToOther(position, adapterMy, adapterOther);
                }
            });
            adapterOther = new MenuManageAdapter(otherChildren, (item, position) -> {
                if (item == null || item.isFixed()) {
                    return;
                }
                if (adapterMy != null) {
                    moveToOther(position, adapterOther, adapterMy);
                }
            });
            recyclerViewMy.setAdapter(adapterMy);
            recyclerViewOther.setAdapter(adapterOther);

            enableDragAndDrop(recyclerViewMy, adapterMy);
            enableDragAndDrop(recyclerViewOther, adapterOther);
            uiBound = true;
            return;
        }
        if (adapterMy != null) {
            // Later binds reuse the existing adapters and only swap in the current lists.
            adapterMy.setItems(myChildren);
        }
        if (adapterOther != null) {
            adapterOther.setItems(otherChildren);
        }
    }

    private void enableDragAndDrop(RecyclerView recyclerView, MenuManageAdapter adapter) {
        // Drag is allowed in all four directions, and the swipe flags are zero.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                0
        ) {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
                // A fixed item gets no movement flags, so a long press cannot pick it up.
                // NO_POSITION falls through to the default flags.
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    MenusItem item = adapter.getItem(position);
                    if (item != null && item.isFixed()) {
                        return makeMovementFlags(0, 0);
                    }
                }
                return super.getMovementFlags(rv, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv,
                                  @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Dropping onto a fixed item is refused, so fixed items keep their slots while
                // other items are dragged past them.
                MenusItem targetItem = adapter.getItem(to);
                if (targetItem != null && targetItem.isFixed()) {
                    return false;
                }
                // Returning true tells ItemTouchHelper that the adapter has moved the item.
                adapter.moveItem(from, to);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // disabled
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    private void moveToOther(int position, MenuManageAdapter from, MenuManageAdapter to) {
        // The item leaves the source adapter at the clicked position and is appended to the
        // destination. A null result adds nothing.
        MenusItem removed = from.removeItem(position);
        if (removed != null) {
            to.addItem(removed);
        }
    }

    private void persistAndNotifyMenusUpdate() {
        // Runs from both finish and onDestroy; only the first call with a non-empty id list does
        // any work.
        if (menusUpdateNotified) {
            return;
        }
        String menidsx = buildMenuIds();
        // An empty my list yields no ids, so nothing is sent and the flag stays clear.
        if (TextUtils.isEmpty(menidsx)) {
            return;
        }
        menusUpdateNotified = true;
        // This is a copy, so later changes to myChildren do not reach AppApplication.menuItems.
        AppApplication.menuItems = new ArrayList<>(myChildren);
        SaveChannel(menidsx);
        // Subscribers on the default EventBus learn that the menus changed; the payload string is
        // empty.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventEnum.UpdateMenus, ""));
    }

    private String buildMenuIds() {
        // Example: catids 3, 7 and 12 give "3,7,12". There is no leading comma because the
        // separator is added only when the builder already has text.
        if (myChildren == null || myChildren.isEmpty()) {
            return "";
        }
        StringBuilder menids = new StringBuilder();
        for (int i = 0; i < myChildren.size(); i++) {
            if (menids.length() > 0) {
                menids.append(",");
            }
            menids.append(myChildren.get(i).getCatid());
        }
        return menids.toString();
    }
}
