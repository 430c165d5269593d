/*
 * Loads one evaluation's detail in the background and fills the detail fragment's views with it.
 * loadDetail first makes sure project users are loaded, so that user ids can be turned into names.
 * It then fetches the detail JSON into fragment.detail. showDetail writes the score, attachments,
 * verifier, verification status and involved users into the fragment. It wires the approve, reject
 * and transfer buttons only when the fragment's user is the assigned verifier. On failure it
 * finishes the activity and toasts errorMsg.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.EvaluationDetail;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.ProjectUserLoader;

import java.net.URLEncoder;
import java.util.Iterator;

class EvaluationDetailLoadTask extends AsyncTask<Void, Void, Boolean> {
    final WorkRateDetailFragment fragment;
    /**
     * Root view in which showDetail looks up the three verification buttons.
     */
    final View view;
    public Renyuan user;
    /**
     * Set by loadDetail from the server's msg on a non-"0" code, or to a fixed text on an empty
     * response; shown by showDetail on failure.
     */
    private String errorMsg;

    EvaluationDetailLoadTask(WorkRateDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadDetail(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showDetail(success);
    }

    protected Boolean loadDetail(Void... params) {
        boolean success = false;
        try {
            // Users are loaded only when the cached project info has no Renyuan. Otherwise the
            // existing fragment.userMap is reused and this step counts as success.
            if (fragment.proInfo.getRenyuan() == null) {
                try {
                    success = ProjectUserLoader
                            .loadProjectUsers(fragment.getActivity(),
                                    fragment.projectId, fragment.userId);
                    // Re-reads proInfo from AAApplication after loadProjectUsers, so userMap comes
                    // from the newly loaded Renyuan; a null result throws into the inner catch.
                    fragment.proInfo = AAApplication
                            .getProInfo(fragment.projectId);
                    fragment.userMap = fragment.proInfo.getRenyuan()
                            .getUserMap();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = true;
            }
            // The detail request is sent only once user names can be resolved.
            if (success) {
                String url = "http://www.server.example:3000/v1/project/evaluation_detail?"
                        + "evaluation_id="
                        + fragment.evaluation.getId()
                        + "&user_name="
                        + URLEncoder.encode(fragment.sessionInfo[1])
                        + "&passwd="
                        + URLEncoder.encode(fragment.sessionInfo[2])
                        + "&r=" + System.currentTimeMillis();
                String data = CommonUtils
                        .fetchUrl(url);
                if (!TextUtils.isEmpty(data)) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    com.google.gson.reflect.TypeToken<EvaluationDetail> token = new EvaluationDetailToken(this);
                    fragment.detail = gson.fromJson(data,
                                    token
                                            .getType());
                    // A parse that yields a null detail throws here and is turned into failure by
                    // the outer catch.
                    if ("0".equals(fragment.detail.getCode())) {
                        success = true;
                    } else {
                        errorMsg = fragment.detail.getMsg();
                        success = false;
                    }
                } else {
                    errorMsg = "信息获取失败！";
                    success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    protected void showDetail(Boolean success) {
        if (success) {
            EvaluationDetail.EvaluationDetail1 evaluation = fragment.detail
                    .getEvaluation();
            fragment.scoreView.setText(evaluation.getScore() + "分");
            // The container is cleared first, so a repeated load does not stack attachment rows.
            fragment.attachmentContainer.removeAllViews();
            fragment.addAttachment("附件一", evaluation.getAttachment_01());
            fragment.addAttachment("附件二", evaluation.getAttachment_02());
            fragment.addAttachment("附件三", evaluation.getAttachment_03());
            // Hides the R.id.l view in the last attachment row only. The check guards the case
            // where no rows were added.
            if (fragment.attachmentContainer.getChildCount() > 0) {
                fragment.attachmentContainer
                        .getChildAt(
                                fragment.attachmentContainer
                                        .getChildCount() - 1)
                        .findViewById(R.id.l)
                        .setVisibility(View.INVISIBLE);
            }
            // A verifier id missing from userMap shows an empty name instead of failing.
            Renyuan.UserComplemented verifier = fragment.userMap
                    .get(evaluation.getVerified_user());
            fragment.verifiedUserView.setText(verifier == null ? "" : verifier.getName());
            // verified_type 1, 2 and 3 select the pending, approved and rejected labels; any other
            // value leaves the status text as it was.
            if (evaluation.getVerified_type() == 1) {
                fragment.verifyStatusView.setText("未审核");
                // Buttons appear and get listeners only when fragment.userId equals the verifier.
                // Other users see the pending label with no actions.
                if (fragment.userId == evaluation
                        .getVerified_user()) {
                    fragment.verifyLayout
                            .setVisibility(View.VISIBLE);
                    fragment.approveButton = view
                            .findViewById(R.id.b1);
                    fragment.rejectButton = view
                            .findViewById(R.id.b2);
                    fragment.transferButton = view
                            .findViewById(R.id.b3);
                    fragment.approveButton
                            .setOnClickListener(new WorkRateDetailApproveClickListener(this));
                    fragment.rejectButton
                            .setOnClickListener(new WorkRateDetailRejectClickListener(this));
                    fragment.transferButton
                            .setOnClickListener(new OpenZhuanClickListener(this));
                }
            } else if (evaluation.getVerified_type() == 2) {
                fragment.verifyStatusView.setText("审核通过");
            } else if (evaluation.getVerified_type() == 3) {
                fragment.verifyStatusView.setText("审核不通过");
            }
            // Each id in user_list becomes an inflated row showing that user's name. hasNext is
            // checked after taking the current id, so only the last row hides its R.id.l view.
            Iterator<Integer> iterator = evaluation
                    .getUser_list().iterator();
            fragment.userListContainer.removeAllViews();
            while (iterator.hasNext()) {
                // An id missing from userMap makes the cast-and-getName throw. This drops only
                // that row and the loop continues.
                try {
                    int uid = iterator.next();
                    View rowView = View.inflate(fragment.getActivity(),
                            R.layout.activity_aadetail_item, null);
                    ((TextView) rowView.findViewById(R.id.textView))
                            .setText(((Renyuan.UserComplemented) fragment.userMap
                                    .get(uid)).getName());
                    rowView.findViewById(R.id.textView1).setVisibility(
                            View.INVISIBLE);
                    if (!iterator.hasNext()) {
                        rowView.findViewById(R.id.l).setVisibility(
                                View.GONE);
                    }
                    fragment.userListContainer.addView(rowView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Loading and progress views are hidden only after all rows are built.
            fragment.loadingView.setVisibility(View.GONE);
            fragment.showProgress(false);
        } else {
            // The failure path closes the screen instead of showing partial data.
            fragment.getActivity().finish();
            Toast.makeText(fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
