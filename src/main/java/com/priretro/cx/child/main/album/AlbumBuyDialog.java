package com.priretro.cx.child.main.album;

import android.os.Bundle;
import android.view.View;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.model.BalanceResponse;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.priretro.cx.common.util.PriceFormatter;
import com.priretro.cx.common.util.ToastUtil;

/**
 * 购买专辑: shows the album and its price in K币; confirming buys it through ContentService.buyAlbum.
 */
public class AlbumBuyDialog extends BaseDialog {

    private Album album;

    public static AlbumBuyDialog newInstance(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("album", album);
        AlbumBuyDialog dialog = new AlbumBuyDialog();
        dialog.setArguments(args);
        dialog.setMargin(40);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_dialog_album_buy;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialog dialog) {
        album = getArguments() != null ? (Album) getArguments().getParcelable("album") : null;
        if (album == null) {
            dismiss();
            return;
        }
        holder.setText(R.id.buy_album_name, album.album_name);
        holder.setText(R.id.buy_price, String.format("%s K币", PriceFormatter.format((float) album.price)));
        holder.getView(R.id.buy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.getView(R.id.buy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    private void buy() {
        ServiceCache.getService(ContentService.class).buyAlbum(album)
                .compose(RxSchedulers.<ObjectResult<BalanceResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<BalanceResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<BalanceResponse> result) {
                        album.is_buy = 1;
                        ToastUtil.show("购买成功");
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }
}
