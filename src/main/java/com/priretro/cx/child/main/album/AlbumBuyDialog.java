/*
 * Buys an album with K币 from a dialog. newInstance stores the album in the arguments; convertView
 * reads it back, fills in the name and price, wires both buttons and starts a balance request.
 * kcoin is shared between the balance callback and the confirm button. It stays -1 until the
 * balance arrives, and while it is -1 confirm goes straight to buy(). A successful purchase marks
 * the album as bought, asks a hosting AlbumDetailActivity to reload, and closes the dialog.
 */
package com.priretro.cx.child.main.album;

import android.os.Bundle;
import android.view.View;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.model.BalanceResponse;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.AccountService;
import com.priretro.cx.child.common.retrofit.api.ContentService;
import com.priretro.cx.child.common.retrofit.callback.BaseObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.purse.RechargeActivity;
import com.priretro.cx.common.dialog.BaseDialog;
import com.priretro.cx.common.dialog.DialogViewHolder;
import com.priretro.cx.common.util.PriceFormatter;
import com.priretro.cx.common.util.ToastUtil;

/**
 * 购买专辑: shows the album, its price and the user's balance in K币; confirming buys it through
 * ContentService.buyAlbum, or opens the top-up screen when the balance is short of the price.
 */
public class AlbumBuyDialog extends BaseDialog {

    private Album album;
    /**
     * -1 means the balance is not known, either not loaded yet or failed. The confirm check treats
     * a balance as short only when it is 0 or more.
     */
    private float kcoin = -1;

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
        // With no album in the arguments, the dialog closes before any button is wired.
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
                // Examples: kcoin 5 with price 10 opens recharge; kcoin -1 buys; kcoin 10 with
                // price 10 also buys, because the balance is not less than the price.
                if (kcoin >= 0 && kcoin < album.price) {
                    RechargeActivity.start(getContext());
                    dismiss();
                } else {
                    buy();
                }
            }
        });
        loadBalance(holder);
    }

    private void loadBalance(final DialogViewHolder holder) {
        ServiceCache.getService(AccountService.class).getBalance()
                .compose(RxSchedulers.<ObjectResult<BalanceResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<BalanceResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<BalanceResponse> result) {
                        kcoin = result.data.kcoin;
                        // The confirm label changes to 去充值 only when the balance is short;
                        // loadBalance runs once per convertView.
                        holder.setText(R.id.buy_balance, String.format("余额 %s K币", PriceFormatter.format(kcoin)));
                        if (kcoin < album.price) {
                            holder.setText(R.id.buy_confirm, "去充值");
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // On failure kcoin stays -1, so confirm still tries to buy.
                        return false;
                    }
                });
    }

    private void buy() {
        ServiceCache.getService(ContentService.class).buyAlbum(album)
                .compose(RxSchedulers.<ObjectResult<BalanceResponse>>transformer())
                .subscribe(new BaseObserver<ObjectResult<BalanceResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<BalanceResponse> result) {
                        // Sets is_buy on the album object this dialog read from its arguments.
                        album.is_buy = 1;
                        ToastUtil.show("购买成功");
                        // Only an AlbumDetailActivity host is asked to reload; under any other
                        // host the purchase just shows the toast.
                        if (getActivity() instanceof AlbumDetailActivity) {
                            ((AlbumDetailActivity) getActivity()).loadDetail();
                        }
                        // The reply can arrive after the host has saved its state, and this
                        // dismiss variant is allowed then.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }
}
