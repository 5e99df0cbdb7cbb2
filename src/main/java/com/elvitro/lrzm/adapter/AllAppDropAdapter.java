/*
 * A plain RecyclerView adapter showing the same app tiles and modes as AllAppAdapter, plus drag
 * reordering. attachToRecyclerView creates the ItemTouchHelper, with this adapter as the
 * ItemMoveCallback listener; until it is called, long presses do nothing. Each tile's touches go
 * through one OnCustomClickListener. A long press vibrates, if enabled, and starts a drag. A click
 * is handled according to type. Drags reorder the list given by the caller through onItemMove, and
 * onMoveEnd raises isMoveEnd.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.fragment.AppFragment;
import com.elvitro.lrzm.util.SystemCallUtils;
import com.elvitro.lrzm.view.CommonDialog;
import com.elvitro.lrzm.view.city.RadiusImageView;
import com.elvitro.lrzm.view.wrapper.ItemMoveCallback;
import com.elvitro.lrzm.view.wrapper.OnCustomClickListener;
import com.elvitro.lrzm.view.wrapper.OnItemClickListener;

import java.util.Collections;
import java.util.List;

public class AllAppDropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveCallback.ItemMoveListener {
    /**
     * Mode: 2 or 3 for selection, 1 for uninstall, any other value opens the app.
     */
    public int type = 0;
    /**
     * Held by reference, not copied, so moves reorder the caller's list and getData returns that
     * same object.
     */
    private List<AppInfoBean> mDataList;
    Context mContext;
    /**
     * Null until attachToRecyclerView runs; the long-press handler checks it before dragging.
     */
    private ItemTouchHelper mItemTouchHelper;
    private boolean mIsVibrate;// 是否开启震动反馈
    private long mDelay = 200;

    /**
     * Looks up the views of item_all_app once per created view, so binding only reads these
     * fields.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RadiusImageView iv_photo;
        LinearLayout ll_layout;
        LinearLayout ll_item;

        ImageView iv_selected;
        ImageView iv_delete;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            ll_item = itemView.findViewById(R.id.ll_item);

            iv_selected = itemView.findViewById(R.id.iv_selected);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    private OnItemClickListener mItemClickListener;

    public List<AppInfoBean> getData() {
        return mDataList;
    }

    public AllAppDropAdapter(Context context, List<AppInfoBean> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    /**
     * Replaces the list reference, after which moves act on the new list, and rebinds every row.
     */
    public void setNewData(List<AppInfoBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_app, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RecyclerViewHolder.
        RecyclerViewHolder holder = ((RecyclerViewHolder) viewHolder);

        // Declared final so every listener below captures this position's bean.
        final AppInfoBean item = mDataList.get(position);

        if (type == 2 || type == 3) {
            holder.iv_selected.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.GONE);
            if (item.isSelected()) {
                holder.iv_selected.setImageResource(R.drawable.xuanzhong_language);
            } else {
                holder.iv_selected.setImageResource(R.drawable.weixuanzhong_language);
            }
        } else if (type == 1) {
            holder.iv_selected.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
        }

        holder.iv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(mContext)
                        .setDialogContentText("您确定要卸载\"" + item.getTitle() + "\"应用？")
                        .setDialogConfirmText("立即卸载")
                        .setDialogConfirmColor(R.color.red)
                        .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                SystemCallUtils.unstallApp(mContext, item.getPackageName());
                            }
                        })
                        .showDialog();
            }
        });

        // A single touch listener stands in for separate click and long-click listeners, letting
        // one gesture be split into a drag start or a tap.
        holder.ll_item.setOnTouchListener(new OnCustomClickListener(mDelay) {
            @Override
            public void onLongClickListener(View v) {
                // Without attachToRecyclerView there is no helper, so a long press is ignored,
                // vibration included.
                if (mItemTouchHelper != null) {
                    vibrate(holder.itemView.getContext());
                    // startDrag hands the holder to ItemTouchHelper, whose callback then reports
                    // each crossing to onItemMove.
                    mItemTouchHelper.startDrag(holder);
                }
            }

            @Override
            public void onClickListener(View v) {
                // Same mode rules as the icon listeners above: toggle selection, ask to uninstall,
                // or open the app.
                if (type == 2 || type == 3) {
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                } else if (type == 1) {
                    new CommonDialog(mContext)
                            .setDialogContentText("您确定要卸载\"" + item.getTitle() + "\"应用？")
                            .setDialogConfirmText("立即卸载")
                            .setDialogConfirmColor(R.color.red)
                            .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    SystemCallUtils.unstallApp(mContext, item.getPackageName());
                                }
                            })
                            .showDialog();
                } else {
                    AppFragment.appClick(mContext, item);
                }
            }
        });
        holder.ll_layout.setBackgroundResource(item.getBagId());
        if (item.getTitle() != null) {
            holder.tv_title.setText(item.getTitle());
        }

        // 图标 Drawable 或资源图片
        if (item.getIconDrawable() != null) {
            holder.iv_photo.setImageDrawable(item.getIconDrawable());
        } else {
            holder.iv_photo.setImageResource(item.getIcon());
        }
    }

    /**
     * 设置是否开启震动
     *
     * @param isOpen true 震动，false 不震动
     */
    public void setIsVibrate(boolean isOpen) {
        this.mIsVibrate = isOpen;
    }

    /**
     * Returns early when vibration is off. getSystemService can return null, so the vibrator is
     * checked before use.
     */
    private void vibrate(Context context) {
        if (!mIsVibrate) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A single 200 ms pulse.
            vibrator.vibrate(200);
        }
    }

    /**
     * Call once after the RecyclerView is set up. isSwipeEnable is only forwarded to
     * ItemMoveCallback; this adapter has no swipe handler of its own.
     */
    public void attachToRecyclerView(RecyclerView recyclerView, boolean isSwipeEnable) {
        ItemMoveCallback callback = new ItemMoveCallback(this, isSwipeEnable);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 交换位置
     */
    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder, int fromPosition, int toPosition) {
        // Adjacent swaps walk the dragged bean one slot at a time and keep the order of the items
        // it passes. For example, moving from 1 to 3 on [A,B,C,D] swaps 1/2 and then 2/3, giving
        // [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDataList, i, i + 1);
            }
        } else {
            // Mirror case when moving up: from 3 to 1 on [A,B,C,D] swaps 3/2 and then 2/1, giving
            // [A,D,B,C].
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDataList, i, i - 1);
            }
        }
        // Reports one move matching the list change just made, so RecyclerView animates it instead
        // of rebinding everything.
        notifyItemMoved(fromPosition, toPosition);
        // true tells the callback the move was accepted.
        return true;
    }


    /**
     * Set to true when a drag ends and never reset in this class, so it tells whether any drag has
     * finished since the adapter was created.
     */
    public boolean isMoveEnd;

    @Override
    public void onMoveEnd() {
        isMoveEnd = true;
    }

    public boolean isMoveEnd() {
        return isMoveEnd;
    }

}
