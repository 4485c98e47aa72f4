/*
 * Runs the given function whenever the animation ends; start and repeat events are ignored.
 */
package com.zenrito.photof.activity

import android.view.animation.Animation

class AnimationEndCallback(private val callback: () -> Unit) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        callback()
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
