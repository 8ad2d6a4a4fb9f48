/*
 * Shows a dialog that lists report reasons. Tapping one sends a report that carries the type and
 * id from the fragment arguments, plus the chosen reason's text and code. The request runs off the
 * main thread, and a toast confirms success. The dialog's cancel button only closes it.
 */
package com.priretro.cx.child.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.ReportRequest;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.ReportService;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lets the user pick a reason and reports the object (report_type, obj_id) to the server.
 */
public class ReportFragment extends BaseDialogFragment {
    /**
     * newInstance writes these argument keys and report reads them back, so both must use the same
     * constants.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_ID = "id";

    /**
     * The values go through the arguments bundle rather than fields, so they survive the fragment
     * being recreated.
     */
    public static ReportFragment newInstance(int type, String id) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_ID, id);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The two arrays are matched by index: the reason at position n is sent with the code at
        // position n. Both resources must therefore list the same number of entries in the same
        // order.
        final String[] reasons = getResources().getStringArray(R.array.ui_report_reasons);
        final int[] codes = getResources().getIntArray(R.array.ui_report_reason_codes);
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.ui_report_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row; for example, the third row sends reasons[2]
                        // together with codes[2].
                        report(reasons[which], codes[which]);
                    }
                })
                .setNegativeButton(R.string.ui_cancel, null)
                .create();
    }

    private void report(String reason, int code) {
        Bundle args = getArguments();
        ReportRequest request = new ReportRequest(args.getInt(ARG_TYPE), args.getString(ARG_ID), reason, code, null);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the toast is shown.
        ServiceCache.getService(ReportService.class).createReport(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextObserver<ObjectResult>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show(R.string.ui_report_done);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return false;
                    }
                });
    }
}
