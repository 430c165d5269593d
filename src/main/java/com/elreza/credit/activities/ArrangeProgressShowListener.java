/*
 * Animation-end callback for ArApplyActivity.ArrangeFragment. It sets the progress view's final
 * visibility only after its fade finishes: VISIBLE when built with true, GONE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ArrangeProgressShowListener extends AnimatorListenerAdapter {
    final ArApplyActivity.ArrangeFragment holder;
    final boolean visible;

    ArrangeProgressShowListener(ArApplyActivity.ArrangeFragment holder, boolean visible) {
        this.holder = holder;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
