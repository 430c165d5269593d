/*
 * When its animation ends, sets PhoneNumActivity's form view to GONE if visible is true and to
 * VISIBLE otherwise. Given the same flag, it is the mirror image of PhoneShowAnimListener.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PhoneHideAnimListener extends AnimatorListenerAdapter {

    final PhoneNumActivity activity;
    final boolean visible;

    PhoneHideAnimListener(PhoneNumActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(visible ? View.GONE
                : View.VISIBLE);
    }

}
